package com.smart.cleaner.utils;

/** Whether the ROM restricts notifications and background starts. */
public class RomUtils {

    public static boolean isRestrictedVendor() {
        return DeviceUtils.hasRomProperty();
    }
}
