package com.smart.cleaner.vip.dallanex.bean

data class VirusAppGroup(
    var riskLevel: Int,
    var appList: List<VirusAppEntry>?,
)
