package app.exit;

import android.app.Activity;

import app.adcallback.AdCallback;
import app.adcore.AdLoader;
import app.context.AppContextHolder;
import bs.purchase.PurchaseStats;

/**
 * Shows the exit ad when the main screen finishes: while the ad is up the exit is pending, and when it closes the
 * screen finishes. VIP users get no exit ad.
 */
public final class ExitInterceptor {

    static final String EXIT_AD_KEY = "exit_full_screen";
    private static final ExitInterceptor instance = new ExitInterceptor();

    public boolean pending;

    private ExitInterceptor() {
    }

    public static ExitInterceptor getInstance() {
        return instance;
    }

    public boolean isReady() {
        return !pending && !PurchaseStats.isPremium()
                && AdLoader.getInstance(AppContextHolder.get()).isAdReady(EXIT_AD_KEY);
    }

    public void show(Activity activity) {
        pending = true;
        AdLoader loader = AdLoader.getInstance(activity);
        loader.setAdCallback(EXIT_AD_KEY, new AdCallback() {
            @Override
            public void onAdClosed(String placementId, String error) {
                activity.finish();
            }
        });
        loader.showAd(EXIT_AD_KEY);
    }
}
