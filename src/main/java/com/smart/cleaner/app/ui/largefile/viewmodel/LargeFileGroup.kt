/*
 * Holds one group of large-file results: its count, size, optional scan snapshot, selection and
 * expansion flags, and its items. equals and hashCode cover all six properties, including the
 * mutable flags and the list contents. Changing selected, expanded or items therefore changes the
 * group's equality and hash as well.
 */
package com.smart.cleaner.app.ui.largefile.viewmodel

import com.smart.cleaner.KeyedStrings.decrypt
import com.smart.cleaner.data.largefile.LargeFileScanner

/**
 *
 * 选中的文件
 */
class LargeFileGroup(
    val count: Int,
    val size: Int,
    val result: LargeFileScanner.ScanSnapshot?,
    var selected: Boolean,
    var expanded: Boolean,
    val items: java.util.ArrayList<LargeFileItem>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LargeFileGroup) return false

        if (count != other.count) return false
        if (size != other.size) return false
        if (result != other.result) return false
        if (selected != other.selected) return false
        if (expanded != other.expanded) return false
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result1 = count
        result1 = 31 * result1 + size
        // A null snapshot adds 0 to the hash.
        result1 = 31 * result1 + (result?.hashCode() ?: 0)
        result1 = 31 * result1 + (if (selected) 1 else 0)
        result1 = 31 * result1 + (if (expanded) 1 else 0)
        // ArrayList hashes its contents, so adding or removing an item changes this value.
        result1 = 31 * result1 + items.hashCode()
        return result1
    }

    override fun toString(): String {
        // Each value is preceded by its own decrypted label.
        return "${decrypt("")}$count" +
                "${decrypt("")}$size" +
                "${decrypt("")}$result" +
                "${decrypt("")}$selected" +
                "${decrypt("")}$expanded" +
                "${decrypt("")}$items)"
    }


}
