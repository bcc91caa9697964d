package com.smart.cleaner.utils;

import android.content.Context;

import app.util.AppUtil;

import com.smart.cleaner.vip.util.DeviceUtils2;

/** Screen sizes, dp conversion, install channel and ROM checks. */
public class DeviceUtils {

    public static int dpToPx(Context context, float dp) {
        return AppUtil.dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The package that installed this app (the store it came from), or "" when sideloaded. */
    public static String getChannel(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer == null ? "" : installer;
    }

    /** A ROM that restricts notifications and background starts. */
    public static boolean isRestrictedDevice(Context context) {
        return DeviceUtils2.hasRomProperty();
    }
}
