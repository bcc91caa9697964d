/*
 * The work step of a repeating monitor loop. Each queued intent is logged and reported as an
 * analytics event. A new MonitorReceiver alarm is then set five minutes ahead, and its broadcast
 * enqueues this job again.
 */
package com.smart.cleaner.app.ui.applock.receiver;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import app.log.DebugLog;
import app.remoteconfig.AppConfig;

import com.smart.cleaner.KeyedStrings;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MonitorJob extends JobIntentService
{
    private static final String TAG = MonitorJob.class.getSimpleName();
    private SimpleDateFormat formatter = new SimpleDateFormat(KeyedStrings.decrypt(""));
    /**
     * Every enqueue uses this one id, 0x1000 = 4096, because JobIntentService expects a fixed id
     * for each service class.
     */
    private static int JOB_ID = 0x1000;

    public static void enqueueWork(Context context, Intent work)
    {
        enqueueWork(context, MonitorJob.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent)
    {
        DebugLog.log(TAG, KeyedStrings.decrypt("") + intent);

        AppConfig.AnalyticsHolder.EventBuilder builder = AppConfig.AnalyticsHolder.event(KeyedStrings.decrypt(""));
        builder.putParam(KeyedStrings.decrypt(""), MonitorJob.class.getName());
        // The event carries the job's class name and the current time, formatted with formatter's
        // pattern.
        builder.putParam(KeyedStrings.decrypt(""), formatter.format(new Date()));
        builder.logEvent();

        MonitorReceiver.schedule(getApplicationContext(), 5);
        stopSelf();
    }
}
