package com.smart.cleaner.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Asks for "all files access" (Android 11+) in the system settings and watches for the grant. The result goes to
 * the callback as soon as access is granted, or when the pending check ends (the user came back).
 */
public class StorageAccessHelper {
    public static final int REQUEST_CODE = 257;
    private static final long POLL_MILLIS = 200;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Runnable pendingCheck;
    private static AccessCallback pendingCallback;

    public interface AccessCallback {
        void onResult(boolean granted);
    }

    private static boolean isGranted() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager();
    }

    public static void requestAllFilesAccess(Activity activity, AccessCallback callback) {
        cancelPendingCheck();
        if (isGranted()) {
            callback.onResult(true);
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        if (!PermissionUtils.hasExportedActivity(activity, intent)) {
            callback.onResult(false);
            return;
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
        pendingCallback = callback;
        pendingCheck = new Runnable() {
            @Override
            public void run() {
                if (isGranted()) {
                    finish(true);
                } else {
                    HANDLER.postDelayed(this, POLL_MILLIS);
                }
            }
        };
        HANDLER.postDelayed(pendingCheck, POLL_MILLIS);
    }

    /** Ends the pending check and reports the access found now. */
    public static void cancelPendingCheck() {
        if (pendingCallback != null) {
            finish(isGranted());
        }
    }

    private static void finish(boolean granted) {
        AccessCallback callback = pendingCallback;
        HANDLER.removeCallbacks(pendingCheck);
        pendingCheck = null;
        pendingCallback = null;
        if (callback != null) {
            callback.onResult(granted);
        }
    }
}
