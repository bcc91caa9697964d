/*
 * Static wrappers around Log.i, Log.w and Log.e that write only while DebugLog.enabled is true;
 * log and logInfo both go through i.
 */
package app.log;

import android.util.Log;

/** App logging with a shared tag; follows {@link DebugLog#enabled}. */
public final class LogUtil {

    public static final String TAG = "SmartCleaner";
    public static final String DEFAULT_TAG = TAG;
    public static String defaultTag = TAG;

    private LogUtil() {
    }

    public static void i(String tag, String msg) {
        // The caller's tag is used as given rather than TAG, and String.valueOf turns a null
        // message into the text null.
        if (DebugLog.enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (DebugLog.enabled) Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        if (DebugLog.enabled) Log.e(tag, String.valueOf(msg));
    }
}
