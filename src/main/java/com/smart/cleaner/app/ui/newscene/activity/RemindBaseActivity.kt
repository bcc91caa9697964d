/*
 * Shows a reminder in a window pinned to the top of the screen, filled in by subclasses through
 * six abstract getters for the title, HTML content, button text, event label, target intent and
 * icon. onCreate sets up the window, then reads a report key from the launching intent, then
 * builds the views. Analytics events are sent when the view is built, on close and on the action
 * button, each named from a KeyedStrings value plus the report key. Back is swallowed, which
 * leaves the close and action buttons to end the screen.
 */
package com.smart.cleaner.app.ui.newscene.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import app.context.Analytics
import com.bytedance.applog.tracker.Tracker
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.app.ui.base.BaseActivity
import com.smart.cleaner.utils.DeviceUtils
import com.smart.cleaner.utils.PackageUtils
import com.tool.fast.smart.cleaner.R

abstract class RemindBaseActivity : BaseActivity() {

    /**
     * Label for every analytics event; getTypeEvent() replaces it in initView before the first
     * event is sent.
     */
    private var mTypeEvent = KeyedStrings.decrypt("")
    /**
     * Suffix for each event name; it stays empty when the extra is absent or reading it throws.
     */
    private var mAddReportEventKey: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cancels notification 102 only on versions above Android 9.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            NotificationManagerCompat.from(this).cancel(102)
        }
        setContentView(R.layout.ap)
        // Pins the window to the top edge, full width and only as tall as its content.
        val lp = window.attributes
        lp.gravity = Gravity.TOP
        val width = DeviceUtils.getScreenWidth(this)
        lp.width = width
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.attributes = lp
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        )
        // initData must run before initView, because the first analytics event already uses the
        // report key.
        initData()
        initView()
    }

    abstract fun getTitleStr(): String
    abstract fun getContentStr(): String
    abstract fun getBtnStr(): String
    abstract fun getTypeEvent(): String
    abstract fun getTypeIntent(): Intent
    abstract fun getIconRes(): Int

    private fun initData() {
        intent?.apply {
            try {
                // A missing extra gives null, which falls back to empty; an exception also leaves
                // the key empty.
                mAddReportEventKey = getStringExtra(KeyedStrings.decrypt(""))?.toString() ?: ""
            } catch (e: Exception) {
            }
        }
    }

    private fun initView() {
        mTypeEvent = getTypeEvent()
        // 统计：弹出消息
        Analytics.sendEventWithLabel(
            applicationContext,
            KeyedStrings.decrypt("") + mAddReportEventKey,
            mTypeEvent
        )
        findViewById<TextView>(com.smart.cleaner.R.id.titleTv).setText(getTitleStr())
        @Suppress("DEPRECATION")
        findViewById<TextView>(com.smart.cleaner.R.id.contentTv).setText(Html.fromHtml(getContentStr()))
        findViewById<TextView>(com.smart.cleaner.R.id.goBtn).setText(getBtnStr())
        findViewById<ImageView>(com.smart.cleaner.R.id.iconBg).setImageResource(getIconRes())
        // Close sends its event and finishes without starting anything.
        findViewById<ImageView>(com.smart.cleaner.R.id.closeBtn).setOnClickListener {
            Tracker.onClick(it)
            // 统计：关闭弹窗
            Analytics.sendEventWithLabel(
                applicationContext,
                KeyedStrings.decrypt("") + mAddReportEventKey,
                mTypeEvent
            )
            finish()
        }
        findViewById<TextView>(com.smart.cleaner.R.id.goBtn).setOnClickListener {
            Tracker.onClick(it)
            Analytics.sendEventWithLabel(
                applicationContext,
                KeyedStrings.decrypt("") + mAddReportEventKey,
                mTypeEvent
            )
            startActivity(getTypeIntent())

            // Finishes after launching the target unless PackageUtils.isActivityGone returns true
            // for this activity.
            if (!PackageUtils.isActivityGone(this@RemindBaseActivity)) {
                finish()
            }
        }
    }

    /**
     * The empty override skips super, so Back does nothing and the reminder stays until a button
     * ends it.
     */
    override fun onBackPressed() {
    }

}
