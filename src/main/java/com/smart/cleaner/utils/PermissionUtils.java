/*
 * Static checks of what the app has been granted: notification-listener access, usage-stats
 * access, all-files access, notification posting and runtime permissions, plus whether an intent
 * resolves to an exported activity. Each method reads system state afresh through the given
 * Context or the platform and keeps nothing between calls. The only shared state is the settings
 * key resolved once in the static initializer. The checks are independent and may be called in any
 * order.
 */
package com.smart.cleaner.utils;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Set;

import app.log.DebugLog;

import com.smart.cleaner.KeyedStrings;

/**
 * 权限检测工具类
 */
public class PermissionUtils {
    /**
     * Log tag, used only when the usage-access check throws.
     */
    private static final String TAG = KeyedStrings.decrypt("");
    /**
     * 系统设置中已启用的通知监听组件列表的键
     */
    public static final String ENABLED_LISTENERS_SETTING;

    static {
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        // Resolved once at class load; isNotificationListenerEnabled looks this key up in
        // Settings.Secure.
        ENABLED_LISTENERS_SETTING = KeyedStrings.decrypt("");
    }

    /**
     * 检查应用是否被允许读取通知栏
     */
    public static boolean isNotificationListenerEnabled(Context context) {
        // Below LOLLIPOP_MR1 the answer comes from the package set NotificationManagerCompat
        // reports; otherwise the secure setting is parsed by hand.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
            return packageNames.contains(context.getPackageName());
        } else {
            String pkgName = context.getPackageName();
            // The setting holds component names flattened into one string; a null or empty value
            // means nothing is enabled, so control falls through to false.
            final String flat = Settings.Secure.getString(context.getContentResolver(),
                    ENABLED_LISTENERS_SETTING);
            if (!TextUtils.isEmpty(flat)) {
                final String[] names = flat.split(KeyedStrings.decrypt(""));
                for (int i = 0; i < names.length; i++) {
                    // Pieces that do not parse as a component give null and are skipped; a match
                    // needs only the package, so any listener component of this app counts.
                    final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                    if (cn != null) {
                        if (TextUtils.equals(pkgName, cn.getPackageName())) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    /** Usage access (app usage statistics). */
    public static boolean hasUsageAccess(Context context) {
        // Below LOLLIPOP the method reports access as granted without asking AppOpsManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getApplicationContext().getSystemService(KeyedStrings.decrypt(""));
        boolean granted = false;
        try {
            int uid;
            String pkgName;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                uid = appInfo.uid;
                pkgName = appInfo.packageName;
            } else {
                uid = Process.myUid();
                pkgName = context.getPackageName();
            }
            // checkOpNoThrow returns a mode instead of throwing on a denied op; only MODE_ALLOWED
            // counts, so MODE_DEFAULT, MODE_IGNORED or MODE_ERRORED all give false.
            int mode = appOps.checkOpNoThrow(KeyedStrings.decrypt(""),
                    uid, pkgName);
            granted = (mode == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            // Any failure, such as a failed package lookup or a null service, is logged and leaves
            // granted false.
            DebugLog.log(TAG, e.toString());
        }

        return granted;
    }

    /**
     * True when at least one activity matching the intent under MATCH_DEFAULT_ONLY is exported, so
     * it can be started from another app; an intent that resolves to nothing gives false.
     */
    public static boolean hasExportedActivity(final Context context, Intent intent) {
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resolveInfos) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo != null && activityInfo.exported) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查所有文件访问权限是否被拒绝
     *
     * @return true：已拒绝；false：已授予或系统版本无需此权限
     */
    public static boolean isAllFilesAccessDenied() {
        // Short-circuits below R, so isExternalStorageManager is never called on versions that
        // lack it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager();
    }

    /** Whether the app may post notifications. */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Whether every runtime permission is granted. */
    public static boolean hasSelfPermissions(Context context, String[] permissions) {
        // Stops at the first permission not granted; an empty array returns true because the loop
        // never runs.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Whether every result of a permission request is a grant. */
    public static boolean verifyPermissions(int[] grantResults) {
        // Null or empty results give false, unlike hasSelfPermissions, where an empty input gives
        // true.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
