/*
 * Stores auto-scan and auto-clean settings and timestamps in AppPreferences, queries saved
 * AutoCleanEntity records through LitePal, and converts between slider percentages and setting
 * values. The mark functions write a timestamp only when none is stored, while the set functions
 * overwrite it on every call. Percent mapping assumes a map keyed from 0 upward in evenly spaced
 * steps.
 */
package app.autoclean

import app.prefs.AppPreferences
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.vip.autoclean.entity.AutoCleanEntity
import com.smart.cleaner.vip.autoclean.fragment.CleanSettingFragment
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.litepal.crud.DataSupport

internal object VipScanUtil {
    @JvmField
    val AUTO_SCAN_FLAG_KEY: String = KeyedStrings.decode("")
    @JvmField
    val SCAN_COUNT_KEY: String = KeyedStrings.decode("")
    @JvmField
    val FIRST_SCAN_TIME_KEY: String = KeyedStrings.decode("")
    @JvmField
    val AUTO_CLEAN_FLAG_KEY: String = KeyedStrings.decode("")
    @JvmField
    val SCAN_POSITION_KEY: String = KeyedStrings.decode("")
    @JvmField
    val FIRST_AUTO_SCAN_TIME_KEY: String = KeyedStrings.decode("")

    /**
     * 记录首次扫描的时间
     */
    @JvmStatic
    fun markFirstScanTime() {
        // A stored time of zero or less counts as unset, so only the first call records the
        // current time.
        if (firstScanTime <= 0) {
            AppPreferences.getInstance()
                .saveLong(FIRST_SCAN_TIME_KEY, System.currentTimeMillis())
        }
    }

    /**
     * 记录首次自动扫描的时间
     */
    @JvmStatic
    fun markFirstAutoScanTime() {
        // Follows the same write-once rule as markFirstScanTime, for the auto-scan timestamp.
        if (firstAutoScanTime <= 0) {
            AppPreferences.getInstance()
                .saveLong(FIRST_AUTO_SCAN_TIME_KEY, System.currentTimeMillis())
        }
    }

    /**
     * 在已保存的设置值上加一个随机偏移
     */
    @JvmStatic
    fun randomScanDelay(): Int {
        // Falls back to entry 0 of the clean-least map when nothing is saved; entries 0 and 1 must
        // both exist or the !! throws.
        val position: Int = AppPreferences.getInstance()
            .getIntOrDefault(SCAN_CATEGORY_KEY, CleanSettingFragment.getCleanLeastHashMap().get(0)!!)
        // Adds a random offset in [0, entry1 − entry0); for example stored 3 with entries 2 and 5
        // gives 3, 4 or 5. Random.nextInt throws unless entry 1 is greater than entry 0.
        return (position + Random()
            .nextInt(CleanSettingFragment.getCleanLeastHashMap().get(1)!! - CleanSettingFragment.getCleanLeastHashMap().get(0)!!))
    }

    @JvmStatic
    val firstScanTime: Long
        get() = AppPreferences.getInstance().getLong(FIRST_SCAN_TIME_KEY)

    @JvmStatic
    fun setFirstScanTime() {
        AppPreferences.getInstance().saveLong(FIRST_SCAN_TIME_KEY, System.currentTimeMillis())
    }

    @JvmStatic
    val isAutoScanEnabled: Boolean
        get() = AppPreferences.getInstance()
            .getBooleanOrDefault(AUTO_SCAN_FLAG_KEY, false)
    @JvmField
    val SCAN_CATEGORY_KEY: String = KeyedStrings.decode("")
    @JvmStatic
    val scanCount: Int
        get() = AppPreferences.getInstance()
            .getIntOrDefault(SCAN_COUNT_KEY, 0)

    /**
     * 按条件查询自动清理记录
     */
    @JvmStatic
    fun getAutoScanList(category: String): List<AutoCleanEntity> {
        // a clause that the database refuses (its hidden column name) finds no record, as MediaFileManager's queries do
        return try { DataSupport
            .order(KeyedStrings.decode(""))

            .where(KeyedStrings.decode(""), category)

            .find(AutoCleanEntity::class.java)
        } catch (e: RuntimeException) { ArrayList() }
    }

    /**
     * 在协程中切换线程执行 getAutoScanList
     */
    @JvmStatic
    suspend fun getAutoScanListData(category: String): List<AutoCleanEntity> {
        var list: ArrayList<AutoCleanEntity>? = null
        // The query runs on the IO dispatcher and its result leaves the block through list. The
        // cast requires getAutoScanList to return an ArrayList.
        withContext(Dispatchers.IO) {
            list = getAutoScanList(category) as ArrayList<AutoCleanEntity>
            list
        }
        return list!!
    }

    @JvmStatic
    val scanPosition: Int
        /**
         * 获取已选扫描选项的位置
         */
        get() = AppPreferences.getInstance()
            .getIntOrDefault(SCAN_POSITION_KEY, 0)

    /**
     * 根据百分比或数值映射查找数值或百分比，必须有等间距
     */
    @JvmStatic
    fun mapPercentToValue(map: HashMap<Int, Int>, position: Int): Int {
        // Needs at least two entries, because one entry makes count zero and the division throws.
        // With 5 entries gap is 25, so position 60 looks up key 60/25 = 2.
        val count: Int = map.size - 1
        val gap: Int = 100 / count
        for (entry: MutableMap.MutableEntry<Int, Int> in map.entries) {
            if (entry.key == position / gap) {
                return entry.value
            }
        }
        // A position whose quotient matches no key, such as one above the last step, yields 0.
        return 0
    }

    /**
     * 根据百分比或数值映射查找数值或百分比，必须有等间距
     */
    @JvmStatic
    fun mapValueToPercent(map: HashMap<Int, Int>, value: Int): Int {
        // Reverses mapPercentToValue: with 5 entries, a value found under key 3 gives 75. When
        // several keys share the value, the first one the HashMap iterates wins.
        val count: Int = map.size - 1
        val gap: Int = 100 / count
        for (entry: MutableMap.MutableEntry<Int, Int> in map.entries) {
            if (entry.value == value) {
                return entry.key * gap
            }
        }
        // An unmatched value returns 0, the same result as a match under key 0.
        return 0
    }

    @JvmStatic
    val firstAutoScanTime: Long
        get() = AppPreferences.getInstance().getLong(FIRST_AUTO_SCAN_TIME_KEY)

    @JvmStatic
    fun setFirstAutoScanTime() {
        AppPreferences.getInstance().saveLong(FIRST_AUTO_SCAN_TIME_KEY, System.currentTimeMillis())
    }

    @JvmStatic
    val isAutoCleanEnabled: Boolean
        get() = AppPreferences.getInstance()
            .getBooleanOrDefault(AUTO_CLEAN_FLAG_KEY, false)
}
