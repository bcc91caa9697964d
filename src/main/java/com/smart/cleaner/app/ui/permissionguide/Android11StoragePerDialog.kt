/*
 * Asks the user to confirm or cancel, with a description formatted around the app name, and
 * reports the choice to a DialogActionListener given to the secondary constructor. The framework
 * recreates fragments through the no-argument constructor, which leaves the listener null. Either
 * button notifies the listener and then dismisses the dialog.
 */
package com.smart.cleaner.app.ui.permissionguide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bytedance.applog.tracker.Tracker
import com.tool.fast.smart.cleaner.R

class Android11StoragePerDialog() : DialogFragment() {

    // not kept across a recreation: a dialog the framework restores has none and closes
    private var dialogListener: DialogActionListener? = null

    constructor(dialogListener: DialogActionListener) : this() {
        this.dialogListener = dialogListener
    }

    interface DialogActionListener {
        fun onConfirm()
        fun cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.fa)
        // Without a listener the buttons could report nothing, so the dialog closes at once; the
        // state-loss variant is allowed even after state has been saved.
        if (dialogListener == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without a parent, so the inflater does not apply the root layout params in
        // R.layout.dj.
        return layoutInflater?.inflate(R.layout.dj, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (this.view?.findViewById<View>(com.smart.cleaner.R.id.btn_cancel) as Button).setOnClickListener {
            Tracker.onClick(it)
            dialogListener?.cancel()
            dismissAllowingStateLoss()
        }
        (this.view?.findViewById<View>(com.smart.cleaner.R.id.btn_confirm) as Button).setOnClickListener {
            Tracker.onClick(it)
            dialogListener?.onConfirm()
            dismissAllowingStateLoss()
        }

        // Formats string c with the app_name string from the org.litepal R class as its argument.
        this.view?.findViewById<TextView>(com.smart.cleaner.R.id.dialog_desc)?.text =
            getString(R.string.c, getString(org.litepal.R.string.app_name))
    }
}
