/*
 * Wraps a single ScanSnapshot in a holder that exposes it unchanged.
 */
package app.largefile

import com.smart.cleaner.data.largefile.LargeFileScanner.ScanSnapshot

internal class LargeFileHolder(val snapshot: ScanSnapshot)
