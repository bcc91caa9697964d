/*
 * Pairs a feature name with a drawable resource id and compares by both. hashCode folds iconRes
 * into the name's hash with multiplier 31, so equal features hash alike.
 */
package model

import com.smart.cleaner.KeyedStrings

class VipFeature(val name: String, val iconRes: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VipFeature) return false

        if (name != other.name) return false
        if (iconRes != other.iconRes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + iconRes
        return result
    }

    override fun toString(): String {
        return KeyedStrings.decrypt("") + name + KeyedStrings.decrypt("") + iconRes + ")"
    }
}
