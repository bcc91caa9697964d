/*
 * Runs a scan animation for a function type read from the launching intent, then swaps in
 * KillAppFragment. onCreate first requests and shows an ad, then reads the type into BoostConfig
 * and the toolbar. When scan skipping applies, it hands straight off to
 * BoostActionHelper.dispatchAction; otherwise it starts one of two animation paths. One path pairs
 * a looping Lottie with a 4-second background colour fade. The other pairs a looping Lottie with a
 * 5-second percentage counter. Both paths end by revealing content_container and committing the
 * fragment, and onDestroy stops the anim_view Lottie and the counter.
 */
package com.smart.cleaner.app.ui.genscan

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.ads.AdDisplayHelper
import app.ads.AdManager
import app.ads.RemoteConfigUtil
import app.prefs.AppPreferences
import app.remoteconfig.AppConfig2
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.SmartCleanerApp
import com.smart.cleaner.R.id
import com.smart.cleaner.app.ui.base.ToolBarActivity
import com.smart.cleaner.app.ui.boost.BoostActionHelper
import com.smart.cleaner.app.ui.boost.BoostConfig
import com.smart.cleaner.app.ui.boost.KillAppFragment
import com.smart.cleaner.utils.PackageUtils
import com.smart.cleaner.utils.StatusBarUtils
import com.tool.fast.smart.cleaner.R

class GenScanActivity : ToolBarActivity() {

    /**
     * Keeps its initial value when the intent has no extra.
     */
    private var mFunctionType: String = KeyedStrings.decrypt("")
    /**
     * Kept as a field so onDestroy can cancel the counter.
     */
    private var mProgressAnim: ValueAnimator? = null

    /**
     * The first matching key chooses the asset path; any other type gets the fallback path.
     */
    private fun getLottieFilePath(): String {
        return when (mFunctionType) {
            KeyedStrings.decrypt("") -> KeyedStrings.decrypt("")
            KeyedStrings.decrypt("") -> KeyedStrings.decrypt("")
            else -> KeyedStrings.decrypt("")
        }
    }

