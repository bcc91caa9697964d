/*
 * Collects the security-scan risks as VirusAppGroup entries typed by an int: 0 for the caller's
 * flagged apps, 1 for apps from another installer, 2 for the offer entry, 3 for the secure
 * setting, 4 for background risk. Types 0, 1 and 3 each have a done flag in AppPreferences, set by
 * markRiskFixed, that hides the risk; type 4 has two. resetDailyFlags runs before every build or
 * count and clears the markRiskFixed flags when the day changes, so fixed risks return the next
 * day. openSecuritySettings launches a settings screen for result.
 */
package security

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.TextUtils
import app.context.Analytics
import support.icon.AppIconLoader
import app.prefs.AppPreferences
import bs.purchase.PurchaseStats
import com.safedk.android.utils.Logger
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.utils.BackgroundRiskUtils
import com.smart.cleaner.vip.security.bean.VirusAppEntry
import com.smart.cleaner.vip.security.bean.VirusAppGroup
import com.smart.cleaner.vip.util.DateUtils
import com.tool.fast.smart.cleaner.R

object SecurityHelper {

    init {
        KeyedStrings.decrypt("")
    }

    /**
     * Unlike the other done flags, nothing in this object writes or clears this one; once true it
     * hides type 4 on every day.
     */
    @JvmField
    val keyBatteryDone: String = KeyedStrings.decrypt("")
    /**
     * Holds the day string of the last reset, compared by resetDailyFlags with today's formatted
     * date.
     */
    private val keyFlagsDay: String = KeyedStrings.decrypt("")
    @JvmField
    val keyAppRiskDone: String = KeyedStrings.decrypt("")
    @JvmField
    val keyPrivacyDone: String = KeyedStrings.decrypt("")
    @JvmField
    val keyAdbDone: String = KeyedStrings.decrypt("")
    @JvmField
    val keyAdsDone: String = KeyedStrings.decrypt("")

    /**
     * The same as buildRiskItems with the type 2 entry allowed.
     */
    @JvmStatic
    fun getRiskItems(context: Context?, virusAppList: List<VirusAppEntry>): MutableList<VirusAppGroup> {
        return buildRiskItems(context, true, virusAppList)
    }

    /**
     * Counts only types 1, 3 and 4, skipping the caller's list and the offer entry, so it can be
     * lower than the size of getRiskItems for the same state. For example, unfixed sideloaded apps
     * with no other risk give 1.
     */
    @JvmStatic
    fun countRiskItems(context: Context?): Int {
        resetDailyFlags()
        val result = ArrayList<VirusAppGroup>()
        val side = checkSideloadRisk(context)
        if (side != null) result.add(side)
        val adb = checkAdbRisk(context)
        if (adb != null) result.add(adb)
        val bg = checkBackgroundRisk(context)
        if (bg != null) result.add(bg)
        return result.size
    }

    /**
     * The result always follows the order 0, 1, 2, 3, 4, each present only if its check passes.
     * For example, with flagged apps given, no sideloaded apps, withVirus true, no active purchase
     * and nothing else, it is [0, 2].
     */
    @JvmStatic
    fun buildRiskItems(context: Context?, withVirus: Boolean, virusAppList: List<VirusAppEntry>): MutableList<VirusAppGroup> {
        resetDailyFlags()
        val result = ArrayList<VirusAppGroup>()
        val appRisk = buildAppRiskItem(virusAppList)
        if (appRisk != null) result.add(appRisk)
        val side = checkSideloadRisk(context)
        if (side != null) result.add(side)
        // Type 2 carries no apps and has no done flag, so markRiskFixed with type 2 cannot hide
        // it; only an active purchase or withVirus false does.
        if (withVirus && !PurchaseStats.isActive()) {
            result.add(VirusAppGroup(2, null))
        }
        val adb = checkAdbRisk(context)
        if (adb != null) result.add(adb)
        val bg = checkBackgroundRisk(context)
        if (bg != null) result.add(bg)
        return result
    }

    // Clears the "done" flags whenever the stored date differs from today.
    private fun resetDailyFlags() {
        // The dates are compared as formatted strings, so any change of day, forward or back,
        // triggers a reset.
        val today = DateUtils.format(DateUtils.DAY_PATTERN)
        val saved = AppPreferences.getInstance().getStringWithDefault(keyFlagsDay, "")
        if (saved == today) return
        AppPreferences.getInstance().saveString(keyFlagsDay, DateUtils.format(DateUtils.DAY_PATTERN))
        // keyBatteryDone is not among the flags cleared here.
        AppPreferences.getInstance().saveBoolean(keyAppRiskDone, false)
        AppPreferences.getInstance().saveBoolean(keyPrivacyDone, false)
        AppPreferences.getInstance().saveBoolean(keyAdbDone, false)
        AppPreferences.getInstance().saveBoolean(keyAdsDone, false)
    }

    /**
     * An empty list yields no entry even with the flag clear; a non-empty list becomes the group's
     * apps as given.
     */
    private fun buildAppRiskItem(virusAppList: List<VirusAppEntry>): VirusAppGroup? {
        if (virusAppList.size > 0 && !AppPreferences.getInstance().getBoolean(keyAppRiskDone)) {
            return VirusAppGroup(0, virusAppList)
        }
        return null
    }

