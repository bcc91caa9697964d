/*
 * Checks every 100 ms on the fragment's handler until all-files access is granted, then opens the
 * pending feature through jumpToFunction, and stops without acting once the activity is gone.
 */
package com.smart.cleaner.app.ui.fragment;

import android.os.Environment;

import com.smart.cleaner.utils.PackageUtils;

class PermissionPoller implements Runnable {
    final StoragePermissionCallback callback;

    PermissionPoller(StoragePermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (PackageUtils.isActivityGone(callback.fragment.getActivity())) return;
        if (!Environment.isExternalStorageManager()) {
            //继续轮询
            callback.fragment.handler.postDelayed(this, 100L);
        } else {
            callback.fragment.jumpToFunction(callback.intent, callback.functionKey, callback.classes);
        }
    }
}
