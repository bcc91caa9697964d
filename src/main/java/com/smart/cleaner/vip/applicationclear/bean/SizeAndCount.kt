/*
 * Immutable pair of a total size and an item count.
 */
package com.smart.cleaner.vip.applicationclear.bean

data class SizeAndCount(
    val size: Long,
    val count: Int
)
