/*
 * Shows a guide version of the subscription offer: a looping Lottie animation above a
 * single-column feature list built together with the loaded prices, plus subscribe and close
 * buttons. Subscribe always buys the last entry of the price list from BillingRepository, through
 * BillingManager.launchBillingFlow. The purchase callback is installed on each resume and before
 * each purchase; on resume the billing client is also re-initialised. The first successful refresh
 * records the purchase status, opens VipBillingResultActivity and closes this screen.
 */
package com.smart.cleaner.vip.billing.activity

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import app.billing.BillingManager
import app.billing.BillingRepository
import app.context.Analytics
import app.log.LogUtil
import model.PriceInfo
import bs.purchase.PurchaseStats

import com.airbnb.lottie.LottieComposition
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.app.ui.base.BaseActivity
import com.smart.cleaner.utils.StatusBarUtils
import com.smart.cleaner.utils.ToastUtils
import com.smart.cleaner.vip.billing.adapter.BillingGuideListAdapter
import com.tool.fast.smart.cleaner.R

import kotlinx.android.synthetic.main.bd.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

class VipBillingGuideActivity : BaseActivity() {
    private val mainScope = MainScope()
    private var mChooseIndex = 0
    /**
     * Filled only once, in initBillingFunctionRecycleView; no product-details handler refreshes
     * it, so an empty list keeps the subscribe tap showing a toast on this screen.
     */
    private var mBillingPriceList: List<PriceInfo> = mutableListOf()
    private var mHasUpdatePurchaseStatus = false

    /**
     * Prices are loaded first because the feature list is built from them: getFunctionList
     * receives the price list along with the true flag.
     */
    private fun initBillingFunctionRecycleView() {
        mBillingPriceList =
            BillingRepository.getPriceList(this@VipBillingGuideActivity)
        val functionList =
            BillingRepository.getFunctionList(
                this@VipBillingGuideActivity,
                true, mBillingPriceList
            )
        val adapter = BillingGuideListAdapter(functionList)
        function_recyeleview.layoutManager = LinearLayoutManager(this@VipBillingGuideActivity)
        function_recyeleview.adapter = adapter
    }

    private fun initView() {
        findViewById<ViewGroup>(R.id.ui).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        val composition =
            LottieComposition.Factory.fromFileSync(this, KeyedStrings.decrypt(""))
        // The loader can return null, in which case no composition is set, but the repeat and play
        // calls below still run.
        composition?.let {
            lottieView.setComposition(it)
        }
        lottieView.repeatCount = ValueAnimator.INFINITE
        lottieView.playAnimation()
        initBillingFunctionRecycleView()
        subscribe.setOnClickListener {
            if (mBillingPriceList.size == 0) {
                ToastUtils.showToast(
                    applicationContext,
                    getString(R.string.n4)
                )
                return@setOnClickListener
            }
            Analytics.onEventAndSessionValue(
                this@VipBillingGuideActivity,
                KeyedStrings.decrypt(""),
                mChooseIndex.toString()
            )
            // Installing the purchase callback before the flow starts lets the result reach the
            // handler that navigates away.
            setBillingPurchaseListener()
            // 订阅
            // 购买价格列表中的最后一项
            mChooseIndex = mBillingPriceList.size - 1
            BillingManager.launchBillingFlow(
                this@VipBillingGuideActivity,
                BillingManager.getProductDetail(mChooseIndex)
            )
        }
        close_btn.setOnClickListener {
            Analytics.onEvent(this@VipBillingGuideActivity, KeyedStrings.decrypt(""))
            finish()
        }

        Analytics.onEvent(
            this@VipBillingGuideActivity,
            KeyedStrings.decrypt("")
        )
    }

    private fun setBillingPurchaseListener() {
        // This callback overrides only the purchase refresh, so product details that load later do
        // not rebuild the list.
        BillingManager.setCallback(object : BillingManager.PurchaseCallback() {
            override fun onPurchasesRefreshed(success: Boolean, restored: Boolean) {
                LogUtil.i(
                    KeyedStrings.decrypt(""),
                    KeyedStrings.decrypt("") +
                            success
                )
                if (!success)
                    return
                // Acted on at most once per activity; the flag also makes onResume skip restarting
                // billing.
                if (!mHasUpdatePurchaseStatus) {
                    LogUtil.i(
                        KeyedStrings.decrypt(""),
                        KeyedStrings.decrypt("")
                    )
                    Analytics.onEventAndSession(
                        this@VipBillingGuideActivity,
                        KeyedStrings.decrypt("")
                    )
                    mHasUpdatePurchaseStatus = true
                    PurchaseStats.updatePurchaseStatus(success, true)
                    startActivityForResult(
                        Intent(
                            this@VipBillingGuideActivity,
                            VipBillingResultActivity::class.java
                        ), 1234
                    )
                    finish()
                }
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 初始化状态栏属性
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bd)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()
        // Stops the endlessly repeating animation started in initView.
        lottieView?.cancelAnimation()
    }

    override fun onResume() {
        super.onResume()
        if (mHasUpdatePurchaseStatus) {
            return
        }
        // Each resume before a handled purchase re-installs this screen's callback and restarts
        // the client, so a completed purchase is picked up.
        setBillingPurchaseListener()
        BillingManager.initBillingClient(applicationContext, false)
    }
}
