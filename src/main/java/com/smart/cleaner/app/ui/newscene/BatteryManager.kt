/*
 * Listens for battery broadcasts and turns them into either a charge-reminder notification or a
 * level percentage. register stores the listener and registers a new receiver for two actions. In
 * onReceive, one action goes through isRemindDue, which reads JSON from remote config and, when
 * the reminder is due, posts a notification that opens ChargeRemindActivity. Any other action
 * computes a percentage and hands it to the listener.
 */
package com.smart.cleaner.app.ui.newscene

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import app.prefs.AppPreferences
import app.remoteconfig.AppConfig2
import com.smart.cleaner.KeyedStrings.decrypt
import com.smart.cleaner.app.ui.newscene.activity.ChargeRemindActivity
import org.json.JSONObject

/**
 *充电管理类
 */
object BatteryManager {

    private var levelListener: BatteryLevelListener? = null

    private var receiver: BatteryChangeReceiver? = null

    private fun readConfig(): String = AppConfig2.getConfigJson()

    /**
     * 是否需要提醒
     */
    private fun isRemindDue(): Boolean {
        // The reminder is due only when a config field matches the expected value and the time
        // since install has reached the configured duration. For example, an install 3 h ago with
        // a configured 2 h gives true. Malformed JSON or any other exception gives false.
        return try {
            val json = JSONObject(readConfig())
            if (TextUtils.equals(decrypt(""), json.optString(decrypt("")))) {
                val installDuration = System.currentTimeMillis() - AppPreferences.getInstance().installStartTime
                val configuredDuration = json.optLong(decrypt(""))
                installDuration >= configuredDuration
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Each call replaces the stored listener and receiver. A null context skips registration but
     * still replaces both.
     */
    fun register(context: Context?, listener: BatteryLevelListener) {
        levelListener = listener
        receiver = BatteryChangeReceiver()
        val intentFilter = IntentFilter().apply {
            addAction(decrypt(""))
            addAction(decrypt(""))
        }
        context?.registerReceiver(receiver, intentFilter)
    }

    class BatteryChangeReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == decrypt("")) {
                if (BatteryManager.isRemindDue()) {

                    val intent = Intent(context, ChargeRemindActivity::class.java)
                    NotificationHelper.getInstance().handleNotification(context, decrypt(""), intent)
                    return
                }
            } else {
                // Gives level × 100 / scale with integer division, so 150 of 200 gives 75, and 1
                // of 3 gives 33.
                val level = (intent.getIntExtra(decrypt(""), -1) * 100) /
                        intent.getIntExtra(decrypt(""), -1)
                levelListener?.onLevelChanged(level)
            }
        }
    }

    interface BatteryLevelListener {
        fun onLevelChanged(level: Int)
    }
}
