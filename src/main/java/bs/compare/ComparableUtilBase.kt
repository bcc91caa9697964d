package bs.compare

internal open class ComparableUtilBase : ComparableUtil() {
}
