/*
 * Asks the user whether to stop a running large-file scan, in a cancelable untitled dialog fixed
 * at 280 dp wide. The host must call setScanningRemindListener before the stop button is pressed.
 * Tapping stop records the click, calls the listener's stop and dismisses the dialog, while cancel
 * only records the click and dismisses.
 */
package com.smart.cleaner.app.ui.largefile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bytedance.applog.tracker.Tracker
import com.smart.cleaner.R as CleanerR
import com.smart.cleaner.utils.DeviceUtils
import com.tool.fast.smart.cleaner.R

/**
 * @ClassName ScanningRemindDialog
 * @Description 大文件扫描中，确认停止扫描提示框
 */
class ScanningRemindDialog : androidx.fragment.app.DialogFragment() {

    /**
     * As a lateinit, tapping stop before setScanningRemindListener has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var scanningRemindListener: ScanningRemindListener

    interface ScanningRemindListener {
        fun stop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.jw);
        setCancelable(true);
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with no parent through the host activity's inflater, so this returns null when
        // the fragment has no activity.
        return activity?.layoutInflater?.inflate(R.layout.dd, null)
    }

    override fun onResume() {
        super.onResume()
        // The window is sized here because the dialog window exists by onResume; the 280 dp width
        // is converted to pixels for the device density.
        val dm = dialog!!.window!!.attributes
        dm.width = DeviceUtils.dpToPx(context, 280F)
        dm.height = LinearLayout.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = dm
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(CleanerR.id.tvCancel).setOnClickListener { Tracker.onClick(it); dismiss() }
        view.findViewById<TextView>(CleanerR.id.tvStop).setOnClickListener { Tracker.onClick(it); scanningRemindListener.stop();dismiss() }
    }


    fun setScanningRemindListener(scanningRemindListener: ScanningRemindListener) {
        this.scanningRemindListener = scanningRemindListener
    }

    companion object {
        fun newInstance(): ScanningRemindDialog {
            return ScanningRemindDialog()
        }
    }
}