    /**
     * The whole package scan runs on every call, even when the done flag then hides the result.
     */
    private fun checkSideloadRisk(context: Context?): VirusAppGroup? {
        val list = listSideloadedApps(context)
        if (list.size > 0 && !AppPreferences.getInstance().getBoolean(keyPrivacyDone)) {
            return VirusAppGroup(1, list)
        }
        return null
    }

    /**
     * Keeps the installed packages whose installer name is non-empty and differs from one hidden
     * name, leaving out this app itself. Every entry gets the same description from R.string.t5. A
     * null context gives an empty list, because getInstalledPackages returns one.
     */
    @JvmStatic
    fun listSideloadedApps(context: Context?): List<VirusAppEntry> {
        val apps = AppIconLoader.getInstalledPackages(context)
        val packageManager = context?.packageManager
        val list = ArrayList<VirusAppEntry>()
        apps?.forEach { pkg ->
            val installPackage = packageManager?.getInstallerPackageName(pkg.packageName)
            if (!TextUtils.isEmpty(installPackage) &&
                !(TextUtils.equals(installPackage, KeyedStrings.decrypt("")))
            ) {
                // return@forEach skips only this package, acting as continue.
                if (packageManager == null) {
                    return@forEach
                }

                // context cannot be null here because packageManager came from it.
                if (!TextUtils.equals(pkg.packageName, context!!.packageName)) {
                    list.add(
                        VirusAppEntry(
                            pkg.applicationInfo.loadLabel(packageManager)
                                .toString(),
                            pkg.packageName,
                            context.getString(R.string.t5)
                        )
                    )
                }
            }
        }
        return list
    }

    /**
     * Type 3 carries no apps; it shows while the setting is on and not marked done today.
     */
    private fun checkAdbRisk(context: Context?): VirusAppGroup? {
        val enabled = isAdbEnabled(context)
        if (enabled && !AppPreferences.getInstance().getBoolean(keyAdbDone)) {
            return VirusAppGroup(3, null)
        }
        return null
    }

    @JvmStatic
    fun isAdbEnabled(context: Context?): Boolean {
        // A missing setting reads as the default 0, so only a stored value above 0 counts as
        // enabled.
        return Settings.Secure.getInt(context?.contentResolver, KeyedStrings.decrypt(""), 0) > 0
    }

    /**
     * Either keyAdsDone, set by markRiskFixed and cleared daily, or keyBatteryDone hides type 4.
     */
    private fun checkBackgroundRisk(context: Context?): VirusAppGroup? {
        val hasBgRisk = BackgroundRiskUtils.hasBackgroundRisk(context)
        if (hasBgRisk
            && !AppPreferences.getInstance().getBoolean(keyBatteryDone)
            && !AppPreferences.getInstance().getBoolean(keyAdsDone)
        ) {
            return VirusAppGroup(4, null)
        }
        return null
    }

    /**
     * Sends an analytics event and sets the done flag for types 0, 1, 3 and 4; any other type, 2
     * included, does nothing. The flag takes effect on the next build or count.
     */
    @JvmStatic
    fun markRiskFixed(context: Context?, type: Int) {
        when (type) {
            0 -> {
                Analytics.sendEventByKey(context, KeyedStrings.decrypt(""))
                AppPreferences.getInstance().saveBoolean(keyAppRiskDone, true)
            }
            1 -> {
                Analytics.sendEventByKey(context, KeyedStrings.decrypt(""))
                AppPreferences.getInstance().saveBoolean(keyPrivacyDone, true)
            }
            3 -> {
                Analytics.sendEventByKey(context, KeyedStrings.decrypt(""))
                AppPreferences.getInstance().saveBoolean(keyAdbDone, true)
            }
            4 -> {
                Analytics.sendEventByKey(context, KeyedStrings.decrypt(""))
                AppPreferences.getInstance().saveBoolean(keyAdsDone, true)
            }
        }
    }

    // Tries each settings screen in turn until one can be launched.
    @JvmStatic
    fun openSecuritySettings(activity: Activity?, code:Int) {
        // Each attempt returns right after launching, so a later intent is tried only when the
        // launch throws, for example ActivityNotFoundException when no activity handles the
        // intent. A null activity returns here without launching anything.
        try {
            val intent = Intent(KeyedStrings.decrypt(""))
            if (activity != null) {
                safeStartActivityForResult(activity, intent, code)
            }
            return
        } catch (ignored: Exception) {
        }
        // This second attempt, used only if the first threw, names an explicit component and sets
        // an action.
        try {
            val name = ComponentName(
                KeyedStrings.decrypt(""),
                KeyedStrings.decrypt("")
            )
            val intent = Intent()
            intent.setComponent(name)
            intent.setAction(KeyedStrings.decrypt(""))
            if (activity != null) {
                safeStartActivityForResult(activity, intent, code)
            }
            return
        } catch (ignored: Exception) {
        }
        // A failure here is swallowed as well, so the method can end without opening any screen.
        try {
            val intent = Intent(KeyedStrings.decrypt(""))
            if (activity != null) {
                safeStartActivityForResult(activity, intent, code)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Returns without launching on a null intent. Otherwise a launch failure propagates, which
     * openSecuritySettings relies on to move to its next intent.
     */
    @JvmStatic
    fun safeStartActivityForResult(activity: Activity, intent: Intent?, requestCode: Int) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
        if (intent == null) {
            return
        }
        activity.startActivityForResult(intent, requestCode)
    }
}
