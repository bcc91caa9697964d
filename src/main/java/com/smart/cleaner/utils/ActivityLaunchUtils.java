package com.smart.cleaner.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/** Opens a screen from the background through a full-screen-intent notification (Android 10+ blocks plain starts). */
public class ActivityLaunchUtils {
    private static final String ALERT_CHANNEL = "alert";
    static final int ALERT_ID = 4131;

    public static void showFullScreenAlert(Context context, PendingIntent pendingIntent, Intent intent) {
        if (pendingIntent == null || intent == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(ALERT_CHANNEL, appName, NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
        manager.notify(ALERT_ID, new NotificationCompat.Builder(context, ALERT_CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(appName)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent, true)
                .build());
    }
}
