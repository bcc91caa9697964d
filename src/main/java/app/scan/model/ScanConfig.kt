/*
 * Holds one scan configuration. Equality covers all six constructor values, including the private
 * validate flag, and toString joins decoded labels with each value.
 */
package app.scan.model

import com.smart.cleaner.KeyedStrings

internal class ScanConfig(enabled: Boolean, startTime: Long, endTime: Long, count: Int, validate: Boolean, list: List<String>) {
    val startTime: Long
    val endTime: Long
    val list: List<String>
    override fun toString(): String {
        return KeyedStrings.decode("") + enabled + KeyedStrings.decode("") + startTime + KeyedStrings.decode("") + endTime + KeyedStrings.decode(
            "",
        ) + count + KeyedStrings.decode("") + validate + KeyedStrings.decode("") + list + ")"
    }

    /**
     * Compares every field, including list by equals, matching hashCode below so that equal
     * configs hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScanConfig) return false
        if (enabled != other.enabled) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (count != other.count) return false
        if (validate != other.validate) return false
        return if (list != other.list) false else true
    }

    override fun hashCode(): Int {
        // Folds the fields in the same order as equals using the factor 31, with each boolean
        // counted as 1 or 0.
        var result: Int = if (enabled) 1 else 0
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + count
        result = 31 * result + if (validate) 1 else 0
        result = 31 * result + list.hashCode()
        return result
    }

    val enabled: Boolean
    val count: Int
    private val validate: Boolean

    init {
        this.enabled = enabled
        this.startTime = startTime
        this.endTime = endTime
        this.count = count
        this.validate = validate
        this.list = list
    }
}
