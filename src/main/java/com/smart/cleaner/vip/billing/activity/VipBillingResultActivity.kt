/*
 * Shows the confirmation screen opened after a successful purchase: the subscription features in a
 * three-column grid and a close button that sets RESULT_OK before finishing.
 */
package com.smart.cleaner.vip.billing.activity

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import app.billing.BillingRepository

import com.smart.cleaner.app.ui.base.BaseActivity
import com.smart.cleaner.utils.StatusBarUtils
import com.smart.cleaner.vip.billing.adapter.BillingFunctionListAdapter
import com.tool.fast.smart.cleaner.R

import kotlinx.android.synthetic.main.be.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

class VipBillingResultActivity : BaseActivity() {
    private val mainScope = MainScope()

    private fun initBillingFunctionRecycleView() {
        val functionList = BillingRepository.getFunctionList(this@VipBillingResultActivity)
        // The true flag sets this grid apart from the one on the main billing screen, which builds
        // the same adapter without it.
        val adapter = BillingFunctionListAdapter(functionList, true)
        function_recyeleview.layoutManager = GridLayoutManager(this@VipBillingResultActivity, 3)
        function_recyeleview.adapter = adapter
    }

    private fun initView() {
        // Pushes the content below the status bar, which immersive mode lets the layout draw
        // under.
        findViewById<ViewGroup>(R.id.ui).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        initBillingFunctionRecycleView()
        close_btn.setOnClickListener {
            // The result is delivered to whichever activity started this screen for a result.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 初始化状态栏属性
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.be)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()
    }
}
