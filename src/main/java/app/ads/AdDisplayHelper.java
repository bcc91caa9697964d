package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import app.adcore.AdLoader;
import bs.purchase.PurchaseStats;

/**
 * Shows an ad of the ad SDK: in a container of a screen (a native ad row) or over an activity (full screen).
 * VIP users get no ads. When the ad is in place the callback's onFinished runs.
 */
public final class AdDisplayHelper {

    public interface AdCallback {
        void onFinished();
    }

    static final String FULL_SCREEN_KEY = "feature_full_screen";

    private AdDisplayHelper() {
    }

    // style: the ad SDK's layout style for the native ad
    public static void showAd(Context context, ViewGroup container, String key, int style, AdCallback callback) {
        if (PurchaseStats.isPremium()) {
            return;
        }
        AdLoader loader = AdLoader.getInstance(context);
        if (loader.isAdReady(key)) {
            loader.showAd(key, container);
            finished(callback);
            return;
        }
        loader.loadAd(key, new app.adcallback.AdCallback() {
            @Override
            public void onAdLoaded(String placementId, String platform) {
                loader.showAd(key, container);
                finished(callback);
            }
        });
    }

    public static void showAd(Activity activity, AdCallback callback) {
        if (PurchaseStats.isPremium()) {
            return;
        }
        AdLoader loader = AdLoader.getInstance(activity);
        if (loader.isAdReady(FULL_SCREEN_KEY)) {
            loader.showAd(FULL_SCREEN_KEY);
            finished(callback);
        } else {
            loader.loadAd(FULL_SCREEN_KEY);
        }
    }

    public static void show(Activity activity, AdCallback callback) {
        showAd(activity, callback);
    }

    private static void finished(AdCallback callback) {
        if (callback != null) {
            callback.onFinished();
        }
    }
}
