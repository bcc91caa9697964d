/*
 * Declares an empty internal class that has no members or state.
 */
package app.scan.placeholder

internal class ScanTypeEnum
