/*
 * Holds one flagged app's display title, package name and detail text as immutable values.
 */
package com.smart.cleaner.vip.security.bean

data class VirusAppEntry(
    val title: String,
    val packageName: String,
    val detail: String,
)
