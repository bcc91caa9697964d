/*
 * Registers one package broadcast receiver on the application context. Each first-time install or
 * full removal picks a popup activity, and an install also records the new app's label. The popup
 * intent then goes to NotificationHelper when a preference flag allows it; the flag counts as true
 * while unset.
 */
package com.smart.cleaner.app.ui.newscene

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.prefs.AppPreferences
import com.smart.cleaner.KeyedStrings.decrypt
import com.smart.cleaner.app.ui.newscene.activity.AppInstallActivity
import com.smart.cleaner.app.ui.newscene.activity.AppUninstallActivity

/**
 * Install and uninstall scenes: a runtime receiver keeps the label of the last installed app (the install popup reads
 * it as [appName], its notification as [uninstalledAppName]) and hands the install or removal popup to
 * [NotificationHelper], unless the popup's "don't remind" box was ticked.
 */
object AppUninstallManager {

    @JvmField
    var appName: String = ""

    @JvmField
    var uninstalledAppName: String = ""

    private var receiver: BroadcastReceiver? = null

    fun init(context: Context) {
        // Guards against registering a second receiver, so repeated init calls are harmless.
        if (receiver != null) return
        val appContext = context.applicationContext
        val packageReceiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                // The data URI has the form package:<name>, so its scheme-specific part is the
                // bare package name; a broadcast with no data is ignored.
                val packageName = intent.data?.schemeSpecificPart ?: return
                // App updates send removal and add broadcasts with EXTRA_REPLACING set, so
                // skipping them keeps an upgrade from raising both popups.
                if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return
                val popup = when (intent.action) {
                    Intent.ACTION_PACKAGE_ADDED -> {
                        appName = labelOf(c, packageName)
                        uninstalledAppName = appName
                        AppInstallActivity::class.java
                    }
                    Intent.ACTION_PACKAGE_REMOVED -> AppUninstallActivity::class.java
                    else -> return
                }
                if (AppPreferences.getInstance().getBooleanOrDefault(decrypt(""), true)) {
                    NotificationHelper.getInstance().handleNotification(c, decrypt(""), Intent(c, popup))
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

    /**
     * Falls back to the package name whenever reading the label throws, for example when the app
     * is already gone.
     */
    private fun labelOf(context: Context, packageName: String): String = try {
        val pm = context.packageManager
        pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString()
    } catch (e: Exception) {
        packageName
    }
}
