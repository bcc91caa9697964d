/*
 * Turns broadcasts into periodic records: a receiver registered for three actions moves to a
 * worker thread and, for premium users only, checks whether either of two hour-based intervals has
 * passed since its stored start time. When one has, an AutoCleanEntity stamped with the current
 * time is saved asynchronously and that interval's start time is reset, so the next check counts
 * from now.
 */
package com.smart.cleaner.vip.autoclean.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.autoclean.VipScanUtil
import bs.purchase.PurchaseStats
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.utils.ThreadUtils
import com.smart.cleaner.vip.autoclean.entity.AutoCleanEntity

/**
 * Clean and Scan Management
 */
object VipScanManager {


    /**
     * Determine if a clean or scan record is due based on the current time
     */
    private fun checkSchedule(context: Context?) {
        // Non-premium users get no records at all, whatever the enabled flags say.
        if (!PurchaseStats.isPremium()) {
            return
        }
        // Intervals are stored in hours
        if (VipScanUtil.isAutoScanEnabled && System.currentTimeMillis() - VipScanUtil.firstScanTime >= VipScanUtil.scanCount * 3600000L) {
            // At most one record is written per check: when this first interval is due, the second
            // is not tested until a later broadcast. For example, scanCount 24 needs 86,400,000 ms
            // since firstScanTime.
            recordClean()
        } else {
            if (VipScanUtil.isAutoCleanEnabled
                && System.currentTimeMillis() - VipScanUtil.firstAutoScanTime >= VipScanUtil.scanPosition * 3600000L
            ) {
                recordScan()
            }
        }
    }

    /**
     * Register the receiver that re-checks the schedule
     */
    @JvmStatic
    fun registerAutoScanReceiver(context: Context) {
        // Each call creates and registers another receiver instance, so every registered instance
        // runs its own check per broadcast.
        val autoCleanReceiver = AutoScanReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(KeyedStrings.decrypt(""))
        intentFilter.addAction(KeyedStrings.decrypt(""))
        intentFilter.addAction(KeyedStrings.decrypt(""))
        context.registerReceiver(autoCleanReceiver, intentFilter)
    }

    private fun recordClean() {
        // Only this record carries the random delay; the record written by recordScan stores 0.
        val delay = VipScanUtil.randomScanDelay()
        val entity = AutoCleanEntity(System.currentTimeMillis(), delay,KeyedStrings.decrypt(""))
        // Resetting the start time restarts this interval from the moment of the record.
        VipScanUtil.setFirstScanTime()
        entity.saveAsync().listen(null)
    }

    private fun recordScan() {
        val entity = AutoCleanEntity(System.currentTimeMillis(), 0,KeyedStrings.decrypt(""))
        VipScanUtil.setFirstAutoScanTime()
        entity.saveAsync().listen(null)
    }

    class AutoScanReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // onReceive runs on the main thread, so the time checks and the save are moved to a
            // worker.
            ThreadUtils.runOnWorker {
                triggerCheck(context)
            }
        }

        private fun triggerCheck(context: Context?) {
            checkSchedule(context)

        }
    }
}
