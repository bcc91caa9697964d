/*
 * Groups a nullable list of app entries under an integer risk type, both fields mutable.
 */
package com.smart.cleaner.vip.security.bean

data class VirusAppGroup(
    var riskType: Int,
    var appList: List<VirusAppEntry>?,
)
