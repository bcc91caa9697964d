package bs.purchase;

import app.prefs.AppPreferences;
import app.remoteconfig.AppConfig2;

/**
 * The app's one purchase state: whether a VIP subscription is active. BillingManager's purchase callback feeds it
 * (record / updatePurchaseStatus) and it is kept in AppPreferences' premium key, which isPremium() reads.
 */
public final class PurchaseStats {

    private PurchaseStats() {
    }

    // purchased: whether an active purchase was found; update: whether the billing service gave an answer at all
    public static void record(boolean purchased, boolean update) {
        if (update) {
            AppPreferences.getInstance().setPremium(purchased);
        }
    }

    public static void updatePurchaseStatus(boolean purchased, boolean update) {
        record(purchased, update);
    }

    public static boolean isPremium() {
        return AppPreferences.getInstance().isPremium();
    }

    public static boolean isPurchased() {
        return isPremium();
    }

    public static boolean isVip() {
        return isPremium();
    }

    public static boolean isSubscribed() {
        return isPremium();
    }

    public static boolean isActive() {
        return isPremium();
    }

    // The remote-config flag named by the key.
    public static boolean isEnabled(String key) {
        return AppConfig2.getBoolean(key, false);
    }

    public static boolean shouldShowNoAdEntry() {
        return !isPremium();
    }

    public static boolean shouldShowNoAdsEntry() {
        return shouldShowNoAdEntry();
    }
}
