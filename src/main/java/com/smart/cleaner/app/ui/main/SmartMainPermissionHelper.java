/*
 * Checks and requests the permissions in REQUIRED_PERMISSIONS for SmartMainActivity.
 * checkAndRequest, called from onStart, either calls ensurePermission directly or asks with
 * request code 0. handleResult, called from onRequestPermissionsResult, calls ensurePermission
 * when that code returns with results that verifyPermissions accepts.
 */
package com.smart.cleaner.app.ui.main;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.smart.cleaner.KeyedStrings;

import com.smart.cleaner.utils.PermissionUtils;

/**
 * 主界面权限申请辅助
 */
final class SmartMainPermissionHelper {
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            KeyedStrings.decrypt("")
    };

    static void checkAndRequest(@NonNull SmartMainActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, REQUIRED_PERMISSIONS)) {
            activity.ensurePermission();
        } else {
            try {
                ActivityCompat.requestPermissions(activity, REQUIRED_PERMISSIONS, 0);
            } catch (IllegalArgumentException e) {
                // as PermissionUI does: a permission name that the platform refuses asks for nothing
            }
        }
    }

    static void handleResult(@NonNull SmartMainActivity activity, int requestCode,
                             int[] grantResults) {
        // Request code 0 must match the one passed in checkAndRequest; results for any other code
        // are ignored here.
        if (requestCode == 0 && PermissionUtils.verifyPermissions(grantResults)) {
            activity.ensurePermission();
        }
    }
}
