/*
 * Reads and writes per-scene reminder flags as booleans in AppPreferences, one key per scene plus
 * a master key from getAllRemindKey; a key that was never written reads as enabled.
 */
package com.smart.cleaner.notification

import app.prefs.AppPreferences
import com.smart.cleaner.KeyedStrings

object NotificationRemindSettings {

    private var allRemindKey = KeyedStrings.decrypt("")

    fun getAllRemindKey(): String {
        return allRemindKey
    }

    @JvmStatic
    fun isSceneEnabled(sceneKey: String): Boolean {
        return readSceneEnabled(sceneKey)
    }

    @JvmStatic
    fun filterEnabledScenes(sceneKeys: List<String>): List<String> {
        return sceneKeys.filter { isSceneEnabled(it) }
    }

    fun readSceneEnabled(sceneKey: String): Boolean {
        return AppPreferences.getInstance().getBooleanOrDefault(sceneKey, true)
    }

    fun writeSceneEnabled(sceneKey: String, enabled: Boolean) {
        AppPreferences.getInstance().saveBoolean(sceneKey, enabled)
    }
}
