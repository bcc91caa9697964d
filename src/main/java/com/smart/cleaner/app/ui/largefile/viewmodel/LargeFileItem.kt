/*
 * Pairs a large file with its selection flag, and both values take part in equality and hashing.
 */
package com.smart.cleaner.app.ui.largefile.viewmodel

import com.smart.cleaner.KeyedStrings.decrypt
import com.smart.cleaner.data.largefile.base.BaseLargeFile

class LargeFileItem(var selected: Boolean, val file: BaseLargeFile) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LargeFileItem) return false
        if (selected != other.selected) return false
        if (file != other.file) return false

        return true
    }

    override fun hashCode(): Int {
        // For example, selected true and a file hash of h give 31 + h, while false gives h.
        var result = if (selected) 1 else 0
        result = 31 * result + file.hashCode()
        return result
    }

    override fun toString(): String {
        return "${decrypt("")}$selected" +
                "${decrypt("")}${file})"
    }


}
