package com.smart.cleaner.app.ui.newscene

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Install and uninstall scenes: a runtime receiver keeps the label of the last installed app ([appName])
 * and the package of the last removed one ([uninstalledAppName]). First form; the popups belong to the scene issue.
 */
object AppUninstallManager {

    @JvmField
    var appName: String = ""

    @JvmField
    var uninstalledAppName: String = ""

    private var receiver: BroadcastReceiver? = null

    fun init(context: Context) {
        if (receiver != null) return
        val appContext = context.applicationContext
        val packageReceiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                val packageName = intent.data?.schemeSpecificPart ?: return
                if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return
                when (intent.action) {
                    Intent.ACTION_PACKAGE_ADDED -> appName = labelOf(c, packageName)
                    Intent.ACTION_PACKAGE_REMOVED -> uninstalledAppName = packageName
                }
            }
        }
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            addDataScheme("package")
        }
        appContext.registerReceiver(packageReceiver, filter)
        receiver = packageReceiver
    }

    private fun labelOf(context: Context, packageName: String): String = try {
        val pm = context.packageManager
        pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString()
    } catch (e: Exception) {
        packageName
    }
}
