/*
 * Each method merges the label into a copy of the caller's parameters through withLabel. logEvent
 * and reportEvent then turn that map into a Bundle of strings, while trackEvent builds a map of
 * strings.
 */
package app.tracking;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the app's events to the analytics back ends: logEvent to Firebase Analytics, trackEvent to Flurry,
 * reportEvent to AppLog. The label, when there is one, goes with the other parameters.
 */
public final class EventTracker {

    private static final String LABEL = "label";

    private EventTracker() {
    }

    public static void logEvent(Context context, String name, String label, Map<String, Object> params) {
        FirebaseAnalytics.getInstance(context).logEvent(name, toBundle(label, params));
    }

    public static void trackEvent(Context context, String name, String label, Map<String, Object> params) {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, Object> e : withLabel(label, params).entrySet()) {
            // A null value becomes the text "null".
            values.put(e.getKey(), String.valueOf(e.getValue()));
        }
        FlurryAgent.logEvent(name, values);
    }

    public static void reportEvent(Context context, String name, String label, Map<String, Object> params) {
        AppLog.onEventV3(name, toBundle(label, params));
    }

    private static Map<String, Object> withLabel(String label, Map<String, Object> params) {
        // Copied so the caller's map is never changed; a null map gives an empty one.
        Map<String, Object> values = params == null ? new HashMap<>() : new HashMap<>(params);
        if (!TextUtils.isEmpty(label)) {
            // An empty or null label is left out; otherwise it replaces any "label" key already in
            // params.
            values.put(LABEL, label);
        }
        return values;
    }

    private static Bundle toBundle(String label, Map<String, Object> params) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> e : withLabel(label, params).entrySet()) {
            // Every value is stored as a string: params {count=3} with label "home" give count "3"
            // and label "home".
            bundle.putString(e.getKey(), String.valueOf(e.getValue()));
        }
        return bundle;
    }
}
