/*
 * Drives a self-renewing alarm. schedule cancels any earlier alarm and sets a wakeup alarm whose
 * PendingIntent targets this receiver; onReceive passes the intent to MonitorJob, which schedules
 * the alarm again. The nested ServiceReceiverInner is separate: it relays its broadcasts to
 * HandlerScheduler and, for two actions, posts status codes to EventBus.
 */
package com.smart.cleaner.app.ui.applock.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;

import app.log.DebugLog;
import app.model.StatusInfo;
import app.scheduler.HandlerScheduler;

import com.smart.cleaner.KeyedStrings;

import org.greenrobot.eventbus.EventBus;

public class MonitorReceiver extends BroadcastReceiver
{
    private static final String TAG = MonitorReceiver.class.getSimpleName();

    private static final String monitorAction = KeyedStrings.decrypt("");


    private static void cancelAlarm(Context context)
    {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(KeyedStrings.decrypt(""));
        alarmManager.cancel(createPendingIntent(context));
    }

    /**
     * The receiver class, action and request code 0 never change, so the intent built for cancel
     * matches the one the alarm holds. FLAG_CANCEL_CURRENT drops any earlier PendingIntent before
     * the new one is created.
     */
    private static PendingIntent createPendingIntent(Context context)
    {
        Intent receiver = new Intent(context, MonitorReceiver.class);
        receiver.setAction(monitorAction);
        return PendingIntent.getBroadcast(context, 0, receiver, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public static void schedule(Context context, long diff)
    {
        scheduleAlarm(context, false, diff);
    }

    private static void scheduleAlarm(Context context, boolean now, long diff)
    {
        // Cancelling first ensures only one alarm is pending at a time.
        cancelAlarm(context);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(KeyedStrings.decrypt(""));
        // diff is given in minutes
        long scheduleTime = System.currentTimeMillis() + diff * 60000L;

        // When now is set, the delay is discarded and the alarm is due immediately. schedule
        // always passes false, so diff 5 puts the alarm 5 × 60000 = 300000 ms ahead.
        if (now)
        {
            scheduleTime = System.currentTimeMillis();
        }

        // set is used only before KitKat. From KitKat on, exact timing needs setExact, and from
        // Marshmallow setExactAndAllowWhileIdle also lets the alarm fire while the device is idle.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            alarmManager.set(AlarmManager.RTC_WAKEUP, scheduleTime, createPendingIntent(context));
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, scheduleTime, createPendingIntent(context));
        }
        else
        {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, scheduleTime, createPendingIntent(context));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {

        DebugLog.log(TAG, KeyedStrings.decrypt("") + intent);

        MonitorJob.enqueueWork(context, intent);
    }

    public static class ServiceReceiverInner extends BroadcastReceiver
    {
        public void onReceive(Context context, Intent intent)
        {

            // Every broadcast, whatever its action, is sent to HandlerScheduler with what 2457 and
            // the intent as obj before its action is checked.
            Message msg2 = Message.obtain();
            msg2.what = 2457;
            msg2.obj = intent;

            HandlerScheduler.sendMessage(msg2);

            String action = intent.getAction();
            if (KeyedStrings.decrypt("").equals(action))
            {
                EventBus.getDefault().post(new StatusInfo(4098));
            }
            else if (KeyedStrings.decrypt("").equals(action))
            {
                EventBus.getDefault().post(new StatusInfo(4099));
            }
        }
    }
}
