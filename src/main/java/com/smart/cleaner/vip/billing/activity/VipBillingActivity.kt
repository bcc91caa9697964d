/*
 * Shows the main subscription screen: a three-column grid of subscription features, a list of
 * prices to pick from, and buttons to subscribe, close, or restore past purchases. Price rows come
 * from BillingRepository, and tapping a row stores its index, which later selects the product
 * passed to BillingManager.launchBillingFlow. On each resume, and before each purchase, the screen
 * installs its purchase callback; on resume it also re-initialises the billing client. Loaded
 * product details then rebuild the price list, and the first successful refresh records the
 * status, opens VipBillingResultActivity and closes this screen. The restore button swaps in a
 * different callback that only resets the button and shows a toast.
 */
package com.smart.cleaner.vip.billing.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import app.billing.BillingManager
import app.billing.BillingRepository
import app.context.Analytics
import app.log.LogUtil
import model.PriceInfo
import bs.purchase.PurchaseStats

import com.android.billingclient.api.SkuDetails
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.app.ui.base.BaseActivity
import com.smart.cleaner.utils.PackageUtils
import com.smart.cleaner.utils.StatusBarUtils
import com.smart.cleaner.utils.ToastUtils
import com.smart.cleaner.vip.billing.adapter.BillingFunctionListAdapter
import com.smart.cleaner.vip.billing.adapter.BillingPriceListAdapter
import com.tool.fast.smart.cleaner.R

import kotlinx.android.synthetic.main.bc.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

class VipBillingActivity : BaseActivity() {
    private val mainScope = MainScope()
    /**
     * Index into mBillingPriceList of the chosen row; it starts at 0, so the first price is bought
     * if the user never taps a row.
     */
    private var mChooseIndex = 0
    private var mBillingPriceList: List<PriceInfo> = mutableListOf()
    /**
     * Set once a successful purchase refresh has been handled, so a second refresh cannot repeat
     * the stats update and navigation, and onResume stops re-registering the callback.
     */
    private var mHasUpdatePurchaseStatus = false

    private fun initBillingFunctionRecycleView() {
        val functionList = BillingRepository.getFunctionList(this@VipBillingActivity)
        val adapter = BillingFunctionListAdapter(functionList)
        function_recyeleview.layoutManager = GridLayoutManager(this@VipBillingActivity, 3)
        function_recyeleview.adapter = adapter
    }

    /**
     * Rebuilds the list on every call; an empty list shows the progress indicator and logs an
     * event, because prices can arrive later through onProductDetailsLoaded, which calls this
     * again.
     */
    private fun initPriceRecycleView() {
        mBillingPriceList = BillingRepository.getPriceList(this@VipBillingActivity)
        if (mBillingPriceList.size > 0) {
            price_list_progress.visibility = View.GONE
            price_recyeleview.visibility = View.VISIBLE
        } else {
            Analytics.onEvent(
                this@VipBillingActivity,
                KeyedStrings.decrypt("")
            )
            price_list_progress.visibility = View.VISIBLE
            price_recyeleview.visibility = View.GONE
        }
        // A new adapter is created on each rebuild, and its selection callback writes the tapped
        // position straight into mChooseIndex.
        val adapter = BillingPriceListAdapter(mBillingPriceList) {
            mChooseIndex = it
        }
        price_recyeleview.layoutManager = LinearLayoutManager(this@VipBillingActivity)
        price_recyeleview.adapter = adapter
    }

    private fun initView() {
        // Pushes the content below the status bar, which the immersive mode set in onCreate lets
        // the layout draw under.
        findViewById<ViewGroup>(R.id.ui).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        initBillingFunctionRecycleView()
        initPriceRecycleView()
        subscribe.setOnClickListener {
            // With no prices loaded there is no product to buy, so the tap only shows a toast.
            if (mBillingPriceList.size == 0) {
                ToastUtils.showToast(
                    applicationContext,
                    getString(R.string.n4)
                )
                return@setOnClickListener
            }
            Analytics.onEventAndSessionValue(
                this@VipBillingActivity,
                KeyedStrings.decrypt(""),
                mChooseIndex.toString()
            )
            // The purchase callback is installed before the flow starts, replacing any restore
            // callback, so the result reaches the handler that navigates.
            setBillingPurchaseListener()
            // 订阅
            BillingManager.launchBillingFlow(
                this@VipBillingActivity,
                BillingManager.getProductDetail(mChooseIndex)
            )
        }
        close_btn.setOnClickListener {
            Analytics.onEvent(this@VipBillingActivity, KeyedStrings.decrypt(""))
            finish()
        }
        restore_subscription.setOnClickListener {
            // 恢复过去订阅的产品
            progress.visibility = View.VISIBLE
            // Hiding and disabling the button keeps a second restore from starting while one is
            // running.
            restore_subscription.visibility = View.INVISIBLE
            restore_subscription.isClickable = false

            // 恢复订阅
            BillingManager.setCallback(object : BillingManager.PurchaseCallback() {
                override fun onPurchasesRefreshed(success: Boolean, restored: Boolean) {
                    // The callback can arrive after the activity has gone, so views are touched
                    // only while it is still alive.
                    if (!PackageUtils.isActivityGone(this@VipBillingActivity)) {
                        progress.visibility = View.GONE
                        restore_subscription.visibility = View.VISIBLE
                        restore_subscription.isClickable = true
                        ToastUtils.showToast(
                            applicationContext,
                            getString(com.tapjoy.sdk.R.string.ok)
                        )
                    }
                }

            })
            // Re-initialising the billing client starts the purchase refresh that answers the
            // callback above.
            BillingManager.initBillingClient(applicationContext, false)
        }
        Analytics.onEvent(
            this@VipBillingActivity,
            KeyedStrings.decrypt("")
        )
    }

    /**
     * Shared by subscribe and onResume: product details rebuild the price list, and a refresh with
     * success true is acted on at most once per activity.
     */
    private fun setBillingPurchaseListener() {
        BillingManager.setCallback(object : BillingManager.PurchaseCallback() {
            override fun onProductDetailsLoaded(productDetails: List<SkuDetails>) {
                super.onProductDetailsLoaded(productDetails)
                if (!PackageUtils.isActivityGone(this@VipBillingActivity)) {
                    initPriceRecycleView()
                }
            }

            override fun onPurchasesRefreshed(success: Boolean, restored: Boolean) {
                LogUtil.i(
                    KeyedStrings.decrypt(""),
                    KeyedStrings.decrypt("") +
                            success
                )
                // A failed refresh is only logged, leaving the screen open for another attempt.
                if (!success)
                    return
                if (!mHasUpdatePurchaseStatus) {
                    LogUtil.i(
                        KeyedStrings.decrypt(""),
                        KeyedStrings.decrypt("")
                    )
                    Analytics.onEventAndSession(
                        this@VipBillingActivity,
                        KeyedStrings.decrypt("")
                    )
                    // Set before navigating, so any further refresh that arrives before the screen
                    // closes is skipped.
                    mHasUpdatePurchaseStatus = true
                    PurchaseStats.updatePurchaseStatus(success, true)
                    startActivityForResult(
                        Intent(
                            this@VipBillingActivity,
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
        setContentView(R.layout.bc)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Once a purchase has been handled the activity is finishing, so billing is not restarted.
        if (mHasUpdatePurchaseStatus) {
            return
        }
        // Every other resume re-installs this screen's callback and re-initialises the client, so
        // product details and purchase state are loaded again.
        setBillingPurchaseListener()
        BillingManager.initBillingClient(applicationContext, false)
    }
}
