package com.smart.cleaner.vip.security.bean

data class VirusAppGroup(
    var riskLevel: Int,
    var appList: List<VirusAppEntry>?,
)
