package app.billing

import android.content.Context
import com.tool.fast.smart.cleaner.R
import model.VipFeature
import model.PriceInfo

/**
 * What the paywall screens list: the VIP features (label and icon) and one price row per product that
 * BillingManager loaded, in the same order, so that row i buys BillingManager.getProductDetail(i).
 */
object BillingRepository {

    fun getFunctionList(
        context: Context,
        withPrice: Boolean = false,
        prices: List<PriceInfo> = emptyList()
    ): MutableList<VipFeature> {
        val list = mutableListOf(
            VipFeature(context.getString(R.string.billing_feature_no_ads), R.drawable.billing_ic_no_ads),
            VipFeature(context.getString(R.string.billing_feature_auto_clean), R.drawable.billing_ic_auto_clean),
            VipFeature(context.getString(R.string.billing_feature_auto_scan), R.drawable.billing_ic_auto_scan)
        )
        if (withPrice && prices.isNotEmpty()) {
            list.add(VipFeature(context.getString(R.string.billing_guide_price, prices.last().price), R.drawable.billing_ic_price))
        }
        return list
    }

    fun getPriceList(context: Context): MutableList<PriceInfo> {
        return BillingManager.getProductDetailsList().map {
            PriceInfo(
                it.title, it.description, it.price, it.originalPrice,
                if (it.freeTrialPeriod.isNotEmpty()) context.getString(R.string.billing_free_trial) else ""
            )
        }.toMutableList()
    }
}
