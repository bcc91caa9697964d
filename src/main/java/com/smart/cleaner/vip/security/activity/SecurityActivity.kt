/*
 * Drives a scanning screen: onCreate prepares the client and counts, then startScanProgress plays
 * a first bar up to 100 and a second animation up to mStartScanValue, and reaching that value
 * calls startScan. startScan may start the quick scan through cloudScanClient, waits a configured
 * time, and then runs a dummy scan that only walks the installed packages. The dummy scan is
 * skipped if quick scan progress has already arrived (mScanStart). The flags mScanStart and
 * mDummyScanRunning decide which path owns the progress bar. Either path ends in scanFinish, which
 * picks the next screen and closes this one.
 */
package com.smart.cleaner.vip.security.activity

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.ads.AdManager
import app.ads.RemoteConfigUtil
import app.context.Analytics
import support.icon.AppIconLoader
import security.SecurityHelper
import app.remoteconfig.AppConfig2
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.R
import com.smart.cleaner.SmartCleanerApp
import com.smart.cleaner.app.ui.base.ToolBarActivity
import com.smart.cleaner.app.ui.cleanresult.CleanResultActivity
import com.smart.cleaner.utils.PackageUtils
import com.smart.cleaner.utils.StatusBarUtils
import com.smart.cleaner.vip.security.bean.VirusAppEntry
import com.smart.cleaner.vip.security.bean.VirusAppViewModel
import com.smart.cleaner.vip.security.view.AnimTextView
import com.trustlook.sdk.cloudscan.b
import com.trustlook.sdk.cloudscan.c
import com.trustlook.sdk.data.AppInfo
import com.trustlook.sdk.data.Region
import java.util.Random
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 安全扫描中页
 */
class SecurityActivity : ToolBarActivity() {
    /**
     * Built in initData and given to B in onDestroy; it stays null until initData runs, so every
     * use goes through ?.
     */
    private var cloudScanClient: b? = null
    /**
     * Percentage where scan progress starts, 40..49. The second animation climbs to it, and both
     * scans map their progress onto the span from here to 100.
     */
    private var mStartScanValue = 0
    /**
     * Set once the dummy scan starts walking packages; the quick scan callbacks then stop updating
     * progress and drop their result.
     */
    private var mDummyScanRunning = false
    /**
     * Risk count taken before scanning; the risk text counts up to it during the second animation,
     * and scanFinish counts from it to the final number.
     */
    private var mNormalRiskSize = 0
    /**
     * Set by the first quick scan progress callback; startScan then skips the dummy scan after its
     * wait, and the b callback finishes with an empty list.
     */
    private var mScanStart = false
    private val TAG = KeyedStrings.decrypt("")
    private val mainScope = MainScope()

    private fun initData() {
        // The builder is given Region.INTL and two values of 30000 before the client is built.
        val builder = b.c(this)
        builder.e(Region.INTL)
        builder.d(30000)
        builder.f(30000)
        cloudScanClient = builder.c()
        AdManager.showAd(SmartCleanerApp.getContext(), RemoteConfigUtil.fetchPromotionText(), null)
        // nextInt(10) yields 0..9, so the value is 40..49; it must stay above 0 because
        // startScanProgress passes it to nextInt.
        mStartScanValue = (Random().nextInt(10) + 40)
        mNormalRiskSize = SecurityHelper.countRiskItems(applicationContext)

        Analytics.sendEventByKey(this, KeyedStrings.decrypt(""))
    }

    private fun initView() {
        initActionBar(findViewById<Toolbar>(R.id.toolbar), getString(com.tool.fast.smart.cleaner.R.string.t6))
        findViewById<ViewGroup>(com.tool.fast.smart.cleaner.R.id.ui).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)

