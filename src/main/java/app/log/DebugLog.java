/*
 * Static front for android.util.Log. The long names log, debug, info, warning and error pass on to
 * the one-letter methods, and each of those writes only while enabled is true. The error overload
 * that takes a Throwable is the exception: it calls Log.e itself, under the same check.
 */
package app.log;

import android.util.Log;

/** Debug logging: writes to android.util.Log while {@link #enabled} is set. */
public final class DebugLog {

    /**
     * Public and mutable, and read on every call; LogUtil reads it too, so clearing it silences
     * both classes.
     */
    public static boolean enabled = true;

    private DebugLog() {
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warning(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        // String.valueOf turns a null message into the text null before it reaches Log.
        if (enabled) Log.e(tag, String.valueOf(msg), tr);
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (enabled) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }
}
