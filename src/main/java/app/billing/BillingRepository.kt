package app.billing

import android.content.Context
import com.tool.fast.smart.cleaner.R
import model.NameCountPair
import model.RiskInfo

/**
 * What the paywall screens list: the VIP features (label and icon) and one price row per product that
 * BillingManager loaded, in the same order, so that row i buys BillingManager.getProductDetail(i).
 */
object BillingRepository {

    fun getFunctionList(
        context: Context,
        withPrice: Boolean = false,
        prices: List<RiskInfo> = emptyList()
    ): MutableList<NameCountPair> {
        val list = mutableListOf(
            NameCountPair(context.getString(R.string.billing_feature_no_ads), R.drawable.billing_ic_no_ads),
            NameCountPair(context.getString(R.string.billing_feature_auto_clean), R.drawable.billing_ic_auto_clean),
            NameCountPair(context.getString(R.string.billing_feature_auto_scan), R.drawable.billing_ic_auto_scan)
        )
        if (withPrice && prices.isNotEmpty()) {
            list.add(NameCountPair(context.getString(R.string.billing_guide_price, prices.last().detail), R.drawable.billing_ic_price))
        }
        return list
    }

    fun getPriceList(context: Context): MutableList<RiskInfo> {
        return BillingManager.getProductDetailsList().map {
            RiskInfo(
                it.title, it.description, it.price, it.originalPrice,
                if (it.freeTrialPeriod.isNotEmpty()) context.getString(R.string.billing_free_trial) else ""
            )
        }.toMutableList()
    }
}
