/*
 * Cooling popup for RemindBaseActivity, built from fixed string and icon resources. Its tap intent
 * is the launch intent with one extra added and its target changed to SmartSplashActivity.
 */
package com.smart.cleaner.app.ui.newscene.activity

import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.app.ui.splash.SmartSplashActivity
import com.tool.fast.smart.cleaner.R

class CoolRemindActivity : RemindBaseActivity() {
    override fun getTitleStr() = getString(R.string.av)

    override fun getContentStr() = getString(R.string.om)

    override fun getBtnStr() = getString(R.string.oo)

    override fun getIconRes() = R.drawable.ps

    override fun getTypeIntent() = intent.apply {
        putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""))
        intent?.setClass(this@CoolRemindActivity, SmartSplashActivity::class.java)
    }

    override fun getTypeEvent() = KeyedStrings.decrypt("")


}
