/*
 * Finds files that belong to supported apps on external storage and sorts them into cleanup
 * categories. appendInstalledApps adds a scan entry for each supported app that is installed.
 * startScan takes one key, builds candidate directories from dirNameMap, walks them to a fixed
 * depth on the IO dispatcher, and groups each file by matching its last path segment against fixed
 * name sets. Callers then read totals with getCategorySize, using the category getters as map
 * keys, and open or delete single files. The object keeps no scan state between calls, and each
 * startScan returns a fresh map.
 */
package app.junkscan

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils

import androidx.core.content.FileProvider

import core.function.FunctionItem as ScanEntry

import com.safedk.android.utils.Logger
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.data.largefile.base.BaseLargeFile
import com.smart.cleaner.utils.PackageUtils
import com.smart.cleaner.vip.applicationclear.activity.ApplicationClearActivity
import com.smart.cleaner.vip.applicationclear.bean.ApplicationClearItem
import com.smart.cleaner.vip.applicationclear.bean.SizeAndCount
import com.smart.cleaner.vip.similarphoto.SimilarPhotoDetailActivity
import com.tool.fast.smart.cleaner.R

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Kotlin runs the property initializers and init blocks of this object in the order they appear,
 * on first access. Each HashSet below is therefore built only after the list it copies.
 */
object ApplicationClearManager {
    // 解码但未保存的字符串
    init {
        KeyedStrings.decrypt("")
        KeyedStrings.decrypt("")
        KeyedStrings.decrypt("")
        KeyedStrings.decrypt("")
        KeyedStrings.decrypt("")
        KeyedStrings.decrypt("")
        KeyedStrings.decrypt("")
        KeyedStrings.decrypt("")
    }

    /**
     * The five category names are the keys of every map that startScan returns. Callers reach them
     * through the read-only getters further down, so they can look up a category without knowing
     * its value.
     */
    private val mAdCategory = KeyedStrings.decrypt("")
    private val mCacheCategory = KeyedStrings.decrypt("")
    private val mTempCategory = KeyedStrings.decrypt("")
    private val mOtherCategory = KeyedStrings.decrypt("")
    private val mThumbnailCategory = KeyedStrings.decrypt("")
    @JvmField
    val mDataDirName = KeyedStrings.decrypt("")
    @JvmField
    val mMediaDirName = KeyedStrings.decrypt("")
    private val mFallbackDir = KeyedStrings.decrypt("")

