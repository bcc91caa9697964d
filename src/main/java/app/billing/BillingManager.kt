/*
 * Wraps the Play Billing client in one shared object that connects, reads owned purchases and
 * product details, starts purchase flows and reports results to a single registered
 * PurchaseCallback. initBillingClient builds the client, can first check that a package is
 * installed and a feature is supported, then connects; a successful setup starts both the purchase
 * query and the product detail query. Purchases from queries and from the purchase listener go
 * through handlePurchase, which acknowledges them when needed and sends each outcome to
 * updatePurchases. A timer started alongside setup reports "not purchased" if no outcome arrives
 * in time, so a registered callback still hears back when billing stalls.
 */
package app.billing

import android.app.Activity
import android.content.Context
import app.log.LogUtil
import app.remoteconfig.AppConfig
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.utils.PackageUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object BillingManager {

    /**
     * Exposed as a plain static field for Java callers and used as the log tag by many calls here.
     */
    @JvmField
    val TAG = KeyedStrings.decrypt("")
    /**
     * Fallback product ids that getSkus returns when the remote config value cannot be split into
     * ids.
     */
    private val defaultSkus = listOf(
        KeyedStrings.decrypt(""), KeyedStrings.decrypt(""),
        KeyedStrings.decrypt("")
    )

    private var billingClient: BillingClient? = null
    /**
     * Set when setup reports back and cleared on disconnect; queryPurchases and launchBillingFlow
     * do nothing while it is false.
     */
    private var isReady = false
    /**
     * Only one listener is held; setCallback replaces any earlier one, and events that arrive
     * before registration are dropped.
     */
    private var mPurchaseCallback: PurchaseCallback? = null
    /**
     * Reset at the start of initBillingClient and set by every updatePurchases run, whether or not
     * anything was bought; the timer in initBillingClient reads it to decide whether to send a
     * fallback result.
     */
    private var loadProductsSuccess: Boolean = false
    /**
     * Holds the last non-empty detail list from a successful query, in the order the library
     * returned it, and stays empty until then.
     */
    private var mProductDetailsList: List<SkuDetails> = ArrayList()

    /**
     * Both hooks default to doing nothing, so a subclass overrides only the events it needs.
     */
    abstract class PurchaseCallback {
        open fun onProductDetailsLoaded(
            productDetails: List<SkuDetails>        ) {}
        // update is false only when setup returns code 2 or 3, the checked package is missing or
        // the checked feature is unsupported; every other report passes true.
        open fun onPurchasesRefreshed(
            purchased: Boolean,
            update: Boolean
        ) {}
    }

    /**
     * Code 0 starts the owned-purchase query and the product detail query together, codes 2 and 3
     * report not purchased with update false, and any other code is only logged, which leaves the
     * timer in initBillingClient to report.
     */
    fun onBillingSetupFinished(billingResult: BillingResult) {
        LogUtil.i(TAG, KeyedStrings.decrypt("") + billingResult.responseCode)
        when (billingResult.responseCode) {
            0 -> {
                queryPurchases()
                queryProductDetails(KeyedStrings.decrypt(""), getSkus())
            }
            2 -> {
                LogUtil.i(TAG, billingResult.debugMessage)
                updatePurchases(false, false)
            }
            3 -> {
                LogUtil.i(TAG, billingResult.debugMessage)
                updatePurchases(false, false)
            }
            else -> {
                LogUtil.i(TAG, billingResult.debugMessage)
            }
        }
    }

    private fun connectBillingClient() {
        LogUtil.i(TAG, KeyedStrings.decrypt(""))
        // Skips the connection when the client is already ready; while billingClient is null the
        // safe calls make this a no-op.
        if (billingClient?.isReady() != true) {
            LogUtil.i(TAG, KeyedStrings.decrypt(""))
            billingClient?.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // Set before dispatching so that queryPurchases, which the dispatch calls,
                    // passes its isReady check.
                    isReady = true
                    BillingManager.onBillingSetupFinished(billingResult)
                }

                // Reconnects immediately each time the service drops.
                override fun onBillingServiceDisconnected() {
                    LogUtil.i(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""))
                    isReady = false
                    connectBillingClient()
                }
            })
        }
    }


    @JvmStatic
    fun getProductDetail(id: Int): SkuDetails {
        // id indexes the detail list in library order and must be below its size; before details
        // load the list is empty, so any id throws.
        return mProductDetailsList[id]
    }

    @JvmStatic
    fun getProductDetailsList(): List<SkuDetails> {
        return mProductDetailsList
    }

    @JvmStatic
    fun launchBillingFlow(activity: Activity, productDetail: SkuDetails) {
        // Does nothing when the client is not ready or not built; the purchase outcome arrives
        // later through onPurchasesUpdated, not through this call.
        if (isReady) {
            if (billingClient != null) {
                val productDetailsParamsList = BillingFlowParams.newBuilder()
                    .setSkuDetails(productDetail)
                    .build()

                billingClient!!.launchBillingFlow(activity, productDetailsParamsList)
            }
        }
    }

    private fun handlePurchase(purchase: Purchase) {
        LogUtil.i(
            TAG,
            KeyedStrings.decrypt("") + purchase + KeyedStrings.decrypt("") + purchase.isAcknowledged
        )

        // Pending or other non-purchased states report purchased false at once.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            CoroutineScope(Dispatchers.Main).launch {
                // An unacknowledged purchase reports true only after acknowledgement returns OK;
                // an already acknowledged one reports true straight away.
                if (!purchase.isAcknowledged) {
                    val acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                    // If the client is null the call is skipped and nothing is reported for this
                    // purchase.
                    getBillingClient()?.acknowledgePurchase(
                        acknowledgePurchaseParams
                    ) { billingResult: BillingResult ->
                        LogUtil.i(
                            KeyedStrings.decrypt(""),
                            KeyedStrings.decrypt("") + billingResult.responseCode
                        )
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            updatePurchases(true)
                        } else {
                            updatePurchases(false)
                        }
                    }
                } else {
                    updatePurchases(true)
                }
            }
        } else {
            updatePurchases(false)
        }
    }

    /**
     * Every purchase outcome ends here and is posted to the main thread. A batch of several
     * purchases fires the callback once per purchase, so the last delivered outcome is the one
     * left standing.
     */
    private fun updatePurchases(
        purchased: Boolean,
        update: Boolean = true
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            LogUtil.i(
                KeyedStrings.decrypt(""),
                KeyedStrings.decrypt("") + purchased
            )
            loadProductsSuccess = true
            mPurchaseCallback?.onPurchasesRefreshed(purchased, update)
        }
    }

    @JvmStatic
    fun init(context: Context) {
       // Runs the full setup with the package and feature checks turned on.
       initBillingClient(context, true)
    }

    @JvmStatic
    fun initBillingClient(context: Context, delay: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            LogUtil.i(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""))
            // Cleared before the timer starts so a result from an earlier setup does not suppress
            // this run's fallback.
            loadProductsSuccess = false
            launch {
                withContext(Dispatchers.IO) {
                    // Example: with a timeout of 3000, a purchase result at 1200 sets
                    // loadProductsSuccess and the timer stays silent; if nothing is reported by
                    // 3000, the callback gets purchased false with update true.
                    val timeOut = AppConfig.getBillingTimeout()
                    kotlinx.coroutines.delay(timeOut)
                    if (!loadProductsSuccess) {
                        LogUtil.i(
                            KeyedStrings.decrypt(""),
                            KeyedStrings.decrypt("") + timeOut + KeyedStrings.decrypt("")
                        )
                        updatePurchases(false)
                    }
                }
            }

            launch {
                // The client is stored before the checks, so getBillingClient returns it even when
                // a check below ends this coroutine without connecting.
                billingClient = BillingClient.newBuilder(context)
                    .enablePendingPurchases()
                    .setListener { billingResult: BillingResult, purchases: List<Purchase>? ->
                        onPurchasesUpdated(
                            billingResult,
                            purchases
                        )
                    }.build()

                if (delay) {
                    // 检查Google Play Service是否存在, 或版本过低
                    val googlePlayPkg = KeyedStrings.decrypt("")
                    val packageManager = context.packageManager
                    val googlePlayServiceInstalled =
                        PackageUtils.isPackageInstalled(googlePlayPkg, packageManager)
                    // 没有Google Play Service示例
                    if (!googlePlayServiceInstalled) {
                        LogUtil.i(
                            KeyedStrings.decrypt(""),
                            KeyedStrings.decrypt("")
                        )
                        updatePurchases(false, false)
                        return@launch
                    }
                    // 检查Billing API版本是否达标
                    val billingSetupInitResult = billingClient?.isFeatureSupported(KeyedStrings.decrypt(""))
                    billingSetupInitResult?.let { result ->
                        when (result.responseCode) {
                            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                                LogUtil.i(
                                    KeyedStrings.decrypt(""),
                                    KeyedStrings.decrypt("")
                                )
                                // 版本过低
                                updatePurchases(false, false)
                                return@launch
                            }

                            else -> {
                                // 版本合适，什么都不处理
                            }
                        }
                    }
                }

                connectBillingClient()
            }
        }
    }

    private fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        LogUtil.i(
            TAG,
            KeyedStrings.decrypt("") + billingResult.responseCode + " " + billingResult.debugMessage
        )
        // Only OK with a non-null list processes purchases; SERVICE_DISCONNECTED reconnects, and
        // cancellations and other errors are only logged and send no callback.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (purchases != null) {
                    for (purchase in purchases) {
                        handlePurchase(purchase)
                    }
                }
            }

            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                LogUtil.i(TAG, billingResult.debugMessage)
            }

            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                connectBillingClient()
            }

            else -> {
                LogUtil.i(TAG, billingResult.debugMessage)
            }
        }
    }

    private fun queryPurchases() {
        // Skipped until setup has reported back.
        if (isReady && billingClient != null) {
            billingClient?.queryPurchasesAsync(KeyedStrings.decrypt("")) { billingResult, purchases ->
                onQueryPurchases(
                    billingResult,
                    purchases
                )
            }
        }
    }

    private fun onQueryPurchases(billingResult: BillingResult, purchases: List<Purchase>) {
        LogUtil.i(TAG, KeyedStrings.decrypt("") + billingResult.responseCode)
        // A non-OK result reports nothing here, so the timer is the only fallback; an empty list
        // reports purchased false.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            if (purchases.size == 0) {
                LogUtil.i(TAG, KeyedStrings.decrypt(""))
                updatePurchases(false)
            } else {
                for (purchase in purchases) {
                    LogUtil.i(
                        TAG,
                        KeyedStrings.decrypt("") + purchase.purchaseState
                    )
                    handlePurchase(purchase)
                }
            }
        }
    }

    private fun queryProductDetails(productType: String, productSkus: List<String>) {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(productSkus)
            .setType(productType)
            .build()

        LogUtil.i(TAG, KeyedStrings.decrypt("") + productType)
        billingClient?.querySkuDetailsAsync(params) { billingResult: BillingResult, productDetailsList: List<SkuDetails>? ->
            onProductDetailsResponse(billingResult, productDetailsList)
        }
    }

    private fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetails: List<SkuDetails>?
    ) {
        LogUtil.i(TAG, KeyedStrings.decrypt("") + billingResult.responseCode)
        // On OK, a null or empty list keeps the previous details and skips the callback; only a
        // non-empty list replaces mProductDetailsList and notifies the listener.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                val tmpList = productDetails ?: emptyList()
                if (tmpList.isNotEmpty()) {
                    LogUtil.i(TAG, KeyedStrings.decrypt("") + productDetails)
                    if (productDetails != null) {
                        mProductDetailsList = productDetails
                        mPurchaseCallback?.onProductDetailsLoaded(mProductDetailsList)
                    }
                }
            }

            else -> {
                LogUtil.i(TAG, KeyedStrings.decrypt("") + billingResult.debugMessage)
            }
        }
    }

    /**
     * Splits the remote config value into product ids and returns defaultSkus if the split throws
     * or yields no items.
     */
    fun getSkus(): List<String> {
        val skuConfig = AppConfig.getSkuConfig()
        try {
            val skus = skuConfig.split(KeyedStrings.decrypt(""))
            if (skus.isNotEmpty()) {
                return skus
            }
        } catch (e: Exception) {
            return defaultSkus
        }
        return defaultSkus
    }

    @JvmStatic
    fun setCallback(callback: PurchaseCallback) {
        mPurchaseCallback = callback
    }

    fun getBillingClient(): BillingClient? {
        return billingClient
    }

    /**
     * Replaces the shared client without reconnecting, so isReady still reflects the previous
     * client.
     */
    fun setBillingClient(client: BillingClient?) {
        billingClient = client
    }
}
