package com.smart.cleaner.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

/** Screen and lock state. */
public class DeviceStateUtils {

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    public static boolean isScreenOn(Context context) {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return power != null && power.isInteractive();
    }
}
