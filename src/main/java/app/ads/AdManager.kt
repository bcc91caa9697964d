/*
 * Passes ad requests to the shared AdLoader, first running each key through addSuffixedKey so that
 * remote config can append a suffix. setupAdListener installs a filter that defers to TCUtil, then
 * initializes the loader. Loading and showing stop early when isDisabled is true. Readiness checks
 * report false for premium users without asking the loader. Callbacks are attached under the
 * suffixed key, so every entry point has to derive the key the same way.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import app.adcallback.AdCallback
import app.adcore.AdLoader
import app.context.Analytics
import app.log.LogUtil
import app.prefs.AppPreferences
import bs.purchase.PurchaseStats
import app.remoteconfig.AppConfig2
import com.ad.report.TCUtil
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.SmartCleanerApp

internal object AdManager {
    private val TAG: String = AdManager::class.java.getSimpleName()

    @JvmStatic
    fun addSuffixedKey(baseKey: String): String {
        val countryCode = AppConfig2.getAdKeySuffix()
        // The first call that sees a non-empty suffix while the welcome flag is unset reports the
        // suffix once and sets the flag, so later calls skip this block.
        if (!TextUtils.isEmpty(countryCode) && !AppPreferences.getInstance().isWelcomeShown()) {
            AppPreferences.getInstance().markWelcomeShown()
            Analytics.sendEventWithLabel(
                SmartCleanerApp.getContext(),
                KeyedStrings.decode(""),
                countryCode
            )
        }
        // A key gets the suffix only when it equals one decoded name or contains one of two
        // decoded fragments; for example key k and suffix x give k_x, and an empty suffix leaves
        // every key unchanged.
        if (!TextUtils.isEmpty(countryCode)
            && (TextUtils.equals(baseKey, KeyedStrings.decode("")) || baseKey.contains(
                KeyedStrings.decode(""),
            )
                    || baseKey.contains(KeyedStrings.decode("")))
        ) {
            val suffixed = baseKey + "_" + countryCode
            LogUtil.i(LogUtil.DEFAULT_TAG, KeyedStrings.decode("") + suffixed)
            return suffixed
        }
        LogUtil.i(LogUtil.DEFAULT_TAG, KeyedStrings.decode("") + baseKey)
        return baseKey
    }

    private fun isTcAllowed(
        context: Context,
        bidderCode: String?,
        auctionId: String?,
        adUnitId: String?,
    ): Boolean {
        return TCUtil.isAllowed(context)
    }

    fun setupAdListener(context: Context) {
        // The filter is set before initialize, so it is already in place when the loader starts.
        AdLoader.getInstance(context).setAdFilter { bidderCode, auctionId, adUnitId ->
            isTcAllowed(
                context,
                bidderCode,
                auctionId,
                adUnitId,
            )
        }

        AdLoader.getInstance(context).initialize()
    }

    fun isBlocked(context: Context, key: String): Boolean {
        if (isDisabled(context)) {
            return true
        }
        // Returns true only when an ad for the suffixed key is ready and the user is not premium.
        return isLoaded(context, addSuffixedKey(key))
    }

    /**
     * Expects a key that is already suffixed. Premium users get false without a loader call, so
     * dismissAd shows nothing for them.
     */
    fun isLoaded(context: Context, key: String): Boolean {
        if (PurchaseStats.isPremium()) {
            return false
        }
        val loaded: Boolean = AdLoader.getInstance(context).isAdReady(key)
        return loaded
    }

    fun requestAd(context: Context, key: String) {
        if (isDisabled(context)) {
            return
        }
        AdLoader.getInstance(context).loadAd(addSuffixedKey(key))
    }

    fun loadAd(context: Context, key: String, callback: AdCallback?) {
        // Takes the same path as showAd: it loads with the callback attached.
        showAd(context, key, callback)
    }

    fun showAd(context: Context, key: String, callback: AdCallback?) {
        if (isDisabled(context)) {
            return
        }
        AdLoader.getInstance(context).loadAdWithCallback(addSuffixedKey(key), callback)
    }

    fun prepareAd(context: Context, key: String, callback: AdCallback?) {
        val suffixedKey: String = addSuffixedKey(key)
        // Binds the callback to the suffixed key without loading, and unlike the other entry
        // points it does not consult isDisabled.
        AdLoader.getInstance(context).setAdCallback(suffixedKey, callback)
    }

    fun dismissAd(activity: Activity, key: String) {
        val suffixedKey: String = addSuffixedKey(key)
        // Shows the ad only when it is already ready and otherwise does nothing; this path never
        // starts a load.
        if (isLoaded(activity, suffixedKey)) {
            AdLoader.getInstance(activity).showAd(suffixedKey)
        }
    }

    private fun isDisabled(context: Context): Boolean {
        return false
    }
}
