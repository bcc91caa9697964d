package bs.compare

internal open class ComparableUtilImpl: ComparableUtilBase() {
}
