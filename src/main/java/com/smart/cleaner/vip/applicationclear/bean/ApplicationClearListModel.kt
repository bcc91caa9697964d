/*
 * Sorts a caller's mutable list of items newest first on the IO dispatcher, then buckets them by
 * their formatted time string into groups with summed sizes. Formatting goes through a per-thread
 * DateFormat, so grouping and display code on different threads each use their own instance. The
 * caller's list is reordered in place, and every item's selected flag is cleared during grouping.
 */
package com.smart.cleaner.vip.applicationclear.bean

import android.content.Context
import com.smart.cleaner.KeyedStrings
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ApplicationClearListModel {

    // one per thread: the grouping runs on the IO dispatcher while the list formats on the main thread
    private val dateFormats = object : ThreadLocal<DateFormat>() {
        override fun initialValue(): DateFormat = SimpleDateFormat(KeyedStrings.decode(""), Locale.getDefault())
    }
    val dateFormat: DateFormat get() = dateFormats.get()!!

    suspend fun getApplicationClearDataList(context: Context, list: MutableList<ApplicationClearItem>?): List<ApplicationClearGroup> {

        var caches: List<ApplicationClearGroup> = ArrayList()

        withContext(Dispatchers.IO) {

            // newest items first
            if (list != null && list.size > 1) {
                // Descending by time, so later timestamps come first; sortWith is stable, so equal
                // times keep their original order.
                list.sortWith { o1, o2 -> compareValues(o2.time, o1.time) }
            }

            caches = groupByDate(context, list!!.size, list)
        }

        return caches

    }


    /**
     * Buckets follow the first appearance of each date string, so newest-first input yields newest
     * groups first; for example, items formatting to A, A, B give group A with both items and
     * their summed size, then group B.
     */
    private fun groupByDate(context: Context, size: Int, list: List<ApplicationClearItem>): MutableList<ApplicationClearGroup> {

        var applicationClearGroups = mutableListOf<ApplicationClearGroup>()

        var dateStrList = mutableListOf<String>()

        for (index in 0 until size) {
            var cacheDate = dateFormat.format(list[index].time)
            if (!dateStrList.contains(cacheDate)) {
                dateStrList.add(cacheDate)
            }
        }

        for (date in dateStrList) {
            var total = 0L

            val groupItems = mutableListOf<ApplicationClearItem>()
            for (index in 0 until size) {
                var cacheDate = dateFormat.format(list[index].time)
                if (date == cacheDate) {
                    groupItems.add(list[index])
                    total += list[index].size
                }
            }

            // Every grouped item starts unselected, matching the group's false selected flag
            // below.
            for(item in groupItems){
                item.selected = false
            }

            val applicationClearGroup = ApplicationClearGroup(date, total, groupItems, true, false)

            applicationClearGroups.add(applicationClearGroup)
        }

        return applicationClearGroups
    }


}