    private fun initAnimLayoutBg() {
        // The first key gets a resource colour and any type not equal to the second key gets
        // white. A type equal to the second key but not the first keeps the layout's own
        // background.
        if (mFunctionType == KeyedStrings.decrypt("")) {
            resources?.getColor(R.color.i_)
                ?.let { findViewById<LinearLayout>(id.anim_layout).setBackgroundColor(it) }
        } else if (mFunctionType != KeyedStrings.decrypt("")) {
            resources?.getColor(android.R.color.white)
                ?.let { findViewById<LinearLayout>(id.anim_layout).setBackgroundColor(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ad)
        // initData runs before initView, so the ad request and display happen even when initView
        // hands off to dispatchAction.
        initData()
        initView()
    }

    private fun initData() {
        AdManager.requestAd(
            SmartCleanerApp.getContext(),
            RemoteConfigUtil.fetchPromotionText()
        )
        AdDisplayHelper.show(this, null)
    }


    private fun initView() {
        // BoostConfig is initialised only when the extra is present; otherwise it keeps whatever
        // an earlier caller set.
        intent?.getStringExtra(KeyedStrings.decrypt(""))?.let {
            mFunctionType = it
            BoostConfig.init(this, it)
        }
        // Top padding equal to the status bar height keeps content below the immersive status bar.
        findViewById<ViewGroup>(R.id.ui).setPadding(
            0, StatusBarUtils.getStatusBarHeight(
                this
            ), 0, 0
        )

        // 初始化 ActionBar，设置标题
        initActionBar(findViewById<Toolbar>(id.toolbar), getTitleName())

        // && binds tighter than ||, so each type test pairs only with its own "should show"
        // preference, and the outer parentheses make the remote flag apply to all three. Example:
        // the flag is on, the type equals the second key and shouldShowSecondScan is false. The
        // code then dispatches and returns, with no animation or fragment.
        if (AppConfig2.isSkipScanEnabled() && (TextUtils.equals(mFunctionType, KeyedStrings.decrypt(""))
        &&!AppPreferences.getInstance().shouldShowFirstScan() || TextUtils.equals(mFunctionType, KeyedStrings.decrypt(""))
        &&!AppPreferences.getInstance().shouldShowSecondScan()|| TextUtils.equals(mFunctionType, KeyedStrings.decrypt(""))
        &&!AppPreferences.getInstance().shouldShowThirdScan())) {
            // saveTimestamp is false here, so neither the preference times nor cleanStatusData are
            // written.
            BoostActionHelper.dispatchAction(mFunctionType, this, saveTimestamp = false)
            // Skips initAnimLayoutBg and initLottie; for matched types dispatchAction has already
            // finished the activity.
            return
        }

        initAnimLayoutBg()
        initLottie()
    }

    private fun initLottie() {
        if (mFunctionType == KeyedStrings.decrypt("")) {
            val startColor = resources.getColor(R.color.i3)
            val endColor = resources.getColor(R.color.i2)
            findViewById<LottieAnimationView>(id.cool_anim_view).visibility = View.VISIBLE
            findViewById<TextView>(id.cool_content).visibility = View.VISIBLE
            findViewById<LinearLayout>(id.anim_layout).visibility = View.GONE

            // fromFileSync loads on the calling thread. If it returns null the view has no
            // composition, but the colour fade still runs and still shows the fragment.
            LottieComposition.Factory.fromFileSync(this, getLottieFilePath())?.let {
                findViewById<LottieAnimationView>(id.cool_anim_view).setComposition(it)
            }
            findViewById<LottieAnimationView>(id.cool_anim_view).repeatCount = ValueAnimator.INFINITE
            // ArgbEvaluator interpolates each colour channel between the two colours over 4000 ms
            // and paints root_layout on every frame. Halfway through, each channel is about midway
            // between the two.
            val colorAnimation = ValueAnimator().apply {
                setIntValues(startColor, endColor)
                setEvaluator(ArgbEvaluator())
                duration = 4000
                this@apply.addUpdateListener {
                    val animatedValue = it.animatedValue as Int
                    findViewById<RelativeLayout>(id.root_layout)?.setBackgroundColor(animatedValue)
                }
                addListener(object : AnimatorListenerAdapter() {
                    // Animator.cancel also reaches onAnimationEnd, so a cancelled fade still swaps
                    // the views and shows the fragment.
                    override fun onAnimationEnd(animation: Animator) {
                        findViewById<LottieAnimationView>(id.cool_anim_view).visibility = View.GONE
                        findViewById<TextView>(id.cool_content).visibility = View.GONE
                        findViewById<LinearLayout>(id.anim_layout).visibility = View.GONE
                        findViewById<FrameLayout>(id.content_container).visibility = View.VISIBLE
                        showKillAppFragment()
                    }
                })
            }
            findViewById<LottieAnimationView>(id.cool_anim_view)?.playAnimation()
            // The Lottie repeats forever, so the end of the colour fade is what moves the screen
            // on.
            colorAnimation.start()
        } else {
            LottieComposition.Factory.fromFileSync(this, getLottieFilePath())?.let {
                findViewById<LottieAnimationView>(id.anim_view).setComposition(it)
            }
            findViewById<LottieAnimationView>(id.anim_view).repeatCount = ValueAnimator.INFINITE
            findViewById<LottieAnimationView>(id.anim_view).playAnimation()
            // The Lottie loops forever, so the counter decides when the fragment appears.
            startCountDown()
        }
    }

    private fun showKillAppFragment() {
        val killAppFragment = KillAppFragment().apply {
            setFunctionType(mFunctionType)
        }
        // commitAllowingStateLoss lets the commit go through even after state was saved, for
        // example when an animation ends while the activity is stopped. The transaction may then
        // be lost on restore.
        supportFragmentManager.beginTransaction()
            .replace(R.id.h0, killAppFragment, KeyedStrings.decrypt(""))
            .commitAllowingStateLoss()
    }

    private fun startCountDown() {
        // For types matching neither key, both texts keep the visibility set in the layout.
        if (mFunctionType == KeyedStrings.decrypt("")) {
            findViewById<TextView>(id.progress_tv).visibility = View.VISIBLE
            findViewById<TextView>(id.content_tv).visibility = View.VISIBLE
        } else if (mFunctionType == KeyedStrings.decrypt("")) {
            findViewById<TextView>(id.content_tv).visibility = View.VISIBLE
            findViewById<TextView>(id.content_tv).text = getString(R.string.d4)
            findViewById<TextView>(id.content_tv).setTextColor(resources.getColor(android.R.color.white))
        }

        // The values are evenly spaced keyframes, so the interpolated fraction shows 20% at one
        // third, 60% at two thirds and 100% at the end, which makes the middle stretch faster.
        mProgressAnim = ValueAnimator.ofInt(0, 20, 60, 100).apply {
            duration = 5000
            addUpdateListener {
                val value = it.animatedValue as Int
                // The animator keeps firing until cancelled, so updates are dropped once the
                // activity is gone.
                if (!PackageUtils.isActivityGone(this@GenScanActivity)) {
                    findViewById<TextView>(id.progress_tv).text = value.toString() + "%"
                    // IntEvaluator truncates, so 100 appears only when the animation completes,
                    // and the fragment is shown at the end.
                    if (value >= 100) {
                        this@GenScanActivity.findViewById<LottieAnimationView>(id.anim_view).cancelAnimation()
                        this@GenScanActivity.findViewById<FrameLayout>(id.content_container).visibility = View.VISIBLE
                        this@GenScanActivity.findViewById<LinearLayout>(id.anim_layout).visibility = View.GONE
                        showKillAppFragment()
                    }
                }
            }
        }
        mProgressAnim?.start()
    }

    /**
     * A type matching neither key gets the third title.
     */
    fun getTitleName(): String {
        return when (mFunctionType) {
            KeyedStrings.decrypt("") -> getString(R.string.av)
            KeyedStrings.decrypt("") -> getString(R.string.at)
            else -> getString(R.string.au)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the looping Lottie and the counter so neither keeps updating views after
        // destruction.
        findViewById<LottieAnimationView>(id.anim_view)?.cancelAnimation()
        mProgressAnim?.cancel()
    }
}
