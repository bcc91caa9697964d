/*
 * A top-anchored activity shown for a charging event. It animates a progress bar to full over four
 * seconds and then switches to a finished state with a button leading to SmartSplashActivity.
 * Window setup and initData run as in the other screens: the report suffix is read from the intent
 * and a display event is logged. The animator's update listener drives the progress bar and the
 * percent label, and it calls scanFinish when the animation hits its end value. onDestroy cancels
 * the shared animator.
 */
package com.smart.cleaner.app.ui.newscene.activity

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import app.context.Analytics
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.app.ui.base.BaseActivity
import com.smart.cleaner.app.ui.newscene.AutoRippleRelativeLayout
import com.smart.cleaner.app.ui.splash.SmartSplashActivity
import com.smart.cleaner.utils.DeviceUtils
import com.smart.cleaner.utils.PackageUtils
import com.tool.fast.smart.cleaner.R
import com.smart.cleaner.R as CleanerR

class ChargeRemindActivity : BaseActivity() {
    /**
     * Created in initView, which onCreate always calls, so it is set before onDestroy can read it.
     */
    lateinit var valueAnimator: ValueAnimator

    private var mAddReportEventKey = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cancels the notification with id 100, on API 29 and later only.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            NotificationManagerCompat.from(this).cancel(100)
        }
        setContentView(R.layout.a7)
        val window = window
        val attributes = window.attributes
        // Unlike the two dialogs above, this window sticks to the top edge. It is full-width with
        // a wrapped height, and outside touches pass through.
        attributes.gravity = Gravity.TOP
        attributes.width = DeviceUtils.getScreenWidth(this)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.attributes = attributes
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)

        initData()
        initView()
    }

    private fun initData() {
        intent?.let {
            try {
                // Exceptions while reading the suffix are ignored, and it keeps its previous
                // value.
                mAddReportEventKey = it.getStringExtra(KeyedStrings.decrypt("")) ?: ""
            } catch (e: Exception) {

            }
        }
        Analytics.sendEventWithLabel(applicationContext, KeyedStrings.decrypt("") + mAddReportEventKey, KeyedStrings.decrypt(""))
    }

    private fun initView() {
        // The animation starts from the bar's current progress and runs to 1000 over 4000 ms, so
        // the bar's scale is read as tenths of a percent.
        valueAnimator = ValueAnimator.ofInt(findViewById<ProgressBar>(CleanerR.id.progressbar).progress, 1000)
        valueAnimator.duration = 4000
        valueAnimator.addUpdateListener {
            // Frames are skipped when PackageUtils.isActivityGone reports this activity, so the
            // views are not updated at that point.
            if (PackageUtils.isActivityGone(this)) return@addUpdateListener
            val intValue = it.animatedValue as Int
            findViewById<ProgressBar>(CleanerR.id.progressbar).progress = intValue
            // Integer division gives whole percents: a value of 537 shows as "53%", and 1000 shows
            // as "100%".
            findViewById<TextView>(CleanerR.id.btnContent).text = "${intValue / 10}%"
            // This branch is taken when the animated value reaches the end value of 1000.
            if (intValue >= 1000) {
                scanFinish()
            }
        }
        valueAnimator.start()

        // This handler is attached immediately. scanFinish later sets closeBtn to VISIBLE.
        findViewById<TextView>(CleanerR.id.closeBtn).setOnClickListener {
            Analytics.sendEventWithLabel(applicationContext, KeyedStrings.decrypt("") + mAddReportEventKey, KeyedStrings.decrypt(""))
            finish()
        }
    }

    private fun scanFinish() {
        // The icon and text switch to their finished state. GONE removes the percent label from
        // the layout, while INVISIBLE hides the bar but keeps its space.
        findViewById<ImageView>(CleanerR.id.iconBg).setImageResource(R.drawable.o0)
        findViewById<TextView>(CleanerR.id.contentTv).text = getString(R.string.id)
        findViewById<TextView>(CleanerR.id.btnContent).visibility = View.GONE
        findViewById<ProgressBar>(CleanerR.id.progressbar).visibility = View.INVISIBLE
        findViewById<AutoRippleRelativeLayout>(CleanerR.id.goBtn).visibility = View.VISIBLE
        findViewById<TextView>(CleanerR.id.closeBtn).visibility = View.VISIBLE
        // goBtn only gets its click handler once the animation has finished.
        findViewById<AutoRippleRelativeLayout>(CleanerR.id.goBtn).setOnClickListener {
            Analytics.sendEventWithLabel(applicationContext, KeyedStrings.decrypt("") + mAddReportEventKey, KeyedStrings.decrypt(""))
            val intent = Intent()
            intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""))
            // No task flags are set here, so the splash screen opens in this activity's task, and
            // this screen then finishes.
            intent.setClass(this, SmartSplashActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further update callbacks from reaching views after the activity is
        // destroyed.
        valueAnimator?.cancel()
    }

    /**
     * super is never called, so back presses don't close this screen.
     */
    override fun onBackPressed() {
        // Back press does nothing on this screen
    }

}
