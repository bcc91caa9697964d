package com.smart.cleaner.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

import java.util.Locale;

/** Byte counts as text: "1.5 MB", or the number and the unit apart. */
public class MemoryFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private static int unitIndex(long bytes) {
        int index = 0;
        double value = bytes;
        while (value >= 1024 && index < UNITS.length - 1) {
            value /= 1024;
            index++;
        }
        return index;
    }

    /** The size in its largest whole unit, e.g. 1536 gives 1.5 (KB). */
    public static double toScaledValue(long bytes) {
        return bytes / Math.pow(1024, unitIndex(bytes));
    }

    /** [number, unit], e.g. {"1.5", "MB"}. */
    public static String[] getSizeParts(long bytes) {
        int index = unitIndex(bytes);
        String number = index == 0 ? String.valueOf(bytes)
                : String.format(Locale.US, "%.1f", toScaledValue(bytes));
        return new String[]{number, UNITS[index]};
    }

    public static String formatSize(long bytes) {
        String[] parts = getSizeParts(bytes);
        return parts[0] + " " + parts[1];
    }

    /** The platform's localized short form. */
    public static String formatSizeWithUnit(Context context, long bytes) {
        return Formatter.formatShortFileSize(context, bytes);
    }

    /** Used memory in percent of the total. */
    public static int getUsedMemoryPercent(ActivityManager.MemoryInfo info) {
        if (info == null || info.totalMem <= 0) {
            return 0;
        }
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }
}
