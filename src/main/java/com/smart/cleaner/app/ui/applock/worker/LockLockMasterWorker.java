/*
 * Scheduled and cancelled from the settings screen through WorkScheduler, and reads none of its
 * input data. Each run finds the most recent app brought to the front, and only when that is
 * another app which LockManager still reports as locked does it open LockVerifyPasswordAct over
 * it, with that package and an action tag. It reports success every time, including when it finds
 * no app or cannot get the service.
 */
package com.smart.cleaner.app.ui.applock.worker;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import bs.lock.LockManager;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.applock.gui.LockVerifyPasswordAct;

/**
 * One app-lock check: finds the app in front (usage events) and, when it is locked and not unlocked now,
 * opens the pattern screen over it.
 */
public class LockLockMasterWorker extends Worker {

    public static final String TAG = LockLockMasterWorker.class.getName();

    public LockLockMasterWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        String foreground = foregroundPackage(context);
        // No screen opens when no app is found, when the front app is this app itself, or when
        // needsUnlock reports the package as not locked.
        if (foreground != null && !foreground.equals(context.getPackageName())
                && LockManager.getInstance().needsUnlock(foreground)) {
            Intent intent = new Intent(context, LockVerifyPasswordAct.class);
            // A new task is needed because the application context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(KeyedStrings.decrypt(""), foreground);
            // LockVerifyPasswordAct reads this tag to pick its branch; here it is paired with the
            // package to unlock.
            intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
            context.startActivity(intent);
        }
        return Result.success();
    }

    private static String foregroundPackage(Context context) {
        UsageStatsManager usage = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usage == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        // Only the last minute of events is searched. For example, if app A came forward 50 s ago
        // and app B 10 s ago, the loop ends on B; with no such event in the window, the result is
        // null.
        UsageEvents events = usage.queryEvents(now - 60_000L, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String foreground = null;
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foreground = event.getPackageName();
            }
        }
        return foreground;
    }
}
