/*
 * Registers one ACTION_USER_PRESENT receiver on the application context. On each unlock,
 * remindIfDue checks the hourly gate, tests the conditions in order and sends only the first
 * matching popup to NotificationHelper.
 */
package com.smart.cleaner.app.ui.newscene

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.smart.cleaner.KeyedStrings.decrypt
import com.smart.cleaner.SmartCleanerApp
import com.smart.cleaner.app.ui.cool.CpuTempMonitor
import com.smart.cleaner.app.ui.newscene.activity.AppCacheRemindActivity
import com.smart.cleaner.app.ui.newscene.activity.BoostRemindActivity
import com.smart.cleaner.app.ui.newscene.activity.CoolRemindActivity
import com.smart.cleaner.app.ui.newscene.activity.SaverRemindActivity
import com.smart.cleaner.data.memorymodel.MemoryManager
import com.smart.cleaner.utils.MemoryFormatter

/**
 * Boost, cooler, saver and app-cache scenes: each time the phone is unlocked, a hot CPU, a full memory, a low battery
 * or a grown cache raises its popup (cool, boost, saver, app cache, in that order) through [NotificationHelper]; at most one an hour.
 */
object UnlockRemindManager {

    private const val REMIND_INTERVAL = 60 * 60 * 1000L
    private const val HOT_TEMPERATURE = 40f
    private const val FULL_MEMORY_PERCENT = 80
    private const val LOW_BATTERY_PERCENT = 20

    /**
     * Refreshed on every init call, even when the receiver already exists.
     */
    var appContext: Context? = null
        private set

    private var receiver: BroadcastReceiver? = null
    /**
     * Kept in memory only, so it is 0 at each process start and the first qualifying unlock is
     * never throttled.
     */
    private var lastRemindTime = 0L

    fun init(context: Context) {
        appContext = context.applicationContext
        if (receiver != null) return
        val unlockReceiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) = remindIfDue(c)
        }
        appContext!!.registerReceiver(unlockReceiver, IntentFilter(Intent.ACTION_USER_PRESENT))
        receiver = unlockReceiver
    }

    private fun remindIfDue(context: Context) {
        val now = System.currentTimeMillis()
        // The interval is 3,600,000 ms, so an unlock 59 minutes after the last popup returns here.
        if (now - lastRemindTime < REMIND_INTERVAL) return
        val popup = when {
            CpuTempMonitor.getInstance().cpuTemp > HOT_TEMPERATURE -> CoolRemindActivity::class.java
            MemoryFormatter.getUsedMemoryPercent(MemoryManager.INSTANCE.refreshMemoryInfo()) > FULL_MEMORY_PERCENT -> BoostRemindActivity::class.java
            // The range 1 until 20 covers 1 to 19, so a level of 0 or 20 never raises the saver
            // popup.
            SmartCleanerApp.getBatteryLevel() in 1 until LOW_BATTERY_PERCENT -> SaverRemindActivity::class.java
            // Reached only when the earlier checks fail; it re-measures the cache directories by
            // walking them on the receiver's thread.
            AppCacheSceneManager.isCacheRemindDue() -> AppCacheRemindActivity::class.java
            else -> return
        }
        // Stamped only when a popup is chosen, so unlocks with nothing to show don't restart the
        // hour.
        lastRemindTime = now
        NotificationHelper.getInstance().handleNotification(context, decrypt(""), Intent(context, popup))
    }
}