    /** 根据包名拼接的路径为数据清理部路径*/
    private val dirNameMap: HashMap<String, String> = hashMapOf(
        KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
        KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
        KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
        KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
        KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
        KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
        KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
        KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
        KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
        KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),

        )
    /**
     * This map must have the same keys as dirNameMap and iconId. appendInstalledApps reads it with
     * !!, so a missing key throws, and the catch there drops that app silently.
     */
    private val nameIdMap: HashMap<String, Int> = hashMapOf(
        KeyedStrings.decrypt("") to R.string.xv,
        KeyedStrings.decrypt("") to R.string.l1,
        KeyedStrings.decrypt("") to R.string.m7,
        KeyedStrings.decrypt("") to R.string.y8,
        KeyedStrings.decrypt("") to R.string.o7,
        KeyedStrings.decrypt("") to R.string.u7,
        KeyedStrings.decrypt("") to R.string.xj,
        KeyedStrings.decrypt("") to R.string.x9,
        KeyedStrings.decrypt("") to R.string.n2,
        KeyedStrings.decrypt("") to R.string.xw
    )
    /**
     * This map is keyed like nameIdMap. A key missing here also makes appendInstalledApps skip the
     * app.
     */
    private val iconId: HashMap<String, Int> = hashMapOf(
        KeyedStrings.decrypt("") to R.drawable.qn,
        KeyedStrings.decrypt("") to R.drawable.oc,
        KeyedStrings.decrypt("") to R.drawable.oj,
        KeyedStrings.decrypt("") to R.drawable.r1,
        KeyedStrings.decrypt("") to R.drawable.ov,
        KeyedStrings.decrypt("") to R.drawable.qd,
        KeyedStrings.decrypt("") to R.drawable.qh,
        KeyedStrings.decrypt("") to R.drawable.qg,
        KeyedStrings.decrypt("") to R.drawable.or,
        KeyedStrings.decrypt("") to R.drawable.qo
    )


    //缓存
    private val cacheFileNameList = arrayListOf(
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
    /**
     * The list is copied into a HashSet so that categorizeFile can check membership in constant
     * time. An entry matches only when it is exactly equal to a file's last path segment.
     */
    private val cacheFileNameSet: HashSet<String> = HashSet(cacheFileNameList)
    private val residualRegexList = arrayListOf(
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
    /**
     * categorizeFile tests these entries with contains, so they are compared as exact strings, not
     * evaluated as patterns.
     */
    private val residualRegexSet: HashSet<String> = HashSet(residualRegexList)
    private val thumbnailList = arrayListOf(
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt("")
    )
    /**
     * A label is checked against thumbnails only if it did not match the cache or residual sets
     * first.
     */
    private val thumbnailSet: HashSet<String> = HashSet(thumbnailList)
    private val logDirList = arrayListOf(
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
    /**
     * A label found in this set goes to mAdCategory, not to a log category. It is checked last
     * among the sets, so an entry that is also in an earlier set never reaches it.
     */
    private val logSet: HashSet<String> = HashSet(logDirList)

    // 构建后未保存的映射
    init {
        mapOf(
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt("")
        )
    }

    //允许的最大目录深度
    private val MAX_DIRECTORY_DEPTH = 6

    // 解码但未保存的字符串
    init {
        KeyedStrings.decrypt("")
        KeyedStrings.decrypt("")
        KeyedStrings.decrypt("")
    }

    /**
     * Returns the same list it was given, after appending. Several calls on one list add the same
     * apps again.
     */
    @JvmStatic
    fun appendInstalledApps(
        context: Context,
        resultList: MutableList<ScanEntry>
    ): MutableList<ScanEntry> {
        val pm = context.packageManager
        for (entry in dirNameMap.entries) {
            // The installation check uses the map value, while the entry's id, label and icon all
            // come from the key.
            val installed = PackageUtils.isPackageInstalled(entry.value, pm)
            if (installed) {
                try {
                    resultList.add(
                        ScanEntry(
                            entry.key,
                            context.getString(nameIdMap[entry.key]!!),
                            iconId[entry.key]!!,
                            arrayOf(ApplicationClearActivity::class.java),
                            true
                        )
                    )
                } catch (e: Exception) {
                }
            }
        }
        return resultList
    }


    private fun lastPathSegment(path: String?): String {
        // substringAfterLast returns its second argument, an empty string, when the separator does
        // not occur. A null path also gives an empty string. A path containing no separator
        // therefore yields an empty label, which matches only if a set holds an empty entry.
        return path?.substringAfterLast(KeyedStrings.decrypt(""), "") ?: ""
    }

    private fun getFileUri(file: File, context: Context): Uri {
        val uri: Uri
        // From API 24 a file Uri passed to another app throws FileUriExposedException. A content
        // Uri is used instead, with the authority formed as the app package name plus a suffix,
        // which must match a FileProvider declared by the app.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(
                context, context.packageName + KeyedStrings.decrypt(""), file
            )
        } else {
            uri = Uri.fromFile(file)
        }
        return uri
    }

    private fun getCandidateSearchPaths(packageName: String?): MutableList<String> {
        val formalPath = dirNameMap[packageName]
        val candidatePaths = ArrayList<String>()

        // A key that is not in dirNameMap gives an empty list, so startScan returns an empty map
        // for it.
        if (formalPath == null) {
            return candidatePaths
        }

        val filesPath = Environment.getExternalStorageDirectory().absoluteFile
        candidatePaths.add(filesPath.toString() + KeyedStrings.decrypt("") + formalPath)
        // Every candidate path is built by plain string concatenation onto the storage root, so
        // each segment must carry its own separators.
        candidatePaths.add(filesPath.toString() + "" + packageName)
        candidatePaths.add(filesPath.toString() + KeyedStrings.decrypt("") + packageName)
        candidatePaths.add(filesPath.toString() + KeyedStrings.decrypt("") + packageName)
        candidatePaths.add(filesPath.toString() + KeyedStrings.decrypt("") + packageName)
        candidatePaths.add(filesPath.toString() + KeyedStrings.decrypt("") + packageName)
        // Only these two special keys get one more fixed directory, added after the per-package
        // paths.
        if (TextUtils.equals(packageName, mMediaDirName)) {
            candidatePaths.add(filesPath.toString() + KeyedStrings.decrypt(""))
        }
        if (TextUtils.equals(packageName, mDataDirName)) {
            candidatePaths.add(filesPath.toString() + KeyedStrings.decrypt(""))
        }
        return candidatePaths
    }

    private fun recursionSearch(
        dir: File, currentDepth: Int,
        resultMap: HashMap<String, MutableList<ApplicationClearItem>>
    ) {
        // The root is searched at depth 0 and each subdirectory adds 1. Listing stops once the
        // depth passes MAX_DIRECTORY_DEPTH (6), so levels 0 to 6 are listed: a directory reached
        // at depth 7 returns at once. listFiles returns null for unreadable entries, and the safe
        // call skips them.
        if (!dir.exists() || currentDepth > MAX_DIRECTORY_DEPTH) return
        dir.listFiles()?.forEach { file ->
            if (file.isFile) {
                categorizeFile(file, resultMap)
            } else {
                // Anything that is not a regular file is recursed into. A non-directory gives a
                // null listing and ends there.
                recursionSearch(file, currentDepth + 1, resultMap)
            }
        }
    }

    private fun categorizeFile(
        file: File,
        resultMap: HashMap<String, MutableList<ApplicationClearItem>>
    ) {
        val label: String = lastPathSegment(file.absolutePath)
        // The branches are checked in order and the first match wins. The label is compared whole
        // against each set, not the file's extension.
        val category: String = when {
            cacheFileNameSet.contains(label) -> mCacheCategory
            residualRegexSet.contains(label) -> mTempCategory
            thumbnailSet.contains(label) -> mThumbnailCategory
            logSet.contains(label) -> mAdCategory
            else -> {
                // Files with this suffix get an empty category, and the isEmpty check below drops
                // them. Any other unmatched file goes to mOtherCategory.
                if (file.name.endsWith(KeyedStrings.decrypt(""))) ""
                else mOtherCategory
            }
        }
        if (TextUtils.isEmpty(category)) return

        // The category list is created on its first file. Putting it back stores that new list,
        // and for a list that already exists it stores the same object again.
        val currentList = resultMap[category] ?: ArrayList()
        currentList.add(
            ApplicationClearItem(
                category, file.absolutePath, file.name, file.length(),
                file.lastModified(), label, false
            )
        )
        resultMap[category] = currentList
    }


    fun deleteFile(filePath: String): Boolean {
        val file = File(filePath)
        // Directories and missing paths return false without any attempt. For a regular file the
        // result is whatever File.delete reports.
        if (file.exists() && file.isFile) {
            return file.delete()
        }
        return false
    }

    val cacheCategory: String get() {
        return mCacheCategory
    }

    val adCategory: String get() {
        return mAdCategory
    }

    val tempCategory: String get() {
        return mTempCategory
    }

    val otherCategory: String get() {
        return mOtherCategory
    }

    val thumbnailCategory: String get() {
        return mThumbnailCategory
    }

    /**
     * Returns totals for one category. For example, two items of 100 and 250 bytes give
     * SizeAndCount(350, 2). A null map, or a map without the category, gives SizeAndCount(0, 0).
     */
    fun getCategorySize(
        category: String,
        itemsByCategory: HashMap<String, MutableList<ApplicationClearItem>>?
    ): SizeAndCount {
        /**初始化一个数据清理项的大小*/
        var categoryBean: SizeAndCount
        val resultMap: HashMap<String, SizeAndCount?> = hashMapOf<String, SizeAndCount?>()
        //列表有可能为空
        itemsByCategory?.let {
            val iterator: Iterator<Map.Entry<String, MutableList<ApplicationClearItem>>> =
                it.iterator()
            var size: Long = 0
            while (iterator.hasNext()) {
                val categoryData = iterator.next()
                // HashMap keys are unique, so at most one entry matches, and size is summed only
                // over that entry's list.
                if (TextUtils.equals(categoryData.key, category)) {
                    for (item in categoryData.value) {
                        size += item.size
                    }
                    resultMap.put(
                        category,
                        SizeAndCount(size, categoryData.value.size)
                    )
                }
            }
        }
        if (null == resultMap[category]) {
            categoryBean = SizeAndCount(0, 0)
        } else {
            categoryBean = resultMap[category]!!
        }
        return categoryBean
    }

    val fallbackDir: String get() {
        return mFallbackDir
    }

    fun openFile(context: Context, item: ApplicationClearItem) {
        //获取文件file的MIME类型
        var type = BaseLargeFile.mimeTypes[item.label]
        if (null == type) {
            type = KeyedStrings.decrypt("")
        }
        // The Uri is built from item.packageName, which openFile treats as the file's path.
        val uri: Uri = getFileUri(File(item.packageName), context)
        //设置intent的Action属性
        val intent = Intent(KeyedStrings.decrypt(""))
        // This flag lets the app that receives the intent read the content Uri without its own
        // storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //设置intent的data和Type属性。
        intent.setDataAndType(uri, type)
        // Any exception from starting the activity is swallowed, for example when no app handles
        // the type, so a failed open does nothing that the user can see.
        try {
            startActivitySafely(context, intent)
        } catch (e: Exception) {
        }
    }

    /**
     * Unlike openFile, this has no try block, so a failure to start the activity reaches the
     * caller.
     */
    fun showSimilarPhotos(context: Context, path: String) {
        val intent = Intent(context, SimilarPhotoDetailActivity::class.java)
        intent.putExtra(KeyedStrings.decrypt(""), path)
        startActivitySafely(context, intent)
    }

    suspend fun startScan(packageName: String?): HashMap<String, MutableList<ApplicationClearItem>> {
        val resultMap: HashMap<String, MutableList<ApplicationClearItem>> = hashMapOf()
        // The directory walk and the file reads run on the IO dispatcher. The caller resumes with
        // the filled map only after every candidate path has been walked, one after another into
        // the same map.
        withContext(Dispatchers.IO) {
            for (path in getCandidateSearchPaths(packageName)) {
                recursionSearch(File(path), 0, resultMap)
            }
        }

        return resultMap
    }

    @JvmStatic
    fun startActivitySafely(context: Context, intent: Intent?) {
        Logger.d("")
        // A null intent does nothing. Any exception from startActivity reaches the caller, and
        // openFile catches it there.
        intent ?: return
        context.startActivity(intent)
    }


}
