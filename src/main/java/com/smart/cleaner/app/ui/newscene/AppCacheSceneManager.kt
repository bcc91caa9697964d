package com.smart.cleaner.app.ui.newscene

import android.content.Context
import java.io.File

/**
 * App-cache scene: measures the app's cache; a clean resets the measured size. [UnlockRemindManager] asks on each unlock
 * whether it has grown enough for the app-cache popup.
 */
object AppCacheSceneManager {

    private const val CACHE_REMIND_SIZE = 50L * 1024 * 1024

    private var appContext: Context? = null
    private var cacheSize = 0L

    fun init(context: Context) {
        appContext = context.applicationContext
        cacheSize = measureCache()
    }

    fun getCacheSize(): Long = cacheSize

    @JvmStatic
    fun getMemorySize(): Long = cacheSize

    @JvmStatic
    fun notifyCleanStarted() {
        cacheSize = 0L
    }

    fun isCacheRemindDue(): Boolean {
        cacheSize = measureCache()
        return cacheSize >= CACHE_REMIND_SIZE
    }

    private fun measureCache(): Long {
        val context = appContext ?: return 0L
        return sizeOf(context.cacheDir) + sizeOf(context.externalCacheDir)
    }

    private fun sizeOf(file: File?): Long {
        if (file == null || !file.exists()) return 0L
        if (file.isFile) return file.length()
        return file.listFiles()?.sumOf { sizeOf(it) } ?: 0L
    }
}
