package com.smart.cleaner.vip.dallanex.bean

data class VirusAppEntry(
    val title: String,
    val subtitle: String,
    val detail: String,
)
