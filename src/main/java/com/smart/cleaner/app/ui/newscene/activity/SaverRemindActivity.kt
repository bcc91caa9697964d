/*
 * Battery-saver popup that fills RemindBaseActivity's title, body, button, icon and event name
 * from fixed resources and keyed strings.
 */
package com.smart.cleaner.app.ui.newscene.activity

import android.content.Intent
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.app.ui.splash.SmartSplashActivity
import com.tool.fast.smart.cleaner.R

class SaverRemindActivity : RemindBaseActivity() {

    override fun getTitleStr(): String {
        return getString(R.string.at)
    }

    override fun getContentStr(): String {
        return getString(R.string.xx)
    }

    override fun getBtnStr(): String {
        return getString(R.string.nx)
    }

    override fun getTypeEvent(): String {
        return KeyedStrings.decrypt("")
    }

    /**
     * Reuses the launch intent: one extra is added and the target becomes SmartSplashActivity, so
     * the splash screen receives that extra.
     */
    override fun getTypeIntent(): Intent {
        intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""))
        intent?.setClass(this@SaverRemindActivity, SmartSplashActivity::class.java)
        return intent
    }

    override fun getIconRes(): Int {
        return R.drawable.pu
    }
}
