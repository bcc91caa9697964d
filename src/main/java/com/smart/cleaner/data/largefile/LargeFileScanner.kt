/*
 * Tracks large files on external storage, grouped by category, with a running total size and file
 * count for each category. startScan runs a directory walk on its own thread, and the walk queues
 * every file it finds to a fixed worker pool. Workers sort files of qualifying size into
 * filesByType and update statsByType. When the walk has ended and the processed count equals the
 * queued count, scanState becomes 2 and a recursive file observer is attached to the storage root.
 * From then on, create, move and delete events are applied one at a time on a single-thread
 * executor, and snapshot hands callers copies of the outer maps.
 */
package com.smart.cleaner.data.largefile

import android.os.Environment
import android.os.FileObserver
import android.util.Log
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.data.largefile.base.AtomicCounters
import com.smart.cleaner.data.largefile.base.BaseLargeFile
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

object LargeFileScanner {

    private val tag: String = LargeFileScanner::class.java.simpleName;

    /**
     * Counts files the workers have handled, and runScan replaces it with a fresh AtomicInteger at
     * the start of every scan.
     */
    private var processedCount = AtomicInteger(0)

    /**
     * Incremented only by the walking thread in scanDirectory; it is volatile so workers comparing
     * against it see the latest value.
     */
    @Volatile
    private var pendingFileCount = 0

    /**
     * Set to 1 while a scan runs and 2 when it completes; getScanState hands out this live object
     * rather than a copy of the value.
     */
    private var scanState = AtomicInteger(0)

    /**
     * Keys are filled once in init from BaseLargeFile.defaultIndices, and later code only mutates
     * the values, never the key set.
     */
    private val statsByType: HashMap<Int, AtomicCounters> = HashMap()
    private val filesByType: HashMap<Int, ConcurrentHashMap<String, BaseLargeFile>> = HashMap()

    private val threadCount = Runtime.getRuntime().availableProcessors()

    /**
     * Set true only after the walk returns, so a worker cannot declare completion while files are
     * still being queued.
     */
    @Volatile
    private var scanFinished = false

    /**
     * Guarded by synchronized(this) in finishScan, so the root watch is attached once even if
     * runScan and a worker both detect completion.
     */
    private var rootScanTriggered = false

    private val videoExtensions = listOf(
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
    )

    /**
     * Sets give constant-time lookups; classification checks video, image, audio, then doc, so
     * that order decides any extension listed twice.
     */
    private val videoExtensionSet = HashSet(videoExtensions)

    private val imageExtensions = listOf(
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt("")
    )

    private val imageExtensionSet = HashSet(imageExtensions)

    private val audioExtensions = listOf(
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt("")
    )

    private val audioExtensionSet = HashSet(audioExtensions)

    private val docExtensions = listOf(
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt("")
    )

    private val docExtensionSet = HashSet(docExtensions)

    private val workerPool = Executors.newFixedThreadPool(threadCount)

    /**
     * A single thread keeps observer events in arrival order, so an add and a remove of one path
     * never interleave.
     */
    private val callbackExecutor = Executors.newSingleThreadExecutor()

    private val fileWalker = RecursiveFileObserver(Environment.getExternalStorageDirectory().absolutePath, FileObserver.ALL_EVENTS)

    /**
     * Creating every counter and bucket before any scan or event means lookups by these indices
     * find an entry.
     */
    init {
        for (i in BaseLargeFile.defaultIndices) {
            statsByType[i.toInt()] = AtomicCounters(i.toInt())
            filesByType[i.toInt()] = ConcurrentHashMap()
        }

        fileWalker.listener = (object : RecursiveFileObserver.FileEventListener {
            override fun onRemoved(path: String) {
                callbackExecutor.execute { removePath(path) }
            }

            override fun onCreated(path: String) {
                callbackExecutor.execute { addPath(path) }
            }

            override fun onMovedTo(path: String) {
                callbackExecutor.execute { addPath(path) }
            }

            override fun onMovedFrom(path: String) {
                callbackExecutor.execute { removePath(path) }
            }
        })
    }

    /**
     * A path that disappeared before its queued event ran is ignored; directories are handed to
     * the observer to watch rather than scanned here.
     */
    private fun addPath(path: String) {
        val target = File(path)
        if (!target.exists()) {
            return
        }
        if (target.isFile) {
            registerFile(target)
        } else {
            fileWalker.watchRecursively(path)
        }
    }

    /**
     * The file may already be gone from disk, so its bucket is picked from the path's extension
     * alone; for example, an extension found only in docExtensionSet looks in bucket 3, and an
     * unknown one in bucket 4.
     */
    private fun removePath(path: String) {
        val extension = extractExtension(path)
        val type = when {
            videoExtensionSet.contains(extension) -> 0
            imageExtensionSet.contains(extension) -> 1
            audioExtensionSet.contains(extension) -> 2
            docExtensionSet.contains(extension) -> 3
            else -> 4
        }
        val bucket = filesByType.get(type)
        // The quick check runs outside the lock, and the entry is re-read inside it so the stats
        // subtract the size and count stored with that entry's own fileType.
        if (bucket != null && bucket[path] != null) {
            synchronized(this) {
                val file = bucket[path]
                file?.let {
                    val stat = statsByType[file.fileType]
                    stat?.let { 
                        it.totalSize.addAndGet(-file.size)
                        it.fileCount.decrementAndGet()
                    }
                }
                bucket.remove(path)
            }
        }
    }

