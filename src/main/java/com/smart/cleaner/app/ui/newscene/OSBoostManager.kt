package com.smart.cleaner.app.ui.newscene

import android.content.Context

/**
 * Boost, cooler and saver scenes. First form: holds the app context; the checks that raise the
 * RB/RC/RS popups belong to the scene issue.
 */
object OSBoostManager {

    var appContext: Context? = null
        private set

    fun init(context: Context) {
        appContext = context.applicationContext
    }
}
