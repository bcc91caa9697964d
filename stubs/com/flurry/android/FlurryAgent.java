package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK, whose API key cannot be had here: the builder takes any key, and each
 * event is written to the log; nothing is sent.
 */
public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";
    private static boolean logEnabled;

    public static void logEvent(String name, Map<String, String> params) {
        if (logEnabled) {
            Log.i(TAG, "event " + name + " " + params);
        }
    }

    public static final class Builder {
        private boolean logs;

        public Builder withLogEnabled(boolean enabled) {
            logs = enabled;
            return this;
        }

        public void build(Context context, String apiKey) {
            logEnabled = logs;
        }
    }
}
