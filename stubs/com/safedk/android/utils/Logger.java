// Stand-in for SafeDK's logger (SafeDK instruments ad SDKs at build time; no registry serves it): logs the message.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void d(String msg) {
        Log.d("SafeDK", msg);
    }
}
