/*
 * A date-labelled bucket of items, their summed size, and display flags.
 */
package com.smart.cleaner.vip.applicationclear.bean

data class ApplicationClearGroup(
    val name: String,
    val totalSize: Long,
    val items: List<ApplicationClearItem>,
    var expanded: Boolean,
    var selected: Boolean
)
