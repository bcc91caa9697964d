/*
 * Builds a foreground notification from a custom layout and starts the given service in the
 * foreground with it. Its id is also used by NotificationUtils, so both classes post to the same
 * notification slot. Notification action types are passed on to the counter of another
 * NotificationHelper's singleton.
 */
package com.smart.cleaner.utils;

import android.app.Notification;
import android.app.Service;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

/**
 * Posts the resident toolbar notification that keeps a service in the foreground.
 */
public class NotificationHelper {

    /**
     * NotificationUtils.RESIDENT_ID equals this, so posting the resident notification replaces
     * this one instead of adding a second entry.
     */
    public static final int FOREGROUND_ID = 4130;

    public static void startForegroundNotification(Service service) {
        RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.dm);
        Notification notification = new NotificationCompat.Builder(service, KeyedStrings.decrypt(""))
                .setSmallIcon(R.drawable.ry)
                .setContent(views)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setOngoing(true)
                .build();
        service.startForeground(FOREGROUND_ID, notification);
    }

    public static void onNotificationAction(String type) {
        com.smart.cleaner.app.ui.newscene.NotificationHelper.getInstance().updateCounter(type);
    }
}
