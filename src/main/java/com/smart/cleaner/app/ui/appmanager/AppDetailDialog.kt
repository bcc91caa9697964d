/*
 * Shows one installed app's details in a dialog, read entirely from argument strings for package,
 * version, name, date and size. onCreate sets a titleless cancelable style, onCreateView inflates
 * the layout, onViewCreated fills the views and wires the buttons, and onResume sizes the window
 * to 280 by 248 dp. The package name drives both the icon lookup and the settings screen that the
 * view button opens.
 */
package com.smart.cleaner.app.ui.appmanager

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bytedance.applog.tracker.Tracker
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.R
import com.smart.cleaner.utils.DeviceUtils

class AppDetailDialog : DialogFragment() {


    /**
     * Returns null when the package is not installed, so the ImageView is left without an icon; it
     * needs an attached context, since context!! throws otherwise.
     */
    fun getIconDrawable(packageName: String): Drawable? {
        var packageManager: PackageManager? = null
        var applicationInfo: ApplicationInfo? = null
        try {
            packageManager = context!!.applicationContext.packageManager!!
            applicationInfo = packageManager.getApplicationInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            applicationInfo = null
        }
        return if (packageManager != null && applicationInfo != null) {
            packageManager.getApplicationIcon(applicationInfo)
        } else null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, com.tool.fast.smart.cleaner.R.style.jw)
        isCancelable = true
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflates with the activity's inflater rather than the parameter, so the result is null
        // when no activity is attached.
        val inflater = activity?.layoutInflater
        return inflater?.inflate(com.tool.fast.smart.cleaner.R.layout.db, null)
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume; the edited attributes are assigned back to the window so the new
        // size takes effect.
        val params = dialog!!.window!!.attributes
        params.width = DeviceUtils.dpToPx(context, 280f)
        params.height = DeviceUtils.dpToPx(context, 248f)
        dialog!!.window!!.attributes = params
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The package extra must be present: a null from getString fails the cast to non-null
        // String and throws.
        val pkgName = arguments?.getString(EXTRA_APP_PACKAGE) as String
        view.findViewById<ImageView>(R.id.iv_app_icon).setImageDrawable(getIconDrawable(pkgName))

        view.findViewById<TextView>(R.id.tvVersion1).text = arguments?.getString(EXTRA_APP_VERSION)
        view.findViewById<TextView>(R.id.tvFileName1).text = arguments?.getString(EXTRA_APP_NAME)
        view.findViewById<TextView>(R.id.tvDate1).text = arguments?.getString(EXTRA_APP_DATE)
        view.findViewById<TextView>(R.id.tvAppSize).text = arguments?.getString(EXTRA_APP_SIZE)

        view.findViewById<TextView>(R.id.tvCancel1).setOnClickListener {
            Tracker.onClick(it)
            dismiss()
        }
        view.findViewById<TextView>(R.id.tvView1).setOnClickListener {
            Tracker.onClick(it)
            // Opens settings for the same package shown in the dialog, then dismisses the dialog.
            AppIntentHelper.openAppSettings(activity, pkgName)
            dismiss()
        }
    }

    companion object {

        /**
         * Keys are decoded once when the companion is initialised; arguments must be stored under
         * these same keys.
         */
        private val EXTRA_APP_VERSION = KeyedStrings.decode("")
        private val EXTRA_APP_NAME = KeyedStrings.decode("")
        private val EXTRA_APP_DATE = KeyedStrings.decode("")
        private val EXTRA_APP_SIZE = KeyedStrings.decode("")
        private val EXTRA_APP_PACKAGE = KeyedStrings.decode("")

        private val TAG = AppDetailDialog::class.java.simpleName
    }
}
