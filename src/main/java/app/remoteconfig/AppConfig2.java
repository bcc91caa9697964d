/*
 * Reads the app's remote settings by key, each with its own fallback. init sets up the remote
 * config and analytics through AppConfig. Every getter goes through value(), which returns null
 * for a key that was neither fetched nor given a default, so the getter's own fallback applies.
 * The typed getters also fall back when the value can't be converted. The named getters below only
 * fix a key and its fallback.
 */
package app.remoteconfig;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

/**
 * The app's remote-config settings, read through AppConfig.RemoteConfigHolder. A key that the remote config does
 * not hold (nothing fetched, no default) answers the value given here.
 */
public final class AppConfig2 {

    private AppConfig2() {
    }

    // Sets the remote config up (defaults, then fetch and activate) and the analytics holder.
    public static void init(Context context) {
        AppConfig.RemoteConfigHolder.initConfig(context);
        // The fetch result is ignored. Reads made before activation finishes come from the
        // defaults, or else from the getters' own fallbacks.
        AppConfig.RemoteConfigHolder.fetchAndActivate(result -> { });
        AppConfig.AnalyticsHolder.initAnalytics(context);
    }

    private static FirebaseRemoteConfigValue value(String key) {
        try {
            FirebaseRemoteConfigValue value = AppConfig.RemoteConfigHolder.getValue(key);
            // A static source means the key has neither a fetched nor a default value, so null
            // lets the caller's fallback win; any failure in the lookup is treated the same way.
            return value.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC ? null : value;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getString(String key, String defaultValue) {
        FirebaseRemoteConfigValue value = value(key);
        return value == null ? defaultValue : value.asString();
    }

    public static long getLong(String key, long defaultValue) {
        FirebaseRemoteConfigValue value = value(key);
        try {
            // A value that isn't a number, such as "abc", makes asLong throw
            // IllegalArgumentException, and the fallback is returned instead.
            return value == null ? defaultValue : value.asLong();
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        FirebaseRemoteConfigValue value = value(key);
        try {
            // asBoolean throws the same exception for text it cannot read as true or false, which
            // again gives the fallback.
            return value == null ? defaultValue : value.asBoolean();
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    public static String getAdKeySuffix() {
        return getString("ad_key_suffix", "");
    }

    public static String getPromotionConfig() {
        return getString("promotion_config", "");
    }

    public static boolean isReportEnabled() {
        return getBoolean("report_enabled", false);
    }

    public static int getNotifyThreshold() {
        // The long is narrowed to int; with the key absent this is 0.
        return (int) getLong("notify_threshold", 0);
    }

    public static boolean useNotificationHelper() {
        return getBoolean("use_notification_helper", false);
    }

    public static int getLaunchCountLimit() {
        // Falls back to 10 when the key has neither a remote nor a default value.
        return (int) getLong("launch_count_limit", 10);
    }

    public static boolean isSkipScanEnabled() {
        return getBoolean("skip_scan_enabled", false);
    }

    public static long getCountdownMillis() {
        return getLong("countdown_millis", 5000L);
    }

    public static boolean shouldDismissOnFinish() {
        return getBoolean("dismiss_on_finish", false);
    }

    public static int getRateUsThreshold() {
        return (int) getLong("rate_us_threshold", 3);
    }

    public static String getConfigJson() {
        return getString("battery_scene_config", "");
    }

    public static String getCustomStyleConfig() {
        return getString("custom_style_config", "");
    }

    public static boolean isBackLaunchEnabled() {
        return getBoolean("back_launch_enabled", false);
    }

    public static boolean isFullScreenNotificationEnabled() {
        return getBoolean("full_screen_notification_enabled", false);
    }

    public static boolean isCleanResultAdEnabled() {
        // One of the few flags whose fallback is true, so it reads as enabled unless a value says
        // otherwise.
        return getBoolean("clean_result_ad_enabled", true);
    }

    public static boolean isNotificationDisabled() {
        return getBoolean("notification_disabled", false);
    }

    public static String getConfig() {
        return getString("battery_config", "");
    }

    public static boolean isNewRateDialog() {
        return getBoolean("new_rate_dialog", false);
    }

    public static long getQuickScanWaitMs() {
        return getLong("quick_scan_wait_ms", 3000L);
    }

    public static int getLaunchThreshold() {
        return (int) getLong("launch_threshold", 10);
    }
}
