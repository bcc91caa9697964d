package com.smart.cleaner.app.service;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.prefs.AppPreferences;

import com.smart.cleaner.data.db.model.notificationcleaner.NotificationAppInfo;
import com.smart.cleaner.data.db.model.notificationcleaner.NotificationAppManager;
import com.smart.cleaner.data.db.model.notificationcleaner.NotificationInfo;

import common.tracker.NotificationTracker;

/**
 * Collects the notifications of apps outside the whitelist while the notification cleaner is on:
 * stores each as a NotificationInfo row and removes it from the status bar.
 */
public class NotificationListener extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (!AppPreferences.getInstance().isFeatureSupported() || !sbn.isClearable()
                || sbn.getPackageName().equals(getPackageName()) || isWhitelisted(sbn.getPackageName())) {
            return;
        }
        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        CharSequence title = extras != null ? extras.getCharSequence(Notification.EXTRA_TITLE) : null;
        CharSequence text = extras != null ? extras.getCharSequence(Notification.EXTRA_TEXT) : null;
        NotificationInfo info = new NotificationInfo();
        info.setTargetPackage(sbn.getPackageName());
        info.setNotificationTag(sbn.getTag());
        info.setPostTime(sbn.getPostTime());
        info.setNotificationTitle(title != null ? title.toString() : null);
        info.setContentText(text != null ? text.toString() : null);
        info.save();
        NotificationTracker.getInstance(this).track(info, notification.contentIntent);
        cancelNotification(sbn.getKey());
    }

    private boolean isWhitelisted(String pkg) {
        for (NotificationAppInfo app : new NotificationAppManager(this).getAllApps()) {
            if (pkg.equals(app.getPackageName()) && app.isWhite()) {
                return true;
            }
        }
        return false;
    }
}
