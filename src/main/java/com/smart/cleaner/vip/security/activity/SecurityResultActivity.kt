/*
 * Shows the outcome of a security scan from the app groups held in VirusAppViewModel. onCreate
 * fills a RecyclerView with those groups, then plays a check mark animation; when it ends, a
 * full-screen ad may be dismissed, and 1.5 seconds later the animation is swapped for the result
 * layout. The count text counts groups whose riskType isn't 2 and is refreshed whenever the list
 * changes. Tapping an item stores its position, and results arriving in onActivityResult either
 * remove that entry from the shared list or rebuild the list from it.
 */
package com.smart.cleaner.vip.security.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.ads.RemoteConfigUtil
import app.context.Analytics
import app.prefs.AppPreferences
import app.remoteconfig.AppConfig2
import security.SecurityHelper
import butterknife.ButterKnife
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.R.id as CleanerId
import com.smart.cleaner.app.ui.base.ToolBarActivity
import com.smart.cleaner.utils.PackageUtils
import com.smart.cleaner.utils.StatusBarUtils
import com.smart.cleaner.utils.ThreadUtils
import com.smart.cleaner.vip.security.adapter.SecurityResultAdapter
import com.smart.cleaner.vip.security.bean.VirusAppGroup
import com.smart.cleaner.vip.security.bean.VirusAppViewModel
import com.tool.fast.smart.cleaner.R

/**
 * Shows the result of an automatic security scan
 */
class SecurityResultActivity : ToolBarActivity() {


