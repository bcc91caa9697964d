/*
 * Persists one boolean through PrefsManager; it reads false until setAlertDismissed writes a
 * value.
 */
package support.privacy;

import com.smart.cleaner.utils.PrefsManager;

/** Whether the user closed the vault's tip. */
public class AlertPrefs {
    private static final String KEY = "privacy_alert_dismissed";

    public static boolean isAlertDismissed() {
        return PrefsManager.getInstance().getBooleanWithDefault(KEY, false);
    }

    public static void setAlertDismissed(boolean dismissed) {
        PrefsManager.getInstance().putBoolean(KEY, dismissed);
    }
}
