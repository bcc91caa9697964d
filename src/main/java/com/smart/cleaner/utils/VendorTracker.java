package com.smart.cleaner.utils;

import android.content.Context;
import android.os.Build;

import app.tracking.EventTracker;

/** Reports the device's maker and whether its ROM is restricted, once per install. */
public class VendorTracker {
    private static final String KEY_REPORTED = "vendor_reported";

    public static void initVendorPreferences(Context context) {
        PrefsManager prefs = PrefsManager.getInstance();
        if (prefs.getBoolean(KEY_REPORTED)) {
            return;
        }
        EventTracker.logEvent(context, "vendor", Build.MANUFACTURER
                + (RomUtils.isRestrictedVendor() ? " restricted" : ""), null);
        prefs.putBoolean(KEY_REPORTED, true);
    }
}
