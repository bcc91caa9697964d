package model

import com.smart.cleaner.KeyedStrings

class RiskInfo(
    val title: String,
    val subtitle: String,
    val detail: String,
    val iconUrl: String,
    val actionLabel: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RiskInfo) return false

        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (detail != other.detail) return false
        if (iconUrl != other.iconUrl) return false
        if (actionLabel != other.actionLabel) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + detail.hashCode()
        result = 31 * result + iconUrl.hashCode()
        result = 31 * result + actionLabel.hashCode()
        return result
    }

    override fun toString(): String {
        return KeyedStrings.decrypt("") + title + KeyedStrings.decrypt("") + subtitle + KeyedStrings.decrypt("") + detail +
                KeyedStrings.decrypt("") + iconUrl + KeyedStrings.decrypt("") + actionLabel + ")"
    }
}
