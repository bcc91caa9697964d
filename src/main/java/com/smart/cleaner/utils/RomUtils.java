package com.smart.cleaner.utils;

import com.smart.cleaner.vip.util.DeviceUtils2;

/** Whether the ROM restricts notifications and background starts. */
public class RomUtils {

    public static boolean isRestrictedVendor() {
        return DeviceUtils2.hasRomProperty();
    }
}