    /**
     * Runs on worker threads; with 40 files queued and the walk finished, the worker that raises
     * processedCount to 40 sets state 2.
     */
    private fun onFileScanned(file: File) {
        registerFile(file)
        processedCount.incrementAndGet()
        if (scanFinished && processedCount.get() == pendingFileCount) {
            Log.d(tag, KeyedStrings.decrypt(""))
            scanState.set(2)
            finishScan()
        }
    }

    private fun registerFile(file: File) {
        // Only files of at least 2 MiB are tracked
        if (file.length() < 2097152L) {
            return
        }
        val extension = extractExtension(file.name)
        // The concrete subclass is chosen by the same extension order used in removePath.
        val item: BaseLargeFile = when {
            videoExtensionSet.contains(extension) -> VideoLargeFile()
            imageExtensionSet.contains(extension) -> ImageLargeFile()
            audioExtensionSet.contains(extension) -> AudioLargeFile()
            docExtensionSet.contains(extension) -> DocLargeFile()
            else -> OtherLargeFile()
        }
        item.name = file.name
        item.setExtension(extension)
        item.size = file.length()
        item.modifiedTime = file.lastModified()
        item.path = file.absolutePath
        val typeList = filesByType[item.fileType]
        // a path already tracked is replaced, not counted again
        val previous = typeList?.put(item.path, item)
        val stat = statsByType[item.fileType]
        stat?.let { 
            // Replacing a 3145728-byte entry with a 5242880-byte one adds 2097152 to the total and
            // leaves the count unchanged.
            it.totalSize.addAndGet(item.size - (previous?.size ?: 0L))
            if (previous == null) it.fileCount.incrementAndGet()
        }
    }

    /**
     * Returns the text after the last occurrence of the decoded separator, or an empty string when
     * the name is null or lacks the separator.
     */
    private fun extractExtension(name: String?): String {
        val idx = name?.lastIndexOf(KeyedStrings.decrypt("")) ?: -1
        return if (name != null && idx != -1) name.substring(idx + 1) else ""
    }

    /**
     * Shares the object lock with removePath and finishScan; only the outer maps are copied, so
     * the inner maps and counters keep changing as scanning continues.
     */
    @Synchronized
    fun snapshot(): ScanSnapshot {
        return ScanSnapshot(HashMap(statsByType), HashMap(filesByType))
    }

    fun getScanState(): AtomicInteger {
        return scanState
    }

    /**
     * Attaches the observer to the whole storage root once, after the initial counts are complete.
     */
    private fun finishScan() {
        synchronized(this) {
            if (!rootScanTriggered) {
                val root = Environment.getExternalStorageDirectory().absolutePath
                fileWalker.watchRecursively(root)
                rootScanTriggered = true
            }
        }
    }

    /**
     * Counters, lists and totals are reset before the state moves to 1, so readers never see stale
     * totals during a running scan.
     */
    private fun runScan() {
        Log.d(tag, KeyedStrings.decrypt(""))
        pendingFileCount = 0
        processedCount = AtomicInteger(0)
        scanFinished = false
        // a new scan starts from empty lists and totals
        filesByType.values.forEach { it.clear() }
        statsByType.values.forEach { it.totalSize.set(0); it.fileCount.set(0) }
        getScanState().set(1)
        val rootDir = Environment.getExternalStorageDirectory()
        if (rootDir != null) {
            scanDirectory(rootDir, 0)
        }
        Log.d(tag, KeyedStrings.decrypt("") + pendingFileCount)
        scanFinished = true
        // All queued files may already be processed before the walk finished
        if (processedCount.get() == pendingFileCount) {
            Log.d(tag, KeyedStrings.decrypt(""))
            getScanState().set(2)
            finishScan()
        }
    }

    // Walks at most five directory levels below the root, queuing each file on the worker pool
    private fun scanDirectory(dir: File, depth: Int) {
        // The root is depth 0, so files in a depth-5 directory are still queued, but its
        // subdirectories are skipped by the depth < 5 check; listFiles returns null for unreadable
        // directories.
        if (!dir.exists() || depth > 5) {
            return
        }
        val children = dir.listFiles()
        if (children != null && children.isNotEmpty()) {
            for (child in children) {
                if (child.isFile) {
                    pendingFileCount++
                    workerPool.execute(ScanFileTask(child))
                } else if (depth < 5) {
                    scanDirectory(child, depth + 1)
                }
            }
        }
    }

    /**
     * Returns at once; each call creates its own thread, and shutdown lets that thread end after
     * runScan finishes.
     */
    fun startScan() {
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            runScan()
        }
        executor.shutdown()
    }

    /**
     * Holds the map copies made by snapshot and returns them as they are.
     */
    class ScanSnapshot(
        private val statsByType: HashMap<Int, AtomicCounters>,
        private val filesByType: HashMap<Int, ConcurrentHashMap<String, BaseLargeFile>>
    ) {
        fun getFilesByType(): HashMap<Int, ConcurrentHashMap<String, BaseLargeFile>> {
            return filesByType
        }

        fun getStatsByType(): HashMap<Int, AtomicCounters> {
            return statsByType
        }
    }

    /**
     * Lets onFileScanned run on the worker pool for a single file.
     */
    class ScanFileTask(private val file: File) : Runnable {
        override fun run() {
            onFileScanned(file)
        }
    }
}
