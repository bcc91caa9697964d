/*
 * Shows the stored report records for one scan type. newInstance puts the type into the arguments,
 * onViewCreated reads it back in initData, and a coroutine on MainScope then loads the records
 * through VipScanUtil.getAutoScanListData and binds them to the RecyclerView. When no records come
 * back the list container is hidden, but the adapter is still attached. The scope outlives the
 * view and is cancelled only in onDestroy, so the load can finish after the view is gone.
 */
package com.smart.cleaner.vip.autoclean.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.R
import com.smart.cleaner.vip.autoclean.adapter.AutoCleanReportAdapter
import com.smart.cleaner.vip.autoclean.entity.AutoCleanEntity

import app.autoclean.VipScanUtil

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 根据扫描类型显示清理报告内容；列表为空时隐藏列表区域
 */
class CleanReportFragment : Fragment() {

    /**
     * MainScope runs on the main thread, so the result can touch views directly, but it is not
     * tied to the view lifecycle.
     */
    private val mainScope = MainScope()

    private var mAdapter: AutoCleanReportAdapter? = null
    private var mScanType: String = KeyedStrings.decrypt("")
    private var mReportListData: List<AutoCleanEntity> = arrayListOf<AutoCleanEntity>()

    companion object {
        /**
         * 创建带有扫描类型参数的实例
         */
        fun newInstance(scanType: String): CleanReportFragment {
            val cleanReportFragment = CleanReportFragment()
            val bundle = Bundle()
            bundle.putString(KeyedStrings.decrypt(""), scanType)
            cleanReportFragment.arguments = bundle

            return cleanReportFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.tool.fast.smart.cleaner.R.layout.c2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initViews()
    }

    private fun initViews() {
    }

    private fun initData() {
        arguments?.let {
            // getString returns null when the key is missing, and toString turns that into the
            // text "null" instead of failing.
            mScanType = it.getString(KeyedStrings.decrypt("")).toString()
        }

        mainScope.launch {
            mReportListData = VipScanUtil.getAutoScanListData(mScanType)
            // The load may return after onDestroyView, when view is null; stopping here keeps the
            // later view!! calls from throwing.
            if (view == null) return@launch
            // An empty result hides only the surrounding layout; initRecycleView still runs and
            // attaches an adapter over the empty list.
            if (mReportListData.isEmpty()) {
                view!!.findViewById<LinearLayout>(R.id.recyclerView_layout).visibility = View.GONE
            }
            initRecycleView()
        }
    }

    private fun initRecycleView() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        // The adapter is built only while an activity is attached; otherwise mAdapter stays null
        // and the RecyclerView gets no adapter.
        mAdapter = activity?.let { mReportListData?.let { it1 -> AutoCleanReportAdapter(it, it1) } }
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a load still in flight so it cannot touch the fragment after destruction.
        mainScope.cancel()
    }
}
