/*
 * Keeps the app's settings in one SharedPreferences file and the purchase flag in a second, both
 * opened by init and reached through one lazily built shared instance. Key strings come from
 * KeyedStrings in a static block; typed setters write with apply, and typed getters fall back to a
 * default when a key is missing or holds another type. A second scheme stores values as strings
 * prefixed with a stamp built from formatToday, read back only while the current stamp still
 * matches. Time markers feed the three-minute checks that the scan methods return.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.MainThread;

import com.smart.cleaner.KeyedStrings;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppPreferences {

    /**
     * Name of the main file; init appends "_purchase" to it for the purchase file.
     */
    public static final String PREFS_NAME = KeyedStrings.decrypt("");

    private static final String optInKey = KeyedStrings.decrypt("");
    /**
     * Blank finals that the compiler requires the static block to assign exactly once.
     */
    private static final String lastCleanTimeKey;
    private static final String lastBoostTimeKey;
    private static final String userIdKey;
    private static final String showAdKey;
    private static final String vibrateEnabledKey;
    private static final String autoStartKey;
    private static final String notificationKey;
    private static final String supportedFeatureKey;
    private static final String rateDialogShownKey;
    private static final String premiumKey;
    private static final String adsDisabledKey;
    private static final String installTimeKey;
    private static final String lastCheckTimeKey;
    private static final String lastUpdateTimeKey;
    private static final String lastShowTimeKey;
    private static final String lastVersionKey;
    private static final String cachedRegionKey;
    private static final String deviceTokenKey;
    private static final String onboardingDoneKey;
    private static final String tutorialShownKey;
    private static final String lastRatingTimeKey;
    private static final String lastSavedTimeKey;
    private static final String lastPromptTimeKey;
    private static final String toggleKey;
    private static final String rebootedKey;
    private static final String firstLaunchKey;
    private static final String welcomeShownKey;
    private static final String installStartKey;
    private static final String launchCountKey;
    private static final String versionCodeKey;
    private static final String sessionCountKey;

    /**
     * Null until init runs, so any read or write through it before then throws
     * NullPointerException.
     */
    private SharedPreferences preferences;
    // The purchase state has a file of its own: no other setting, whatever its key, can write it.
    private SharedPreferences purchasePreferences;

    static {
        // Some decoded values are not stored.
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        // Static initializers run in source order, so PREFS_NAME and optInKey are decrypted before
        // any call in this block, and these calls run in the order written.
        lastCleanTimeKey = KeyedStrings.decrypt("");
        lastBoostTimeKey = KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        showAdKey = KeyedStrings.decrypt("");
        vibrateEnabledKey = KeyedStrings.decrypt("");
        autoStartKey = KeyedStrings.decrypt("");
        notificationKey = KeyedStrings.decrypt("");
        userIdKey = KeyedStrings.decrypt("");
        rateDialogShownKey = KeyedStrings.decrypt("");
        lastVersionKey = KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        deviceTokenKey = KeyedStrings.decrypt("");
        lastPromptTimeKey = KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        installTimeKey = KeyedStrings.decrypt("");
        lastShowTimeKey = KeyedStrings.decrypt("");
        lastCheckTimeKey = KeyedStrings.decrypt("");
        supportedFeatureKey = KeyedStrings.decrypt("");
        cachedRegionKey = KeyedStrings.decrypt("");
        lastUpdateTimeKey = KeyedStrings.decrypt("");
        adsDisabledKey = KeyedStrings.decrypt("");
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
        versionCodeKey = KeyedStrings.decrypt("");
        premiumKey = KeyedStrings.decrypt("");
        rebootedKey = KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        tutorialShownKey = KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        lastRatingTimeKey = KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        toggleKey = KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        installStartKey = KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        launchCountKey = KeyedStrings.decrypt("");
        onboardingDoneKey = KeyedStrings.decrypt("");
        firstLaunchKey = KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        lastSavedTimeKey = KeyedStrings.decrypt("");
        sessionCountKey = KeyedStrings.decrypt("");
        welcomeShownKey = KeyedStrings.decrypt("");
    }

    /**
     * SingletonHolder is loaded on the first call, and JVM class initialization builds the
     * instance once, even when several threads make that first call together.
     */
    public static AppPreferences getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {

        public static AppPreferences instance = new AppPreferences();
    }

    private AppPreferences() {
    }

    @MainThread
    public void init(Context context) {
        // Must run before any other instance method; calling it again replaces both handles with
        // what the given Context returns for the same two names.
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        purchasePreferences = context.getSharedPreferences(PREFS_NAME + "_purchase", Context.MODE_PRIVATE);
    }

    public void markPromptTime() {
        // getInstance() is this same object, so this flips the toggle key in its own apply()
        // before the time is written; markCleanTime and markBoostTime do the same.
        AppPreferences.getInstance().toggleFlag();
        preferences.edit().putLong(lastPromptTimeKey, System.currentTimeMillis()).apply();
    }

    public void markCleanTime() {
        AppPreferences.getInstance().toggleFlag();
        preferences.edit().putLong(lastCleanTimeKey, System.currentTimeMillis()).apply();
    }

    public void markBoostTime() {
        AppPreferences.getInstance().toggleFlag();
        preferences.edit().putLong(lastBoostTimeKey, System.currentTimeMillis()).apply();
    }

    public void markCheckTime() {
        // Unlike the three markers above, this and the following time markers write only their own
        // key and leave the toggle key alone.
        preferences.edit().putLong(lastCheckTimeKey, System.currentTimeMillis()).apply();
    }

    public void markUpdateTime() {
        preferences.edit().putLong(lastUpdateTimeKey, System.currentTimeMillis()).apply();
    }

    public void markRatingTime() {
        preferences.edit().putLong(lastRatingTimeKey, System.currentTimeMillis()).apply();
    }

    public void markLastSavedTime() {
        preferences.edit().putLong(lastSavedTimeKey, System.currentTimeMillis()).apply();
    }

    public void markInstallStart() {
        // A missing key reads as 0 through getLong, so only the first call stores the time and
        // later calls keep it; a stored 0 also counts as unset.
        if (getInstallStartTime() == 0) {
            preferences.edit().putLong(installStartKey, System.currentTimeMillis()).apply();
        }
    }

    public void markOnboardingDone() {
        preferences.edit().putBoolean(onboardingDoneKey, true).apply();
    }

    public void markWelcomeShown() {
        preferences.edit().putBoolean(welcomeShownKey, true).apply();
    }

    public void incrementLaunchCount() {
        // Reads then writes: a missing key reads 0, so the first call stores 1 and each later call
        // stores one more than it read.
        preferences.edit().putInt(launchCountKey, getLaunchCount() + 1).apply();
    }

    public void setNotificationEnabled(boolean enabled) {
        preferences.edit().putBoolean(notificationKey, enabled).apply();
    }

    public void setSessionCount(int value) {
        preferences.edit().putInt(sessionCountKey, value).apply();
    }

    public void setLastVersion(String value) {
        preferences.edit().putString(lastVersionKey, value).apply();
    }

    public void setDeviceToken(String value) {
        preferences.edit().putString(deviceTokenKey, value).apply();
    }

    public void setCachedRegion(String value) {
        preferences.edit().putString(cachedRegionKey, value).apply();
    }

    public void setInstallTime(long time) {
        // Writes installTimeKey, a different key from the one markInstallStart keeps.
        preferences.edit().putLong(installTimeKey, time).apply();
    }


    public void setFeatureSupported(boolean supported) {
        preferences.edit().putBoolean(supportedFeatureKey, supported).apply();
    }

    public void setLastShowTime(long time) {
        preferences.edit().putLong(lastShowTimeKey, time).apply();
    }

    public void setRebooted(boolean value) {
        preferences.edit().putBoolean(rebootedKey, value).apply();
    }

    public void setVibrateEnabled(boolean enabled) {
        preferences.edit().putBoolean(vibrateEnabledKey, enabled).apply();
    }

    public void setAutoStart(boolean enabled) {
        preferences.edit().putBoolean(autoStartKey, enabled).apply();
    }

    public void setAdsDisabled(boolean disabled) {
        preferences.edit().putBoolean(adsDisabledKey, disabled).apply();
    }

    public void setFirstLaunch(boolean value) {
        preferences.edit().putBoolean(firstLaunchKey, value).apply();
    }

    public void setRateDialogShown(boolean dialogShown) {
        preferences.edit().putBoolean(rateDialogShownKey, dialogShown).apply();
    }

    public void setOptedIn(boolean optedIn) {
        preferences.edit().putBoolean(optInKey, optedIn).apply();
    }

    public void toggleFlag() {
        // isToggled() defaults to true, so on a fresh file the first call stores false, the next
        // true, and so on.
        preferences.edit().putBoolean(toggleKey, !isToggled()).apply();
    }

    public void saveInt(String key, int value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public void saveLong(String key, long value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(key, value);
        edit.apply();
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public void saveBooleanNow(String key, boolean value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, value);
        // commit() writes to disk before returning, unlike apply() in the other savers; its
        // success result is dropped.
        edit.commit();
    }

    public void saveFlag(String key, boolean value) {
        // Stores true as 1 and false as 0 through the stamped string path; getFlag reverses it.
        saveIntAsString(key, value ? 1 : 0);
    }

    public void saveIntAsString(String key, int value) {
        // The int goes in as its decimal text, so 42 becomes "42" before the stamp is added.
        saveEncodedString(key, value + "");
    }

    public void saveEncodedString(String key, String value) {
        SharedPreferences.Editor edit = preferences.edit();
        // The stamp is two decoded parts around formatToday(); getStringStripped rebuilds it the
        // same way, so a value reads back only while formatToday() still yields the text it
        // yielded here.
        String datestamp = KeyedStrings.decrypt("") + formatToday() + KeyedStrings.decrypt("");
        edit.putString(key, datestamp + value);
        edit.apply();
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        // SharedPreferences throws ClassCastException when the key holds another type; the catch
        // returns defaultValue instead, as the long, int and String readers below also do.
        try {
            return preferences.getBoolean(key, defaultValue);
        } catch (ClassCastException hiddenKeysShareOneName) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key) {
        return getBooleanOrDefault(key, false);
    }

    public boolean getFlag(String key, boolean defaultValue) {
        // Passes the default as 1 or 0 and compares the result with 1, so any other stored number
        // gives false, and unparsable text falls back to the default. A flag saved true under the
        // current stamp reads "1" and returns true; under an older stamp the default decides.
        return getEncodedInt(key, defaultValue ? 1 : 0) == 1;
    }

    public long getLongOrDefault(String key, int defaultValue) {
        try {
            return preferences.getLong(key, defaultValue);
        } catch (ClassCastException hiddenKeysShareOneName) {
            return defaultValue;
        }
    }

    public long getLong(String key) {
        return getLongOrDefault(key, 0);
    }

    public int getIntOrDefault(String key, int def) {
        try {
            return preferences.getInt(key, def);
        } catch (ClassCastException hiddenKeysShareOneName) {
            return def;
        }
    }

    public int getInt(String key) {
        return getIntOrDefault(key, 0);
    }

    public int getEncodedInt(String key, int defaultValue) {
        // The default goes in as text so a missing or stale value parses back to it; default 5
        // yields "5" and then 5.
        return parseIntOrDefault(getStringStripped(key, defaultValue + ""), defaultValue);
    }

    private static int parseIntOrDefault(String intString, int defaultValue) {
        int value = defaultValue;
        try {
            // Non-numeric text prints its stack trace and leaves value at defaultValue.
            value = Integer.parseInt(intString);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return value;
    }

    public String getRawString(String key) {
        return getStringWithDefault(key, "");
    }

    public String getStringStripped(String key, String defValue) {
        String encoded = getStringWithDefault(key, defValue);
        String datestamp = KeyedStrings.decrypt("") + formatToday() + KeyedStrings.decrypt("");
        // Returns defValue when no text is found or the text does not start with the current
        // stamp, which includes values saved under an earlier stamp; matching text has the stamp
        // removed through replaceFirst, which reads the stamp as a regular expression.
        if (encoded != null && encoded.startsWith(datestamp)) {
            return encoded.replaceFirst(datestamp, "");
        }
        return defValue;
    }

    public String getStringWithDefault(String key, String defValue) {
        try {
            return preferences.getString(key, defValue);
        } catch (ClassCastException hiddenKeysShareOneName) {
            return defValue;
        }
    }

    public String getUserId() {
        return preferences.getString(userIdKey, KeyedStrings.decrypt(""));
    }

    public long getLastSavedTime() {
        return getLong(lastSavedTimeKey);
    }

    public long getLastRatingTime() {

        return getLong(lastRatingTimeKey);
    }

    public String getCachedRegion() {
        // Null when nothing is stored, since the default passed is null.
        return getStringWithDefault(cachedRegionKey, null);
    }

    public boolean isNotificationEnabled() {
        // Absent keys read true for notification, vibrate, show-ad and auto-start, but false for
        // the rate dialog, ads-disabled, first-launch, onboarding and welcome flags.
        return getBooleanOrDefault(notificationKey, true);
    }

    public boolean isVibrateEnabled() {
        return getBooleanOrDefault(vibrateEnabledKey, true);
    }

    public boolean isShowAdEnabled() {
        return getBooleanOrDefault(showAdKey, true);
    }

    public boolean isAutoStartEnabled() {
        return getBooleanOrDefault(autoStartKey, true);
    }

    public boolean isRateDialogShown() {
        return getBooleanOrDefault(rateDialogShownKey, false);
    }

    public boolean isPremium() {
        // False when the purchase file holds no value for the key.
        return purchasePreferences.getBoolean(premiumKey, false);
    }

    public void setPremium(boolean premium) {
        purchasePreferences.edit().putBoolean(premiumKey, premium).apply();
    }

    public boolean isAdsDisabled() {
        return getBooleanOrDefault(adsDisabledKey, false);
    }

    public boolean isFirstLaunch() {
        return getBooleanOrDefault(firstLaunchKey, false);
    }

    public boolean isOnboardingDone() {
        return getBooleanOrDefault(onboardingDoneKey, false);
    }

    public boolean isWelcomeShown() {
        return getBooleanOrDefault(welcomeShownKey, false);
    }

    public int getLaunchCount() {
        return getInt(launchCountKey);
    }

    public int getSessionCount() {
        return getInt(sessionCountKey);
    }

    public long getInstallTime() {
        return getLong(installTimeKey);
    }

    public long getInstallStartTime() {
        return getLong(installStartKey);
    }

    public boolean isFeatureSupported() {
        // Below API 18 this returns false whatever is stored; from API 18 on it returns the stored
        // flag, false when absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return getBooleanOrDefault(supportedFeatureKey, false);
        } else {
            return false;
        }
    }

    public boolean isTutorialShown() {
        // isTutorialShown, isOptedIn and isToggled each default to true when the key is absent.
        return getBooleanOrDefault(tutorialShownKey, true);
    }

    public boolean isOptedIn() {
        return getBooleanOrDefault(optInKey, true);
    }

    public boolean isToggled() {
        return getBooleanOrDefault(toggleKey, true);
    }

    public long getLastCleanTime() {
        return getLong(lastCleanTimeKey);
    }

    public long getLastBoostTime() {
        return getLong(lastBoostTimeKey);
    }

    public long getLastCheckTime() {
        return getLong(lastCheckTimeKey);
    }

    public long getLastUpdateTime() {
        return getLong(lastUpdateTimeKey);
    }

    public long getLastShowTime() {
        return getLong(lastShowTimeKey);
    }

    public long getLastPromptTime() {
        return getLong(lastPromptTimeKey);
    }

    public String getVersionCode() {
        // Stored as a String, "1" when absent or of another type.
        return getStringWithDefault(versionCodeKey, String.valueOf(1));
    }

    public boolean isPromptDue() {
        final long lastPromptTime = getLastPromptTime();
        // 3 * 60 * 1000 is 180000 ms, three minutes. Due when never marked (0) or when strictly
        // more than that has passed: marked at t, a read at t + 200000 is due, at t + 100000 it is
        // not.
        return lastPromptTime == 0 || System.currentTimeMillis() - lastPromptTime > 3 * 60 * 1000;
    }

    public boolean isRecentPrompt() {
        final long lastPromptTime = getLastPromptTime();
        // Strictly less than three minutes counts as recent, so exactly 180000 ms after the mark
        // neither this nor isPromptDue is true; an unset mark of 0 gives a huge gap and so false.
        return System.currentTimeMillis() - lastPromptTime < 3 * 60 * 1000;
    }

    public boolean isUpdateDue() {
        final long lastUpdateTime = getLastUpdateTime();
        // Same rule as isPromptDue, applied to the update time.
        return lastUpdateTime == 0 || System.currentTimeMillis() - lastUpdateTime > 3 * 60 * 1000;
    }

    public boolean isCheckDue() {
        final long lastCheckTime = getLastCheckTime();
        // No zero check: an unset time of 0 leaves the whole clock value as the gap, which exceeds
        // three minutes, so it counts as due.
        return System.currentTimeMillis() - lastCheckTime > 3 * 60 * 1000;
    }

    // The scan screens' checks of the times BoostActionHelper marks: cooler, boost, battery
    public boolean shouldShowFirstScan() {
        // First scan maps to the update time, second to the prompt time, third to the check time;
        // each only forwards the three-minute test.
        return isUpdateDue();
    }

    public boolean shouldShowSecondScan() {
        return isPromptDue();
    }

    public boolean shouldShowThirdScan() {
        return isCheckDue();
    }

    private String formatToday() {
        // A new formatter on each call, in the default locale and time zone, formats the current
        // time with a decoded pattern; stamping and stripping both call it, so their results must
        // agree for a value to read back.
        SimpleDateFormat format = new SimpleDateFormat(KeyedStrings.decrypt(""));
        return format.format(new Date());
    }

}
