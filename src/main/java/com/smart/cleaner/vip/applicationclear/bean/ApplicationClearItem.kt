/*
 * One app file entry; its time orders and groups it, and selected toggles.
 */
package com.smart.cleaner.vip.applicationclear.bean

data class ApplicationClearItem(
    val appName: String,
    val packageName: String,
    val path: String,
    val size: Long,
    val time: Long,
    val label: String,
    var selected: Boolean
)
