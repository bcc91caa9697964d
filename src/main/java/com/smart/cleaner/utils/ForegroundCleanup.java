package com.smart.cleaner.utils;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

/** When the app comes to the foreground, its pending reminder notifications are stale and are removed. */
public class ForegroundCleanup {
    /** StayService's alerts (40, 41, 43), the scene reminders (100-103) and the full-screen alert (4131). */
    private static final int[] REMINDER_IDS = {40, 41, 43, 100, 101, 102, 103, ActivityLaunchUtils.ALERT_ID};

    public static class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
        private int startedCount;

        @Override
        public void onActivityStarted(Activity activity) {
            if (startedCount++ == 0) {
                NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    for (int id : REMINDER_IDS) {
                        manager.cancel(id);
                    }
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedCount > 0) {
                startedCount--;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
