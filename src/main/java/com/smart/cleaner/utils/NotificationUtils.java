/*
 * Builds the resident notification and posts it under the same id as NotificationHelper's
 * foreground notification. The notification is titled with the app's label and opens the launch
 * activity when tapped. On Android 8+ the low-importance channel is created on every build;
 * creating a channel whose id already exists does not add a duplicate.
 */
package com.smart.cleaner.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/** The resident notification: the app's name in the status bar, opening the app when tapped. */
public class NotificationUtils {
    static final int RESIDENT_ID = NotificationHelper.FOREGROUND_ID;
    private static final String RESIDENT_CHANNEL = "resident";

    static Notification buildResidentNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; below that, NotificationCompat ignores the channel id
        // given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(RESIDENT_CHANNEL,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, RESIDENT_CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setOngoing(true)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET);
        // This is null when the package has no launcher activity, and then the notification gets
        // no tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // RESIDENT_ID also serves as the request code. FLAG_UPDATE_CURRENT makes later builds
            // refresh the same PendingIntent instead of creating another, and apps targeting
            // Android 12+ must pass a mutability flag such as FLAG_IMMUTABLE.
            builder.setContentIntent(PendingIntent.getActivity(context, RESIDENT_ID, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return builder.build();
    }

    public static void showNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Posting again under an id already in use replaces that notification, so repeated
            // calls keep a single entry.
            manager.notify(RESIDENT_ID, buildResidentNotification(context));
        }
    }
}
