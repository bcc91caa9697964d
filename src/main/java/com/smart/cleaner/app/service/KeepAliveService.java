package com.smart.cleaner.app.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.tool.fast.smart.cleaner.R;

import common.startup.StartupInitializer;

/**
 * Keep-alive foreground service of the app's process.
 */
public class KeepAliveService extends Service {

    private static final int NOTIFICATION_ID = 4131;

    @Override
    public void onCreate() {
        super.onCreate();
        StartupInitializer.createServiceChannel(this);
        Notification notification = new NotificationCompat.Builder(this, StartupInitializer.SERVICE_CHANNEL_ID)
                .setSmallIcon(R.mipmap.a6)
                .setContentTitle(getString(R.string.app_name))
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .build();
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
