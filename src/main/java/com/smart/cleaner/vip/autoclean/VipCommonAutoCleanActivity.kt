/*
 * Builds a two-tab screen whose content depends on a string extra: one branch sets up
 * CleanSettingFragment and CleanReportFragment, the other SecuritySettingFragment and
 * VirusReportFragment, each with its own title, icons, guide text and analytics events. onCreate
 * first runs initData, which fills the title, the description, the fragment list and the tab title
 * list. It then runs initView, which reads those fields to build the toolbar, pager and tab
 * indicator, so the two calls must stay in that order. A guide area is shown to non-VIP users, and
 * its confirm button opens VipBillingActivity. onActivityResult then either hides the guide or
 * closes the screen, depending on the subscription state.
 */
package com.smart.cleaner.vip.autoclean

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import bs.purchase.PurchaseStats
import app.context.Analytics

import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.R.id
import com.smart.cleaner.app.ui.base.ToolBarActivity
import com.smart.cleaner.app.ui.widgets.NoScrollViewPager
import com.smart.cleaner.utils.DeviceUtils
import com.smart.cleaner.utils.StatusBarUtils
import com.smart.cleaner.vip.autoclean.adapter.AutoCleanPagerAdapter
import com.smart.cleaner.vip.autoclean.fragment.CleanReportFragment
import com.smart.cleaner.vip.autoclean.fragment.CleanSettingFragment
import com.smart.cleaner.vip.security.fragment.SecuritySettingFragment
import com.smart.cleaner.vip.security.fragment.VirusReportFragment
import com.smart.cleaner.vip.billing.activity.VipBillingActivity
import com.tool.fast.smart.cleaner.R