        // The composition is set only when one was loaded; either way the view loops until
        // onDestroy cancels it.
        LottieComposition.Factory.fromFileSync(this, KeyedStrings.decrypt(""))
            .let {
                if (it != null) {
                    findViewById<LottieAnimationView>(R.id.scan_animation)?.setComposition(it)
                }
            }
        findViewById<LottieAnimationView>(R.id.scan_animation)?.repeatCount = ValueAnimator.INFINITE
        findViewById<LottieAnimationView>(R.id.scan_animation)?.playAnimation()
    }

    private fun startScan() {
        mainScope.launch {
            val delayMillis = AppConfig2.getQuickScanWaitMs()

            // A wait of 0 or less skips the quick scan, and the delay below then returns at once,
            // so the dummy scan starts immediately.
            if (delayMillis > 0) {
                startQuickScan()
            }

            withContext(Dispatchers.IO) {
                delay(delayMillis)
            }

            if (mScanStart) {
                //quick scan work, ignore the dummy scan
                return@launch
            }

            Analytics.sendEventByKey(this@SecurityActivity, KeyedStrings.decrypt(""))
            mDummyScanRunning = true
            val apps = AppIconLoader.getInstalledPackages(this@SecurityActivity)
            val totalSize = apps.size

            // Each package costs 50 ms. With mStartScanValue 45 and 20 packages, index 9 gives 45
            // + 55*10/20 = 72 and the last index gives 100.
            apps?.forEachIndexed { i, app ->
                Log.d(
                    TAG,
                    KeyedStrings.decrypt("")
                            + i + KeyedStrings.decrypt("") + totalSize
                            + KeyedStrings.decrypt("") + app?.applicationInfo?.packageName
                            + KeyedStrings.decrypt("") + mStartScanValue
                )

                withContext(Dispatchers.IO) {
                    delay(50)
                }

                val progress = mStartScanValue + (100 - mStartScanValue) * (i + 1) / totalSize
                progress.let { onProgressUpdate(it) }

                // Only the last index ends the scan, and it passes an empty list, so no per-app
                // verdicts reach scanFinish.
                if (i >= totalSize - 1) {
                    Analytics.sendEventByKey(this@SecurityActivity, KeyedStrings.decrypt(""))
                    scanFinish(arrayListOf())
                }
            }
        }
    }

    private fun startScanProgress() {
        mainScope.launch {
            initView()

            withContext(Dispatchers.IO) {
                delay(1000L)
            }

            // Random value below mStartScanValue; when the second animation reaches it, the risk
            // count starts its number animation.
            val startScanValue = Random().nextInt(mStartScanValue)
            // Runs up to 100 over 4 s; onInitProgressUpdate chains the second animation when the
            // value hits 100.
            ValueAnimator.ofInt(100).apply {
                duration = 4000L
                addUpdateListener {
                    onInitProgressUpdate(this@SecurityActivity, startScanValue, it)
                }
                start()
            }
        }
    }

    /**
     * Takes the activity explicitly and returns early once isActivityGone reports it, so no views
     * are looked up on a closed screen.
     */
    private fun onInitProgressUpdate(activity: SecurityActivity, startScanValue: Int, it: ValueAnimator) {
        if (PackageUtils.isActivityGone(activity)) return

        activity.findViewById<ProgressBar>(R.id.progressbar_init).progress = it.animatedValue as Int

        // Only a frame at 100 starts the second animation, which runs up to mStartScanValue over 2
        // s.
        if (it.animatedValue as Int >= 100) {
            val animator = ValueAnimator.ofInt(activity.mStartScanValue)
            animator.duration = 2000
            animator.addUpdateListener {
                onScanProgressUpdate(activity, startScanValue, it)
            }
            animator.start()
        }
    }

    private fun onScanProgressUpdate(
        activity: SecurityActivity,
        startScanValue: Int,
        it: ValueAnimator
    ) {
        if (PackageUtils.isActivityGone(activity)) return

        activity.findViewById<TextView>(R.id.progress).visibility = View.VISIBLE

        val currentValue = it.animatedValue as Int
        currentValue.let { v -> activity.onProgressUpdate(v) }

        // Fires the risk count from 0 to mNormalRiskSize over 800 at the chosen value; the
        // currentValue > 0 check excludes a chosen value of 0.
        if (currentValue > 0 && currentValue == startScanValue) {
            activity.findViewById<AnimTextView>(R.id.security_risk_tv).setTextWithNumberAnim(KeyedStrings.decrypt(""), 0, activity.mNormalRiskSize, 800)
        }

        // Hands over to startScan, which launches its own coroutine on mainScope.
        if (currentValue >= activity.mStartScanValue) {
            activity.startScan()
        }
    }

    private fun startQuickScan() {
        cloudScanClient?.apply {
            // Listener passed to M. Its overrides log and send analytics, and b, c and d also read
            // the two scan flags.
            M(object : c {
                override fun a() {
                    Log.d(TAG, KeyedStrings.decrypt(""))
                    Analytics.sendEventByKey(this@SecurityActivity, KeyedStrings.decrypt(""))
                }

                override fun b(i: Int, s: String?) {
                    if (mDummyScanRunning) {
                        Log.d(TAG, KeyedStrings.decrypt(""))
                    }
                    Log.d(TAG, KeyedStrings.decrypt("") + i + KeyedStrings.decrypt("") + s)
                    Analytics.sendEventWithLabel(this@SecurityActivity, KeyedStrings.decrypt(""), i.toString())
                    if (mScanStart) {
                        //the dummy scan gave way to this one: finish without the cloud verdicts
                        scanFinish(arrayListOf())
                    }
                }

                // Passes the list to scanFinish unless the dummy scan began first; in that case
                // the dummy scan finishes the screen itself.
                override fun c(list: MutableList<AppInfo>?) {
                    if (mDummyScanRunning) {
                        //quick scan finished, but the dummy scan is already running
                        Log.d(TAG, KeyedStrings.decrypt(""))
                        return
                    }
                    Analytics.sendEventByKey(this@SecurityActivity, KeyedStrings.decrypt(""))
                    scanFinish(list)
                }

                override fun d(current: Int, total: Int, appInfo: AppInfo?) {
                    if (mDummyScanRunning) {
                        Log.d(TAG, KeyedStrings.decrypt(""))
                        return
                    }
                    // Claims the progress bar for this path, so startScan skips the dummy scan
                    // after its wait.
                    mScanStart = true
                    Log.d(TAG, KeyedStrings.decrypt("") + current
                            + KeyedStrings.decrypt("") + total
                            + KeyedStrings.decrypt("") + appInfo?.appName
                    )
                    // Same mapping as the dummy scan: with start 40, current 5 of total 10 gives
                    // 40 + 60*5/10 = 70.
                    val progress = mStartScanValue + (100 - mStartScanValue) * current / total
                    this@SecurityActivity.findViewById<TextView>(R.id.progress).visibility = View.VISIBLE
                    this@SecurityActivity.findViewById<ProgressBar>(R.id.progressbar_scan).progress = progress
                    if (progress <= 100) {
                        val old: String = this@SecurityActivity.getString(com.tool.fast.smart.cleaner.R.string.t1)
                        val newText = String.format(old, "$progress%")
                        this@SecurityActivity.findViewById<TextView>(R.id.progress).text = newText
                    }
                }

                override fun e() {
                    Log.d(TAG, KeyedStrings.decrypt(""))
                    Analytics.sendEventByKey(this@SecurityActivity, KeyedStrings.decrypt(""))
                }
            })
        }
    }

    private fun scanFinish(list: MutableList<AppInfo>?) {
        // Returns early once isActivityGone reports the activity, so a late callback does not
        // start another screen.
        if (PackageUtils.isActivityGone(this)) return

        val allInstalledRiskPkgs = ArrayList<VirusAppEntry>()
        list?.forEach {
            Log.d(TAG, KeyedStrings.decrypt("") + it.score + KeyedStrings.decrypt("") + it.appName)

            // Only scores above 5 count as risks, so a score of exactly 5 is left out; a null list
            // adds no entries.
            if (it.score > 5) {
                Log.d(TAG, KeyedStrings.decrypt("") + it.virusName)
                val virusAppEntry = VirusAppEntry(it.appName, it.packageName, AppIconLoader.getVirusDetail(this, it.virusName))
                allInstalledRiskPkgs.add(virusAppEntry)
            }
        }

        // Combines the flagged apps with SecurityHelper's other items; the size of the result
        // picks the next screen.
        val riskItems =
            SecurityHelper.buildRiskItems(applicationContext, false, allInstalledRiskPkgs)

        val riskSize: Int = riskItems.size

        // Animates the risk text from the pre-scan count to the final count over 500.
        findViewById<AnimTextView>(R.id.security_risk_tv).setTextWithNumberAnim(KeyedStrings.decrypt(""), mNormalRiskSize, riskSize, 500)

        // Set before either next screen is started.
        VirusAppViewModel.virusAppInfoListData.value =
            SecurityHelper.getRiskItems(this.applicationContext, allInstalledRiskPkgs)

        if (riskItems.size > 0) {
            startActivity(Intent(this, SecurityResultActivity::class.java))
        } else {
            val intent = Intent(this, CleanResultActivity::class.java)
            // Passes 5 to CleanResultActivity under a key from KeyedStrings.
            intent.putExtra(KeyedStrings.decrypt(""), 5)
            startActivity(intent)
            Analytics.sendEventByKey(this, KeyedStrings.decrypt(""))
        }
        // Runs in both branches, so this screen closes after handing over.
        finish()
    }

    /**
     * Called by the dummy scan and by the second animation. Values above 100 still set the bar but
     * leave the text unchanged, and any exception while formatting the text is caught and ignored.
     */
    private fun onProgressUpdate(progress: Int) {
        findViewById<TextView>(R.id.progress).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_scan).progress = progress
        if (progress <= 100) {
            try {
                val old: String = getString(com.tool.fast.smart.cleaner.R.string.t1)
                val newText = String.format(old, "$progress%")
                findViewById<TextView>(R.id.progress).text = newText
            } catch (e: Exception) {
                // the progress text is optional, keep scanning
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Status bar setup and the zero-length transition run before super.onCreate. initData must
        // run before startScanProgress, because the animations read mStartScanValue and
        // mNormalRiskSize.
        setImmersiveStatusBar(true)
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        setContentView(com.tool.fast.smart.cleaner.R.layout.aq)

        initData()
        startScanProgress()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancelling mainScope stops any pending wait or dummy scan loop; B is then called on the
        // client.
        mainScope.cancel()
        findViewById<LottieAnimationView>(R.id.scan_animation)?.cancelAnimation()
        cloudScanClient?.B()
    }
}