    /**
     * Position of the last tapped item; request code 3 in onActivityResult removes the entry at
     * this index.
     */
    private var mClickItemPos = 0
    /**
     * Kept so onActivityResult can notify the removal; null until showRiskList first runs.
     */
    private var mSecurityRiskAdapter: SecurityResultAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.`as`)
        ButterKnife.bind(this)
        // initData runs before initView, so the list and count text are filled before the toolbar
        // and animation are set up.
        initData()
        initView()
    }

    override fun onResume() {
        super.onResume()
    }


    private val riskList: MutableList<VirusAppGroup>
        /**
         * Reads the shared LiveData on every access; the value must already be set before this
         * screen opens, since a null value makes the !! throw.
         */
        private get() = VirusAppViewModel.virusAppInfoListData.value!!

    private fun initData() {
        Analytics.sendEventByKey(this, KeyedStrings.decrypt(""))
        updateLayoutView()
        val virusAppInfoList = riskList
        showRiskList(virusAppInfoList)
        // The launch count grows only while below the remote threshold, so it stops once it
        // reaches that threshold.
        if (AppPreferences.getInstance().launchCount < AppConfig2.getLaunchThreshold()) {
            AppPreferences.getInstance().incrementLaunchCount()
        }
        reportVirusEvent(virusAppInfoList)
    }


    private fun initIconYes() {
        // Load and play the check mark animation
        val composition = LottieComposition.Factory.fromFileSync(this, KeyedStrings.decrypt(""))
        // If the composition can't be loaded, setComposition is skipped, but the listener is still
        // added and play is still called.
        composition?.let { findViewById<LottieAnimationView>(CleanerId.ic_yes)?.setComposition(it) }
        findViewById<LottieAnimationView>(CleanerId.ic_yes)?.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                showIAD()
                // The delayed callback may run after the activity has gone, which is why
                // showResultLayout checks that first.
                ThreadUtils.runOnMainDelayed({ showResultLayout(this@SecurityResultActivity) }, 1500)
            }

            private fun showResultLayout(activity: SecurityResultActivity) {
                if (PackageUtils.isActivityGone(activity)) {
                    return
                }
                activity.findViewById<LottieAnimationView>(CleanerId.ic_yes)?.cancelAnimation()
                val imageView = activity.findViewById<LottieAnimationView>(CleanerId.ic_yes)
                imageView?.visibility = View.GONE
                val resultLayout = activity.findViewById<LinearLayout>(CleanerId.result_layout)
                resultLayout?.visibility = View.VISIBLE
            }
        })
        findViewById<LottieAnimationView>(CleanerId.ic_yes)?.playAnimation()
    }

    private fun initView() {
        //Initialize the toolbar
        initActionBar(findViewById<Toolbar>(CleanerId.toolbar), getString(R.string.t6))
        findViewById<ViewGroup>(R.id.ui).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        initIconYes()
    }

    /**
     * Each group sends one labelled event for riskType 0, 1, 3 or 4; other types, including 2,
     * send none.
     */
    private fun reportVirusEvent(virusList: List<VirusAppGroup>) {
        for (appInfo in virusList) {
            when (appInfo.riskType) {
                0 -> Analytics.sendEventWithLabel(this, KeyedStrings.decrypt(""), KeyedStrings.decrypt(""))
                1 -> Analytics.sendEventWithLabel(this, KeyedStrings.decrypt(""), KeyedStrings.decrypt(""))
                3 -> Analytics.sendEventWithLabel(this, KeyedStrings.decrypt(""), KeyedStrings.decrypt(""))
                4 -> Analytics.sendEventWithLabel(this, KeyedStrings.decrypt(""), KeyedStrings.decrypt(""))
            }
        }
        // The total is sent as text, e.g. "5" for five groups, counting every group whatever its
        // type.
        Analytics.sendEventWithLabel(this, KeyedStrings.decrypt(""), "" + virusList.size)
    }

    private fun showIAD() {
        // Acts only when AdManager reports this item blocked, and then dismisses it; otherwise
        // nothing happens here.
        if (AdManager.isBlocked(this, RemoteConfigUtil.ITEM_SHOW_ANTIVIURUS_FULLSCREEN)) {
            AdManager.dismissAd(this, RemoteConfigUtil.ITEM_SHOW_ANTIVIURUS_FULLSCREEN)
        }
    }

    private fun showRiskList(virusAppList: MutableList<VirusAppGroup>) {
        // Also called after returning results, each time building a new adapter over the current
        // list and replaying the layout animation.
        findViewById<RecyclerView>(CleanerId.recycler_view)!!.layoutManager = LinearLayoutManager(this)
        mSecurityRiskAdapter = SecurityResultAdapter(this, virusAppList, object : SecurityResultAdapter.ClickListener {
            override fun onItemClick(position: Int) {
                // The tapped position is saved for onActivityResult, and the count text is
                // refreshed at once.
                mClickItemPos = position
                updateLayoutView()
            }
        })
        val controller = AnimationUtils.loadLayoutAnimation(
            this,
            R.anim.z
        )
        findViewById<RecyclerView>(CleanerId.recycler_view)?.layoutAnimation = controller
        findViewById<RecyclerView>(CleanerId.recycler_view)?.adapter = mSecurityRiskAdapter
        findViewById<RecyclerView>(CleanerId.recycler_view)?.scheduleLayoutAnimation()
    }

    private fun updateLayoutView() {
        // Any exception during the update is caught and ignored, leaving the previous text in
        // place.
        try {
            val scanResult = findViewById<TextView>(CleanerId.scan_result)
            if (scanResult != null) {
                // Groups with riskType 2 are left out: for example, types [0, 2, 3] give 2. The
                // formatted resource string is then parsed as HTML.
                val riskFoundString = getString(R.string.ib, riskList.count { it.riskType != 2 })
                scanResult.text = Html.fromHtml(riskFoundString)
            }
        } catch (e: Exception) {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val virusAppList = riskList
        // Request 3 takes this branch whatever the resultCode, as long as ADB is reported off. The
        // entry at the last tapped position is removed, the adapter is told, and the shortened
        // list is written back to the shared LiveData.
        if (requestCode == 3 && !SecurityHelper.isAdbEnabled(this)) {
            virusAppList?.removeAt(mClickItemPos)
            mSecurityRiskAdapter!!.notifyItemRemoved(mClickItemPos)
            VirusAppViewModel.virusAppInfoListData.value = virusAppList
            updateLayoutView()
            Analytics.sendEventByKey(this, KeyedStrings.decrypt(""))
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4) {
                showRiskList(riskList)
                updateLayoutView()
                Analytics.sendEventByKey(this, KeyedStrings.decrypt(""))
            } else if (requestCode == 0 || requestCode == 1) {
                showRiskList(riskList)
                updateLayoutView()
            }
        }
    }

    companion object {
        private val TAG = SecurityResultActivity::class.java.simpleName
        @JvmField
        val EXTRA_JUNK_CLEAN_INFO = KeyedStrings.decrypt("")
    }
}
