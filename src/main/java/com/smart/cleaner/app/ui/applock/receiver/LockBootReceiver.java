/*
 * On any broadcast with a non-null context, starts an app-lock sync and, if a stored preference
 * flag is set, schedules LockLockMasterWorker.
 */
package com.smart.cleaner.app.ui.applock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bs.applock.sync.AppLockSync;
import app.work.WorkScheduler;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.applock.worker.LockLockMasterWorker;
import com.smart.cleaner.utils.PrefsManager;

public class LockBootReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (context == null)
        {
            return;
        }

        new AppLockSync().start(context);

        // The flag defaults to false, so the worker is scheduled only once the preference has been
        // stored as true.
        if (PrefsManager.getInstance().getBooleanWithDefault(KeyedStrings.decrypt(""), false))
        {
            WorkScheduler.schedule(LockLockMasterWorker.class);
        }
    }
}
