/*
 * Cache-size popup. Its body text formats the last cache size AppCacheSceneManager measured, which
 * a clean resets to zero. A tap reuses this activity's own intent with two extras added and its
 * target changed to SmartSplashActivity.
 */
package com.smart.cleaner.app.ui.newscene.activity

import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.app.ui.newscene.AppCacheSceneManager
import com.smart.cleaner.app.ui.splash.SmartSplashActivity
import com.smart.cleaner.utils.MemoryFormatter
import com.tool.fast.smart.cleaner.R

class AppCacheRemindActivity : RemindBaseActivity() {
    override fun getTitleStr() = getString(R.string.xa)

    override fun getContentStr(): String {
        return getString(R.string.ma, MemoryFormatter.formatSize(AppCacheSceneManager.getMemorySize()))
    }

    override fun getBtnStr() = getString(R.string.ti)

    override fun getIconRes() = R.drawable.pr

    /**
     * Mutates and returns the launch intent itself rather than building a new one.
     */
    override fun getTypeIntent() = intent.apply {
        putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""))
        putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""))
        intent?.setClass(this@AppCacheRemindActivity, SmartSplashActivity::class.java)
    }

    override fun getTypeEvent() = KeyedStrings.decrypt("")

}
