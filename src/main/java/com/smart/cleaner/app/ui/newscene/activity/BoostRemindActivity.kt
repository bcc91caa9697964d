/*
 * Memory-boost popup that gives RemindBaseActivity fixed title, body, button and icon resources. A
 * tap adds one extra to this activity's launch intent and sends it on to SmartSplashActivity.
 */
package com.smart.cleaner.app.ui.newscene.activity

import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.app.ui.splash.SmartSplashActivity
import com.tool.fast.smart.cleaner.R

class BoostRemindActivity : RemindBaseActivity() {
    override fun getTitleStr() = getString(R.string.d7)

    override fun getContentStr() = getString(R.string.xg)

    override fun getBtnStr() = getString(R.string.on)

    override fun getIconRes() = R.drawable.pq

    override fun getTypeIntent() = intent.apply {
        putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""))
        intent?.setClass(this@BoostRemindActivity, SmartSplashActivity::class.java)
    }

    override fun getTypeEvent() = KeyedStrings.decrypt("")
}
