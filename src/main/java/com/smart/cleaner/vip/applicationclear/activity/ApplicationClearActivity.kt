/*
 * Shows a per-app junk scan and lets the user clean one category of it. initView must run before
 * initData, because it reads the app name that the scan uses. Each scan or clean runs beside a
 * fixed four-second animation. When both finish, loadFinishRefresh writes the result map into the
 * shared ApplicationClearViewModel LiveData, and the observer redraws every row through
 * refreshLayout. Cleaning starts from the last published map, deletes only the "other" category's
 * entries, and publishes the rest unchanged. The detail activities are opened with a category key
 * and the app name.
 */
package com.smart.cleaner.vip.applicationclear.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.R
import com.smart.cleaner.app.ui.base.ToolBarActivity
import com.smart.cleaner.app.ui.cleanresult.CleanResultActivity
import com.smart.cleaner.utils.MemoryFormatter
import com.smart.cleaner.utils.StatusBarUtils
import com.smart.cleaner.vip.applicationclear.bean.ApplicationClearItem
import com.smart.cleaner.vip.applicationclear.bean.ApplicationClearViewModel

import app.context.Analytics
import app.junkscan.ApplicationClearManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ApplicationClearActivity : ToolBarActivity() {
    /**
     * App name read from the intent. It is used as the toolbar title, the scan argument and an
     * analytics value, and it is forwarded to the detail screens.
     */
    private var mName = ""
    /**
     * Main-thread scope for the scan and clean coroutines. It is cancelled in onDestroy so pending
     * work does not touch views after the activity is gone.
     */
    private val mainScope = MainScope()
    /**
     * Running total of bytes freed by successful deletions; the clean-result screen shows it
     * formatted.
     */
    var mJunkCleanSize = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)
        setContentView(com.tool.fast.smart.cleaner.R.layout.b1)
        // initView must come first, because it sets mName before initData starts the scan with it.
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()
        findViewById<LottieAnimationView>(R.id.anim_view)?.cancelAnimation()
    }

    private fun initData() {
        // A fresh LiveData holder for each activity instance, so the observer below never receives
        // a map left by an earlier screen.
        ApplicationClearViewModel.applicationClearTotalData = MutableLiveData()
        // The animation delay and the scan run at the same time. The UI updates only after both
        // finish, so the loading view shows for at least four seconds even when the scan is
        // quicker.
        mainScope.launch {
            val defaultAnim = async {
                defaultAnim()
            }

            val startScan = async {
                startScan()
            }


            if (!defaultAnim.await()) {
                return@launch
            }

            val result = startScan.await()
            loadFinishRefresh(result)
        }


        // Every value published by loadFinishRefresh, after a scan or after a clean, redraws the
        // layout here.
        ApplicationClearViewModel.applicationClearTotalData.observe(this) { scanData ->
            refreshLayout(scanData)
        }
    }

    suspend fun defaultAnim(): Boolean {
        delay(4 * 1000)
        return true
    }

    suspend fun startScan(): HashMap<String, MutableList<ApplicationClearItem>> {
        return ApplicationClearManager.startScan(mName)
    }


    /**
     * Shared finish step for scan and clean. When isCleaning is true, it opens the result screen
     * with the freed size; otherwise it logs an analytics event if any category came back. In both
     * cases it waits one more second, swaps the loading view for the info view and publishes
     * scanData, which triggers refreshLayout.
     */
    private suspend fun loadFinishRefresh(
            scanData: HashMap<String, MutableList<ApplicationClearItem>>?,
            isCleaning: Boolean = false
    ) {

        if (isCleaning) {
            val intent = Intent(this, CleanResultActivity::class.java)
            intent.putExtra(KeyedStrings.decrypt(""), MemoryFormatter.formatSize(mJunkCleanSize))
            startActivity(intent)
        } else {
            if (scanData != null && scanData.size > 0) {
                Analytics.onEventWithValue(
                        this,
                        KeyedStrings.decrypt(""),
                        mName
                )
            }
        }

        withContext(Dispatchers.IO) {
            delay(1000)
        }
        findViewById<LinearLayout>(R.id.scan_info_layout).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.load_layout).visibility = View.GONE
        // Setting the value here, not inside refreshLayout, keeps the LiveData as the single
        // source that deleteAppClearFileData later reads back.
        ApplicationClearViewModel.applicationClearTotalData.value = scanData
        findViewById<LottieAnimationView>(R.id.anim_view)?.cancelAnimation()
        setIsScanning(false)
    }

    private fun refreshLayout(scanData: HashMap<String, MutableList<ApplicationClearItem>>) {

        // Five categories are looked up, each giving a size and a count. The tempCategory,
        // thumbnailCategory, cacheCategory and adCategory values fill the image, video, audio and
        // file rows in that order.
        val otherDir = ApplicationClearManager.getCategorySize(ApplicationClearManager.otherCategory, scanData)
        val tempDir = ApplicationClearManager.getCategorySize(ApplicationClearManager.tempCategory, scanData)
        val thumbnailDir = ApplicationClearManager.getCategorySize(ApplicationClearManager.thumbnailCategory, scanData)
        val cacheDir = ApplicationClearManager.getCategorySize(ApplicationClearManager.cacheCategory, scanData)
        val adDir = ApplicationClearManager.getCategorySize(ApplicationClearManager.adCategory, scanData)

        // For example, if other is 30, temp 10, thumbnail 0, cache 5 and ad 5, then totalSize is
        // 50.
        val totalSize = otherDir?.size!! + tempDir?.size!! + thumbnailDir?.size!! + cacheDir?.size!! + adDir?.size!!

        findViewById<TextView>(R.id.memory_des).text = Html.fromHtml(
                getString(
                        com.tool.fast.smart.cleaner.R.string.li,
                        MemoryFormatter.formatSize(totalSize)
                )
        )

        // Size of the four non-"other" categories; with the numbers above it is 50 − 30 = 20.
        val freeSize = totalSize - otherDir?.size!!
        findViewById<TextView>(R.id.af_scan_free_up_size).text = MemoryFormatter.formatSize(freeSize)
        // Shows the "other" count through string m9, then a second keyed string, then the
        // formatted "other" size.
        findViewById<TextView>(R.id.af_cache_items).text = (String.format(getString(com.tool.fast.smart.cleaner.R.string.m9), otherDir?.count)) + KeyedStrings.decrypt("") + MemoryFormatter.formatSize(otherDir?.size!!)

        findViewById<RelativeLayout>(R.id.load_layout).visibility = View.GONE

        // Nothing found in any category, so the details are hidden and the empty-state layout is
        // shown.
        if (totalSize <= 0) {
            findViewById<ScrollView>(R.id.appclear_info_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.empty_layout).visibility = View.VISIBLE
        } else {
            findViewById<ScrollView>(R.id.appclear_info_layout).visibility = View.VISIBLE


            // Rows are only ever hidden here and never shown again, so a row hidden by an earlier
            // refresh stays hidden after later ones.
            if (otherDir?.size!! <= 0) {
                findViewById<LinearLayout>(R.id.af_cache_files_ll).visibility = View.GONE
            }

            // When only "other" data exists, the whole block of four categories is hidden;
            // otherwise each row with zero size is hidden, as the thumbnail row would be in the
            // example.
            if (freeSize <= 0) {
                findViewById<ConstraintLayout>(R.id.af_work_scan).visibility = View.GONE
            } else {
                if (tempDir?.size!! <= 0) {
                    findViewById<ConstraintLayout>(R.id.af_file_image_ll).visibility = View.GONE
                }

                if (thumbnailDir?.size!! <= 0) {
                    findViewById<ConstraintLayout>(R.id.af_file_videos_ll).visibility = View.GONE
                }

                if (cacheDir?.size!! <= 0) {
                    findViewById<ConstraintLayout>(R.id.af_file_audios_ll).visibility = View.GONE
                }

                if (adDir?.size!! <= 0) {
                    findViewById<ConstraintLayout>(R.id.af_file_files_ll).visibility = View.GONE
                }
            }

            // The top junk figure shows only the "other" size, the part the clean button deletes.
            findViewById<TextView>(R.id.junk_size).text = MemoryFormatter.formatSize(otherDir?.size!!)

            findViewById<TextView>(R.id.af_image_sum).text = String.format(
                    getString(com.tool.fast.smart.cleaner.R.string.m9),
                    tempDir?.count
            )

            findViewById<TextView>(R.id.af_image_size).text = MemoryFormatter.formatSize(tempDir?.size!!)

            findViewById<TextView>(R.id.af_video_sum).text =
                    String.format(getString(com.tool.fast.smart.cleaner.R.string.m9), thumbnailDir?.count)
            findViewById<TextView>(R.id.af_video_size).text = MemoryFormatter.formatSize(thumbnailDir?.size!!)

            findViewById<TextView>(R.id.af_audio_sum).text =
                    String.format(getString(com.tool.fast.smart.cleaner.R.string.m9), cacheDir?.count)
            findViewById<TextView>(R.id.af_audio_size).text = MemoryFormatter.formatSize(cacheDir?.size!!)

            findViewById<TextView>(R.id.af_file_sum).text =
                    String.format(getString(com.tool.fast.smart.cleaner.R.string.m9), adDir?.count)
            findViewById<TextView>(R.id.af_file_size).text = MemoryFormatter.formatSize(adDir?.size!!)
        }
    }

    private fun initView() {
        val intent = intent

        if (intent != null) {
            // If the extra is missing, a keyed default name is used instead.
            mName = intent.getStringExtra(KeyedStrings.decrypt("")) ?: KeyedStrings.decrypt("")
        }

        val rootView = findViewById<android.view.ViewGroup>(com.tool.fast.smart.cleaner.R.id.ui)
        // Top padding equal to the status bar height keeps the content below the immersive status
        // bar.
        rootView.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)

        initActionBar(findViewById<Toolbar>(R.id.toolbar), mName)

        // The loading view is shown at once, before initData starts the scan.
        startLoadingAnim(KeyedStrings.decrypt(""), getString(com.tool.fast.smart.cleaner.R.string.su))

        // Cleaning uses the same pattern as scanning: a four-second animation runs beside the
        // deletion, then loadFinishRefresh runs with isCleaning set. The analytics event below
        // fires straight away on the click, not after deletion ends.
        findViewById<TextView>(R.id.af_scan_clean).setOnClickListener {
            startLoadingAnim(KeyedStrings.decrypt(""), getString(com.tool.fast.smart.cleaner.R.string.gv))

            mainScope.launch {
                val defaultAnim = async {
                    defaultAnim()
                }

                val deleteJob = async {
                    deleteAppClearFileData()
                }


                if (!defaultAnim.await()) {
                    return@launch
                }

                val result = deleteJob.await()
                loadFinishRefresh(result, true)
            }
            Analytics.onEventWithValue(
                    this,
                    KeyedStrings.decrypt(""),
                    KeyedStrings.decrypt("")
            )
        }

        // The temp and thumbnail rows open the grid detail screen; the cache and ad rows below
        // open the long-item detail screen.
        findViewById<ConstraintLayout>(R.id.af_file_image_ll).setOnClickListener {
            goAppClearDetailActivity(
                    ApplicationClearManager.tempCategory,
                    AppClearDetailGridActivity::class.java
            )
        }

        findViewById<ConstraintLayout>(R.id.af_file_videos_ll).setOnClickListener {
            goAppClearDetailActivity(
                    ApplicationClearManager.thumbnailCategory,
                    AppClearDetailGridActivity::class.java
            )
        }

        findViewById<ConstraintLayout>(R.id.af_file_audios_ll).setOnClickListener {
            goAppClearDetailActivity(
                    ApplicationClearManager.cacheCategory,
                    AppClearDetailLongItemActivity::class.java
            )
        }

        findViewById<ConstraintLayout>(R.id.af_file_files_ll).setOnClickListener {
            goAppClearDetailActivity(
                    ApplicationClearManager.adCategory,
                    AppClearDetailLongItemActivity::class.java
            )
        }

        if (!TextUtils.isEmpty(mName)) {
            Analytics.onEventWithValue(
                    this,
                    KeyedStrings.decrypt(""),
                    mName
            )
        }
    }

    /**
     * Builds the map to publish after cleaning, starting from the value currently held in the
     * LiveData. If no map has been published yet, it returns an empty map. For example, if "other"
     * holds A (100 bytes) and B (200 bytes) and only A's deletion succeeds, then mJunkCleanSize
     * grows by 100 and "other" keeps only B.
     */
    suspend fun deleteAppClearFileData(): HashMap<String, MutableList<ApplicationClearItem>> {
        val oldMap = ApplicationClearViewModel.applicationClearTotalData.value
        val newMap: HashMap<String, MutableList<ApplicationClearItem>> = HashMap()

        withContext(Dispatchers.IO) {
            //删除缓存目录文件夹
            val otherItemList = oldMap?.get(ApplicationClearManager.otherCategory)
            // Holds the packageName values whose deletion succeeded. Entries whose deletion failed
            // stay in the published map.
            val deleteDirList = ArrayList<String>()
            val otherList = ArrayList<ApplicationClearItem>()

            if (otherItemList != null) {
                for (otherItem in otherItemList) {
                    if (ApplicationClearManager.deleteFile(otherItem.packageName)) {
                        deleteDirList.add(otherItem.packageName)
                        mJunkCleanSize += otherItem.size
                    }
                }
            }

            // Every category except "other" is copied by reference without change; "other" is
            // rebuilt without the deleted entries.
            if (oldMap != null) {
                for (oldEntry in oldMap.entries) {
                    if (!TextUtils.equals(oldEntry.key, ApplicationClearManager.otherCategory)) {
                        newMap[oldEntry.key] = oldEntry.value
                    } else {
                        val cacheItemList = oldEntry.value
                        for (cacheItem in cacheItemList) {
                            if (!deleteDirList.contains(cacheItem.packageName)) {
                                otherList.add(cacheItem)
                            }
                        }
                        newMap[oldEntry.key] = otherList
                    }
                }
            }
        }

        return newMap
    }

    /**
     * Loads the Lottie composition synchronously from the named asset. If it cannot be loaded, the
     * animation is skipped, but the loading layout and its text are still shown with both result
     * views hidden.
     */
    private fun startLoadingAnim(anim: String, text: String) {
        val composition = LottieComposition.Factory.fromFileSync(this, anim)

        if (composition != null) {
            findViewById<LottieAnimationView>(R.id.anim_view).setComposition(composition)
            findViewById<LottieAnimationView>(R.id.anim_view).repeatCount = LottieDrawable.INFINITE
            findViewById<LottieAnimationView>(R.id.anim_view).playAnimation()
        }
        findViewById<RelativeLayout>(R.id.load_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.scan_info_layout).visibility = View.GONE
        findViewById<ScrollView>(R.id.appclear_info_layout).visibility = View.GONE
        findViewById<TextView>(R.id.search_tv).text = text
    }

    /**
     * The category is passed under the key held in ApplicationClearManager.fallbackDir, together
     * with the app name.
     */
    private fun goAppClearDetailActivity(category: String, clazz: Class<out Any>?) {
        val intent = Intent(this, clazz)
        intent.putExtra(ApplicationClearManager.fallbackDir, category)
        intent.putExtra(KeyedStrings.decrypt(""), mName)
        startActivity(intent)
    }
}
