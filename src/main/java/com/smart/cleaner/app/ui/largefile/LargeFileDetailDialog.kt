/*
 * Shows one BaseLargeFile in a cancellable, untitled dialog with its name, modification date,
 * formatted size and path. The file travels as a Parcelable in the fragment arguments: newInstance
 * puts it there and onViewCreated reads it back, so the dialog should be built through
 * newInstance. onResume fixes the window at 280 dp wide with content height. The view button calls
 * openFile on the file with the fragment's context and then closes the dialog; the cancel button
 * only closes it.
 */
package com.smart.cleaner.app.ui.largefile

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.bytedance.applog.tracker.Tracker
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.R as CleanerR
import com.smart.cleaner.data.largefile.base.BaseLargeFile
import com.smart.cleaner.utils.DeviceUtils
import com.smart.cleaner.utils.MemoryFormatter
import com.tool.fast.smart.cleaner.R

import java.text.DateFormat
import java.util.Date

class LargeFileDetailDialog : DialogFragment() {
    private var largeFile: BaseLargeFile? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.jw)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with a null parent, so the layout root's own size parameters are not applied;
        // onResume sizes the window instead.
        return activity?.layoutInflater?.inflate(R.layout.dc, null)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, once the dialog window exists, so the 280 dp width is reapplied
        // each time the dialog returns to the foreground.
        val window = dialog!!.window
        val params = window!!.attributes
        params.width = DeviceUtils.dpToPx(context, 280f)
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d(TAG, KeyedStrings.decrypt(""))
        super.onViewCreated(view, savedInstanceState)
        largeFile = arguments?.getParcelable(EXTRA_LARGE_FILE)
        requireView().findViewById<TextView>(CleanerR.id.tvFileName).text = largeFile?.name
        requireView().findViewById<TextView>(CleanerR.id.tvDate).text =
            DateFormat.getDateInstance().format(Date(largeFile?.modifiedTime ?: 0))
        requireView().findViewById<TextView>(CleanerR.id.tvSizeInfo).text =
            MemoryFormatter.formatSize(largeFile?.size ?: 0L)
        requireView().findViewById<TextView>(CleanerR.id.tvPath).text = largeFile?.path ?: ""
        requireView().findViewById<TextView>(CleanerR.id.tvCancel).setOnClickListener {
            Tracker.onClick(it)
            dismiss()
        }

        requireView().findViewById<TextView>(CleanerR.id.tvView).setOnClickListener {
            Tracker.onClick(it)
            // When no file came in the arguments nothing is opened, but the dialog still closes.
            largeFile?.run {
                openFile(context as Context)
            }
            dismiss()
        }
    }

    companion object {
        private val EXTRA_LARGE_FILE: String = KeyedStrings.decrypt("")
        private val TAG = LargeFileDetailDialog::class.java.simpleName
        fun newInstance(largeFile: BaseLargeFile): LargeFileDetailDialog {
            val dialog = LargeFileDetailDialog()
            val args = Bundle()
            args.putParcelable(EXTRA_LARGE_FILE, largeFile)
            dialog.arguments = args
            return dialog
        }
    }
}
