/*
 * Shows an untitled, non-cancelable dialog whose single button label counts down whole seconds
 * from a remotely configured duration. onViewCreated builds a one-second CountDownTimer; when it
 * finishes, a config flag decides whether the dialog notifies the listener and closes itself, or
 * calls doWith to style the button and attach a click handler that does the same. A duration of
 * zero or less skips the timer and calls doWith at once. The timer is cancelled in onDestroyView
 * and in dismissAllowingStateLoss, so it stops when the view or dialog goes away.
 */
package com.smart.cleaner.app.ui.largefile

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.remoteconfig.AppConfig2
import com.smart.cleaner.R as CleanerR
import com.smart.cleaner.utils.PackageUtils
import com.smart.cleaner.utils.ViewBackgrounds
import com.tool.fast.smart.cleaner.R
import kotlinx.coroutines.MainScope

/**
 *
 * 存储权限提示框
 */
class StoragePermissionDialog : DialogFragment() {

    companion object {

        /**
         * Takes no arguments, so the caller must attach a listener separately through
         * setStoragePermissionListener.
         */
        fun create(): StoragePermissionDialog {
            return StoragePermissionDialog()
        }
    }

    /**
     * Gets cancel() just before the dialog closes itself; while null, the dialog closes without
     * telling anyone.
     */
    private var storagePermissionListener: StoragePermissionListener? = null

    private val mainScope = MainScope()
    /**
     * Assigned in onViewCreated even when it is never started, and kept so the teardown methods
     * can cancel it.
     */
    private var mCountDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.jw)
        // Back presses and outside taps cannot close the dialog, so it only closes through the
        // timer or the button paths.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Uses the activity's inflater with no parent instead of the one passed in, and returns
        // null once the fragment is detached.
        return activity?.layoutInflater?.inflate(
            R.layout.dh, null
        )
    }

    override fun onResume() {
        super.onResume()

        // Runs in onResume because the dialog window exists by then; WRAP_CONTENT shrinks the
        // dialog to the size of its layout.
        val attributes = dialog!!.window!!.attributes
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = attributes
    }

    @SuppressLint("")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val countdownMillis = AppConfig2.getCountdownMillis()
        // The label shows truncated seconds, so 4999 ms left displays as "(4)".
        mCountDownTimer = object : CountDownTimer(countdownMillis, 1000L) {
            override fun onFinish() {
                // Callbacks can still arrive after the activity has gone, so these checks avoid
                // touching its views.
                if (!PackageUtils.isActivityGone(activity)) {
                    if (AppConfig2.shouldDismissOnFinish()) {
                        storagePermissionListener?.cancel()
                        dismissAllowingStateLoss()
                    } else {
                        doWith()
                    }
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                if (!PackageUtils.isActivityGone(activity)) {
                    requireView().findViewById<TextView>(CleanerR.id.tvCancel)!!.text =
                        "${getString(com.tapjoy.sdk.R.string.ok)}(${millisUntilFinished / 1000})"
                }
            }
        }

        // A duration of zero or less shows the final button state right away.
        if (countdownMillis > 0) mCountDownTimer?.start()
        else doWith()

    }

    fun doWith() {
        ViewBackgrounds.setCornerGradientRippleBackground(
            activity,
            view?.findViewById<View>(CleanerR.id.tvCancel), intArrayOf(28, 28, 28, 28), R.color.bu, R.color.bt, true,
            R.color.h2
        )

        requireView().findViewById<TextView>(CleanerR.id.tvCancel)!!.text = getString(com.tapjoy.sdk.R.string.ok)

        // Tapping the button follows the same path as the automatic close: it notifies the
        // listener first, then dismisses.
        requireView().findViewById<TextView>(CleanerR.id.tvCancel)!!.setOnClickListener {
            storagePermissionListener?.cancel()
            dismissAllowingStateLoss()
        }
    }

    interface StoragePermissionListener {

        fun cancel()
    }

    override fun onDestroyView() {
        // Cancelled before the view is destroyed so that onTick never calls requireView when no
        // view exists.
        mCountDownTimer?.cancel()
        super.onDestroyView()
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        if (!PackageUtils.isActivityGone(activity)) mCountDownTimer?.cancel()
    }

    fun setStoragePermissionListener(storagePermissionListener: StoragePermissionListener) {
        this.storagePermissionListener = storagePermissionListener
    }
}
