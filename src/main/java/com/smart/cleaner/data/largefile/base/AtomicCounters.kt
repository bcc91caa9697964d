/*
 * Holds a running total of bytes and a file count that several threads can update atomically.
 */
package com.smart.cleaner.data.largefile.base

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class AtomicCounters(count: Int) {
    val totalSize: AtomicLong = AtomicLong(0)
    val fileCount: AtomicInteger = AtomicInteger(0)
}
