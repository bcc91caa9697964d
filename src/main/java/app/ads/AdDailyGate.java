/*
 * Keeps a per-day ad count in the private preferences file ad_daily_gate, stored next to the date
 * string, so a count only applies to the day it was written. shouldShowAd compares the count from
 * shownToday with DAILY_LIMIT, and recordAdShown writes today's date with that count plus one.
 * Until ActivityTracker's onActivityCreated has stored a context there are no preferences, so
 * shouldShowAd returns true and recordAdShown writes nothing.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Caps the splash ads shown when the app is opened from somewhere other than the launcher at a few a day.
 * ActivityTracker, registered by the Application, hands the gate the context it keeps its count in.
 */
public final class AdDailyGate {

    /**
     * With a limit of 3, counts 0, 1 and 2 allow an ad, and the third recordAdShown blocks ads
     * until the date string changes.
     */
    static final int DAILY_LIMIT = 3;
    private static final String PREFS = "ad_daily_gate";
    private static final String KEY_DAY = "day";
    private static final String KEY_COUNT = "count";

    private static Context appContext;

    private AdDailyGate() {
    }

    public static boolean shouldShowAd() {
        return shownToday() < DAILY_LIMIT;
    }

    public static void recordAdShown() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // On the first write of a new day shownToday returns 0, so the stored count starts
            // again at 1.
            prefs.edit().putString(KEY_DAY, today()).putInt(KEY_COUNT, shownToday() + 1).apply();
        }
    }

    private static int shownToday() {
        SharedPreferences prefs = prefs();
        // A missing day key reads as null, which never equals today's string, so an empty store
        // counts as zero.
        if (prefs == null || !today().equals(prefs.getString(KEY_DAY, null))) {
            return 0;
        }
        return prefs.getInt(KEY_COUNT, 0);
    }

    private static String today() {
        // The date is formatted in the default time zone, so the day turns at local midnight.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static SharedPreferences prefs() {
        return appContext == null ? null : appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static class ActivityTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Any activity's creation stores the context again, and it is the application context,
            // so the static field does not hold the activity.
            appContext = activity.getApplicationContext();
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
