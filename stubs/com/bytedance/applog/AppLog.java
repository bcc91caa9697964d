// Stand-in for ByteDance AppLog analytics (no registry serves it): nothing is sent; each event it gets is written
// to the log and to the logger the InitConfig hands in.
package com.bytedance.applog;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

public final class AppLog {

    private static final String TAG = "AppLog";
    private static InitConfig config;
    private static String sessionId;

    private AppLog() {
    }

    public static void init(Application application, InitConfig initConfig) {
        config = initConfig;
        sessionId = UUID.randomUUID().toString();
        log("init " + initConfig.appId + " channel " + initConfig.channel);
    }

    public static void onEventV3(String event, Bundle params) {
        log("event " + event + " " + params);
    }

    // The app never sets a user id, so there is none.
    public static String getUserUniqueID() {
        return null;
    }

    public static String getSessionId() {
        return sessionId;
    }

    private static void log(String msg) {
        Log.d(TAG, msg);
        if (config != null && config.logger != null) {
            config.logger.log(msg, null);
        }
    }
}
