package com.smart.cleaner.vip.security.bean

data class VirusAppEntry(
    val title: String,
    val subtitle: String,
    val detail: String,
)
