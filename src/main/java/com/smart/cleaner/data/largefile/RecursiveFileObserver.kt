/*
 * Watches a directory tree by giving each directory its own FileObserver and funnelling their
 * events into one listener. watchRecursively walks the tree depth first from a given path, creates
 * one SubDirObserver per directory and then starts them all, while stopWatching stops them and
 * clears the list. Each SubDirObserver turns its relative event path into a full one and passes it
 * to the outer onEvent, which maps the event kind to a listener callback. Both methods lock on
 * this instance while they use the watcher list.
 */
package com.smart.cleaner.data.largefile

import android.os.FileObserver
import android.util.Log
import com.smart.cleaner.KeyedStrings
import java.io.File
import java.util.Stack

class RecursiveFileObserver(
    topPath: String, mask: Int
) :
    FileObserver(topPath, mask) {
    companion object {
        private val TAG: String = RecursiveFileObserver::class.java.simpleName
    }

    /**
     * One observer per watched directory, read and changed only under the lock on this.
     */
    private val watchers: MutableList<SubDirObserver> = ArrayList()
    var listener: FileEventListener? = null

    fun watchRecursively(path: String) {
        try {
            synchronized(this) {
                val stack = Stack<DirEntry>()
                stack.push(DirEntry(path, 0))
                while (!stack.isEmpty()) {
                    val current: DirEntry = stack.pop()
                    watchers.add(SubDirObserver(current.path, ALL_EVENTS))
                    // Only directories above depth 5 are listed, so with the root at depth 0 six
                    // levels are watched; directories at depth 5 are watched, but their
                    // subdirectories are not.
                    if (current.depth < 5) {
                        // listFiles returns null for paths that cannot be listed, which ends the
                        // walk on that branch.
                        val files = File(current.path).listFiles()
                        files?.let { it ->
                            for (f in it) {
                                try {
                                    // Two names held as KeyedStrings are skipped along with their
                                    // subtrees.
                                    if (f.isDirectory && f.name != KeyedStrings.decrypt("") && f.name != KeyedStrings.decrypt("")) {
                                        stack.push(DirEntry(f.path, current.depth + 1))
                                    }
                                } catch (e: SecurityException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
                // Observers start only after the whole walk, so changes made during the walk are
                // not reported.
                for (w in watchers) {
                    w.startWatching()
                }
            }
        } catch (e: Exception) {
            // Any exception is logged and swallowed, and observers already in the list stay there
            // until stopWatching.
            Log.e(TAG, e.localizedMessage)
        }
    }


    override fun stopWatching() {
        synchronized(this) {
            for (w in watchers) {
                w.stopWatching()
            }
            watchers.clear()
        }
        // The outer observer is stopped after the per-directory ones.
        super.stopWatching()
    }

    override fun onEvent(event: Int, path: String?) {
        // the event alone, without flags such as the one that marks a directory
        var mask = event and ALL_EVENTS
        path?.let {
            // A DELETE whose path exists again by the time it is handled reaches onCreated instead
            // of onRemoved.
            if (File(it).exists() && mask == DELETE) {
                mask = CREATE
            }

            when (mask) {
                MOVED_FROM -> listener?.onMovedFrom(path)
                MOVED_TO -> listener?.onMovedTo(path)
                CREATE -> listener?.onCreated(path)
                DELETE, DELETE_SELF -> listener?.onRemoved(path)
                // MOVE_SELF counts as a removal only with a non-empty path; other kinds, such as
                // MODIFY, are dropped.
                MOVE_SELF -> if (path.isNotEmpty()) listener?.onRemoved(path)
            }
        }
    }

    interface FileEventListener {
        fun onMovedFrom(path: String)
        fun onRemoved(path: String)
        fun onCreated(path: String)
        fun onMovedTo(path: String)
    }

    /**
     * A directory path with its depth from the walk's root, which caps the recursion.
     */
    class DirEntry(val path: String, val depth: Int)
    inner class SubDirObserver(
        private val basePath: String,
        mask: Int
    ) :
        FileObserver(basePath, mask) {
        /**
         * Events without a path are dropped; the others are joined to basePath, so "a.txt" under
         * "/sdcard/Download" becomes "/sdcard/Download/a.txt" before it reaches the outer onEvent.
         */
        override fun onEvent(event: Int, path: String?) {
            path?.let {
                this@RecursiveFileObserver.onEvent(
                    event,
                    basePath + File.separator + path
                )
            }
        }
    }
}
