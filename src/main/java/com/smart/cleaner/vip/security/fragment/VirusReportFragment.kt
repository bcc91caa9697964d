/*
 * Shows a report list of auto-scan results for one scan type, which newInstance passes in through
 * the fragment arguments. After the view is created, initData reads the type and launches a
 * main-thread coroutine that loads the list from VipScanUtil, hides the list container when it is
 * empty and then binds a RecyclerView adapter. The coroutine scope is cancelled in onDestroy. A
 * button opens SecurityActivity and logs an event.
 */
package com.smart.cleaner.vip.security.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.autoclean.VipScanUtil
import app.context.Analytics
import com.bytedance.applog.tracker.Tracker
import com.safedk.android.utils.Logger
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.R
import com.smart.cleaner.vip.autoclean.entity.AutoCleanEntity
import com.smart.cleaner.vip.security.activity.SecurityActivity
import com.smart.cleaner.vip.security.adapter.VirusScanReportAdapter
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class VirusReportFragment : Fragment() {

    companion object {
        /**
         * Stores the scan type in the arguments bundle so it survives fragment recreation and is
         * read back in initData.
         */
        fun newInstance(scanType: String): VirusReportFragment {
            val fragment = VirusReportFragment()

            fragment.arguments = Bundle().apply {
                putString(KeyedStrings.decrypt(""), scanType)
            }

            return fragment
        }

        @JvmStatic
        fun startActivityWithLog(fragment: Fragment, intent: Intent?) {
            Logger.d("")
            if (intent == null) {
                return
            }
            fragment.startActivity(intent)
        }
    }

    /**
     * Main-thread scope for the list load; cancelled in onDestroy so a pending load stops once the
     * fragment is destroyed.
     */
    private val mainScope = MainScope()
    private var mAdapter: VirusScanReportAdapter? = null
    private var mScanType = KeyedStrings.decrypt("")
    /**
     * Empty until the coroutine in initData replaces it with the loaded list.
     */
    private var mReportListData: List<AutoCleanEntity> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.tool.fast.smart.cleaner.R.layout.c3, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initData()

        initViews()
    }

    private fun initData() {
        arguments?.let {
            mScanType = it.getString(KeyedStrings.decrypt("")).toString()
        }

        // Runs on the main thread, so views can be touched directly after the load.
        mainScope.launch {
            mReportListData = VipScanUtil.getAutoScanListData(mScanType)

            // An empty result hides the list container, but the adapter is still built with the
            // empty list.
            if (mReportListData.isEmpty()) {
                view?.findViewById<LinearLayout>(R.id.recyclerView_layout)?.visibility = View.GONE
            }
            initRecycleView()
        }
    }

    private fun initRecycleView() {
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(activity)
        // The adapter is created only while attached to an activity; otherwise mAdapter stays null
        // and the RecyclerView gets no adapter.
        mAdapter = activity?.let { VirusScanReportAdapter(it, mReportListData) }
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
    }


    private fun initViews() {
        // Opens the scan screen and logs an event on each tap.
        view?.findViewById<RelativeLayout>(R.id.virusScanBtn)!!.setOnClickListener {
            Tracker.onClick(it)
            startActivityWithLog(this, Intent(activity, SecurityActivity::class.java))
            Analytics.onEvent(activity, KeyedStrings.decrypt(""))
        }
    }
}
