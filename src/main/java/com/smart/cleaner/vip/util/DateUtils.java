/*
 * Turns instants into text through DateFormat: format(pattern) builds a SimpleDateFormat in the
 * default locale and passes it to formatNow, which reads the clock and hands off to formatMillis,
 * where the millisecond value is wrapped in a Date and formatted. The class also holds one shared
 * format, set once in the static initializer, and a pattern constant for calendar days.
 */
package com.smart.cleaner.vip.util;

import com.smart.cleaner.KeyedStrings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Assigned exactly once in the static block below, as a static final field must be before
     * class initialization ends.
     */
    public static final DateFormat defaultFormat;
    /**
     * A day written as eight digits, year first, so strings in this pattern sort in date order.
     */
    public static final String DAY_PATTERN = "yyyyMMdd";

    // Only one of the formats built here is kept; the rest and the other strings are discarded.
    static {
        // This block runs when the class is first loaded; if any decrypt call or constructor
        // throws, class initialization fails and later uses of DateUtils raise
        // NoClassDefFoundError.
        new SimpleDateFormat(KeyedStrings.decrypt(""), Locale.getDefault());
        new SimpleDateFormat(KeyedStrings.decrypt(""), Locale.getDefault());
        defaultFormat = new SimpleDateFormat(KeyedStrings.decrypt(""), Locale.getDefault());
        new SimpleDateFormat(KeyedStrings.decrypt(""), Locale.getDefault());
        new SimpleDateFormat(KeyedStrings.decrypt(""), Locale.getDefault());
        new SimpleDateFormat(KeyedStrings.decrypt(""), Locale.getDefault());
        new SimpleDateFormat(KeyedStrings.decrypt(""), Locale.getDefault());
        new SimpleDateFormat(KeyedStrings.decrypt(""), Locale.getDefault());
        new SimpleDateFormat(KeyedStrings.decrypt(""), Locale.getDefault());
        new SimpleDateFormat(KeyedStrings.decrypt(""), Locale.getDefault());
        new SimpleDateFormat(KeyedStrings.decrypt(""), Locale.getDefault());
        new SimpleDateFormat(KeyedStrings.decrypt(""), Locale.getDefault());
        new SimpleDateFormat(KeyedStrings.decrypt(""), Locale.getDefault());
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
    }

    /**
     * 格式化系统当前时间
     */
    public static String formatNow(final DateFormat format) {
        // Reads the clock once, so the text reflects the moment of the call.
        return formatMillis(System.currentTimeMillis(), format);
    }

    /** The current time in the given pattern. */
    public static String format(final String pattern) {
        // Builds a fresh format on each call so no format state is shared; an invalid pattern
        // makes the constructor throw IllegalArgumentException.
        return formatNow(new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    /**
     * 格式化给定时间也就是个工具类
     */
    public static String formatMillis(final long millis, final DateFormat format) {
        // millis counts from the epoch, so 0 gives the epoch instant in the format's time zone.
        return format.format(new Date(millis));
    }

}
