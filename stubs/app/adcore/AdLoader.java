// Stand-in for the ad SDK's loader (ads are an outside service that is not rebuilt here). It has no ad to show:
// every load ends in onError on the main thread, and no ad is ever ready.
package app.adcore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import app.adcallback.AdCallback;

import java.util.HashMap;
import java.util.Map;

public final class AdLoader {

    public interface AdFilter {
        boolean isAllowed(String bidderCode, String auctionId, String adUnitId);
    }

    private static final String TAG = "AdLoader";
    private static final String NO_AD = "no ad available";
    private static AdLoader instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, AdCallback> callbacks = new HashMap<>();
    private AdFilter adFilter;

    public static synchronized AdLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AdLoader();
        }
        return instance;
    }

    public void setAdFilter(AdFilter filter) {
        adFilter = filter;
    }

    public void initialize() {
        Log.d(TAG, "initialize, filter " + adFilter);
    }

    public boolean isAdReady(String key) {
        return false;
    }

    public void setAdCallback(String key, AdCallback callback) {
        callbacks.put(key, callback);
    }

    public void loadAd(String key) {
        loadAd(key, callbacks.get(key));
    }

    public void loadAd(String key, AdCallback callback) {
        Log.d(TAG, "load " + key);
        if (callback != null) {
            handler.post(() -> callback.onError(key, NO_AD));
        }
    }

    public void loadAdWithCallback(String key, AdCallback callback) {
        setAdCallback(key, callback);
        loadAd(key, callback);
    }

    public void showAd(String key) {
        showAd(key, null);
    }

    // Never reached with an ad: none is ever ready. The key's callback hears why.
    public void showAd(String key, ViewGroup container) {
        AdCallback callback = callbacks.get(key);
        if (callback != null) {
            handler.post(() -> callback.onAdClosed(key, NO_AD));
        }
    }
}
