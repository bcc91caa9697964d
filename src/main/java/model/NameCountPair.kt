package model

import com.smart.cleaner.KeyedStrings

class NameCountPair(val name: String, val count: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NameCountPair) return false

        if (name != other.name) return false
        if (count != other.count) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + count
        return result
    }

    override fun toString(): String {
        return KeyedStrings.decrypt("") + name + KeyedStrings.decrypt("") + count + ")"
    }
}
