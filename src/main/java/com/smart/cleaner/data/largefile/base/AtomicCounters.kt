package com.smart.cleaner.data.largefile.base

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class AtomicCounters(count: Int) {
    val longCounter: AtomicLong = AtomicLong(0)
    val intCounter: AtomicInteger = AtomicInteger(0)
}