import java.util.ArrayList

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class VipCommonAutoCleanActivity : ToolBarActivity() {

    /**
     * Holds the type read from the intent extra keyed by TYPE_AUTO_SCAN. When the extra is missing
     * or null, it keeps this initial value, and initData compares it to pick one of its two
     * branches.
     */
    private var mAutoScanType: String = KeyedStrings.decode("")

    /**
     * Pages for the pager, filled by initData with exactly two fragments in either branch.
     * Position i must match position i of mTabLayoutTitleList, because the pager adapter and the
     * tab navigator index the two lists the same way.
     */
    private var mFragmentList = ArrayList<Fragment>(2)

    private var mTabLayoutTitleList = ArrayList<String>(2)

    /**
     * Set by initData and read only by initView, for the toolbar title and the centre description.
     * They would still be empty if initView ran first.
     */
    private var mTitle = ""
    private var mCenterDes = ""

    companion object {
        @JvmField
        val TYPE_AUTO_SCAN: String = KeyedStrings.decode("")
    }

    private fun initData() {
        intent?.let {
            it.getStringExtra(TYPE_AUTO_SCAN)?.let { autoStr ->
                mAutoScanType = autoStr
            }
        }
        // The guide area starts hidden for VIP users and visible for everyone else;
        // onActivityResult may hide it later.
        findViewById<View>(id.guide_container).visibility = if (PurchaseStats.isVip()) View.GONE else View.VISIBLE

        // Every view, fragment, title and event below depends on this branch. Both branches add
        // the setting fragment first and the report fragment second, so tab 0 is always the
        // settings page.
        if (mAutoScanType == KeyedStrings.decode("")) {
            mTitle = getString(R.string.cm)
            mCenterDes = getString(R.string.cn)
            findViewById<ImageView>(id.center_icon).setImageResource(R.drawable.nh)
            findViewById<ImageView>(id.icon).setImageResource(R.drawable.ng)
            findViewById<TextView>(id.title_tv).text = getString(R.string.cs)
            findViewById<TextView>(id.guide_msg).text = getString(R.string.ct)

            mFragmentList.add(CleanSettingFragment())
            mFragmentList.add(CleanReportFragment.newInstance(KeyedStrings.decode("")))
            mTabLayoutTitleList.add(getString(R.string.gx))
            mTabLayoutTitleList.add(getString(R.string.gw))

            // Logs an open event whose name differs by VIP status.
            if (PurchaseStats.isVip()) {
                Analytics.onEvent(this, KeyedStrings.decode(""))
            } else {
                Analytics.onEvent(this, KeyedStrings.decode(""))
            }
        } else {
            mTitle = getString(R.string.cq)
            mCenterDes = getString(R.string.cr)
            findViewById<ImageView>(id.center_icon).setImageResource(R.drawable.nj)
            findViewById<ImageView>(id.icon).setImageResource(R.drawable.ni)
            findViewById<TextView>(id.title_tv).text = getString(R.string.cu)
            findViewById<TextView>(id.guide_msg).text = getString(R.string.cv)

            mFragmentList.add(SecuritySettingFragment())
            mFragmentList.add(VirusReportFragment.newInstance(KeyedStrings.decode("")))
            mTabLayoutTitleList.add(getString(R.string.t4))
            mTabLayoutTitleList.add(getString(R.string.sy))

            if (PurchaseStats.isVip()) {
                Analytics.onEvent(this, KeyedStrings.decode(""))
            } else {
                Analytics.onEvent(this, KeyedStrings.decode(""))
            }
        }
    }

    private fun initView() {
        // Pads the root view by the status bar height so its content starts below the status bar,
        // which onCreate requests as immersive.
        findViewById<ViewGroup>(R.id.ui).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        initActionBar(findViewById<Toolbar>(id.toolbar), mTitle)

        // Hands the already-built fragment and title lists to the pager, with the support fragment
        // manager hosting the pages.
        findViewById<NoScrollViewPager>(id.viewpager).adapter = AutoCleanPagerAdapter(
            this, supportFragmentManager, mFragmentList, mTabLayoutTitleList
        )

        val commonNavigator = CommonNavigator(this)
        // Stretches the tab titles to fill the navigator's width.
        commonNavigator.adjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The tab count comes from the title list, while the pager count comes from the
                // fragment list; both are two here.
                return mTabLayoutTitleList.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)

                // A 4 dp line with a 2 dp corner radius (half its height) gives the indicator
                // fully rounded ends.
                indicator.setLineHeight(DeviceUtils.dpToPx(context, 4F).toFloat())
                indicator.roundRadius = DeviceUtils.dpToPx(context, 2F).toFloat()
                // Same colour as a selected title, so the line and the active tab match.
                indicator.setColors(resources?.getColor(R.color.hy))

                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = SimplePagerTitleView(context)

                commonPagerTitleView.run {
                    textSize = 16f
                    text = mTabLayoutTitleList[index]
                    normalColor = this@VipCommonAutoCleanActivity.resources.getColor(R.color.i4)
                    selectedColor = this@VipCommonAutoCleanActivity.resources.getColor(R.color.hy)
                    // Tapping a title switches the pager to that index, and the binding below then
                    // moves the indicator.
                    setOnClickListener {
                        this@VipCommonAutoCleanActivity.findViewById<NoScrollViewPager>(R.id.viewpager).currentItem = index
                    }
                }

                return commonPagerTitleView
            }

        }

        findViewById<MagicIndicator>(id.tabLayout).navigator = commonNavigator
        // Binding makes the indicator follow the pager's page changes and scroll offsets.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(id.tabLayout), findViewById<NoScrollViewPager>(id.viewpager))

        findViewById<TextView>(id.centerDes).text = mCenterDes

        //拦截引导区域的点击，不向下传递
        findViewById<View>(id.guide_container).setOnClickListener {}
        // Closing the guide finishes the whole screen, not just the guide.
        findViewById<ImageView>(id.close_btn).setOnClickListener { finish() }
        findViewById<TextView>(id.confirm_button).setOnClickListener {
            // Request code 1234 is what onActivityResult matches to handle the return from
            // billing.
            startActivityForResult(Intent(this, VipBillingActivity::class.java), 1234)

            // Logs a tap event whose name depends on the same branch chosen in initData.
            if (mAutoScanType == KeyedStrings.decode("")) {
                Analytics.onEvent(this, KeyedStrings.decode(""))
            } else {
                Analytics.onEvent(this, KeyedStrings.decode(""))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the billing request is handled. resultCode is ignored, and the subscription state
        // alone decides the outcome.
        when (requestCode) {
            1234 -> {
                // A subscriber stays on the screen with the guide hidden. Anyone else leaves the
                // screen when billing returns, even after backing out of it.
                if (PurchaseStats.isSubscribed()) {
                    findViewById<View>(id.guide_container).visibility = View.GONE
                } else {
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)
        // The layout must be set before initData, which looks up views in it.
        setContentView(R.layout.b2)

        initData()
        initView()
    }

}
