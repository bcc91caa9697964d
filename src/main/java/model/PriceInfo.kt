/*
 * Holds the five text fields of one price offer and gives it value semantics. Two instances are
 * equal when all five strings match, and hashCode folds the same fields, so equal offers hash
 * alike.
 */
package model

import com.smart.cleaner.KeyedStrings

class PriceInfo(
    val title: String,
    val description: String,
    val price: String,
    val originalPrice: String,
    val trialLabel: String
) {
    /**
     * The reference check is a shortcut; then each field is compared with String equality in
     * declaration order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PriceInfo) return false

        if (title != other.title) return false
        if (description != other.description) return false
        if (price != other.price) return false
        if (originalPrice != other.originalPrice) return false
        if (trialLabel != other.trialLabel) return false

        return true
    }

    /**
     * Folds the fields in declaration order with multiplier 31; for example, fields hashing to 1
     * and 2 alone would give 31*1+2 = 33.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + originalPrice.hashCode()
        result = 31 * result + trialLabel.hashCode()
        return result
    }

    /**
     * Joins the fields with separator texts from KeyedStrings and closes with a parenthesis;
     * nothing in this class parses it back.
     */
    override fun toString(): String {
        return KeyedStrings.decrypt("") + title + KeyedStrings.decrypt("") + description + KeyedStrings.decrypt("") + price +
                KeyedStrings.decrypt("") + originalPrice + KeyedStrings.decrypt("") + trialLabel + ")"
    }
}
