@file:JvmName("Comparisons")

package bs.compare

/** Compares two nullable comparable values, null first: hands on to the standard library's compareValues. */
fun <T : Comparable<*>> compare(first: T?, second: T?): Int = compareValues(first, second)
