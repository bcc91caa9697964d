/*
 * Shows one category of app-clear data as a grouped list the user can tick, then deletes the
 * ticked entries and reports the result. onCreate calls initView to read the category and label
 * from the intent and wire the clean button, then initData to build groups from the shared
 * ApplicationClearViewModel map and pass them to showList. The selection listener set up in
 * showList keeps totalCleanSize and mSelectDeleteAppList current. Confirming the dialog runs
 * cleanSelectedFiles, which plays a loading animation while deleting and waiting;
 * startDeleteResult then opens CleanResultActivity, redraws the list and writes the pruned list
 * back into the shared map.
 */
package com.smart.cleaner.vip.applicationclear.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import app.ads.AdManager
import app.ads.RemoteConfigUtil
import app.context.Analytics
import app.event.FinishPageEvent
import app.junkscan.ApplicationClearManager
import io.reactivex.android.schedulers.AndroidSchedulers

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.bytedance.applog.tracker.Tracker
import com.safedk.android.utils.Logger
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.R
import com.smart.cleaner.app.ui.base.ToolBarActivity
import com.smart.cleaner.app.ui.cleanresult.CleanResultActivity
import com.smart.cleaner.utils.MemoryFormatter
import com.smart.cleaner.utils.PackageUtils
import com.smart.cleaner.utils.StatusBarUtils
import com.smart.cleaner.utils.ToastUtils
import com.smart.cleaner.vip.applicationclear.adapter.AppClearDetailAdapter
import com.smart.cleaner.vip.applicationclear.bean.ApplicationClearGroup
import com.smart.cleaner.vip.applicationclear.bean.ApplicationClearItem
import com.smart.cleaner.vip.applicationclear.bean.ApplicationClearListModel
import com.smart.cleaner.vip.applicationclear.bean.ApplicationClearViewModel

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses decide only how groups are laid out; showList calls both abstract methods each time
 * it rebuilds the list.
 */
abstract class AppClearDetailBaseActivity : ToolBarActivity() {
    /**
     * Sum of the sizes of the ticked items. It is rebuilt on each selection change and reset to 0
     * after a delete; a value of 0 or less makes the clean button show a toast instead of the
     * dialog.
     */
    private var totalCleanSize: Long = 0

    /**
     * Key into the shared category map. initView overwrites it from the intent, so it must be set
     * before initData reads the map.
     */
    private var mType = ApplicationClearManager.tempCategory
    private var mName = ""
    /**
     * Replaced with a new list, not cleared, on every selection change.
     */
    private var mSelectDeleteAppList: MutableList<ApplicationClearItem> = ArrayList()

    /**
     * onDestroy cancels this scope, which stops any pending load, wait or result step.
     */
    private val mainScope = MainScope()

    /**
     * Runs the deletion and a fixed wait at the same time, so the animation shows for at least
     * four seconds even when deletion is fast. startDeleteResult runs only after both finish.
     */
    private fun cleanSelectedFiles() {
        startLoadingAnim()
        mainScope.launch {
            val map = ApplicationClearViewModel.applicationClearTotalData.value
            val list = map?.get(mType)
            val delayJob = async { delay() }
            val deleteFileJob = async { deleteChooseFile(list) }

            if (!delayJob.await()) return@launch
            startDeleteResult(deleteFileJob.await(), list)
        }
    }

    /**
     * Suspends for four seconds, then returns the true that cleanSelectedFiles checks.
     */
    suspend fun delay(): Boolean {
        delay(4000)
        return true
    }

    /**
     * Deletes each selected entry by package name on Dispatchers.Default. Each item that deletes
     * successfully is removed from clearItemList in place, so the list held in the shared map
     * changes too; failed deletions stay listed. clearItemList is dereferenced with !! after a
     * successful delete, so it must be non-null whenever anything is deleted.
     */
    suspend fun deleteChooseFile(clearItemList: MutableList<ApplicationClearItem>?): List<ApplicationClearGroup> {
        return withContext(Dispatchers.Default) {
            mSelectDeleteAppList?.forEach {

                val deleteResult = ApplicationClearManager.deleteFile(it.packageName)

                if (deleteResult) {
                    if (clearItemList!!.contains(it)) {
                        clearItemList.remove(it)
                    }
                }
            }

            // Regroups the remaining items; these groups become the list shown after cleaning.
            ApplicationClearListModel.getApplicationClearDataList(this@AppClearDetailBaseActivity, clearItemList)
        }
    }

    /**
     * If the map or the key is missing, items is null and is passed on as it is.
     */
    private fun initData() {
        mainScope.launch {
            val map = ApplicationClearViewModel.applicationClearTotalData.value
            val items = map?.get(mType)
            val childItems = ApplicationClearListModel.getApplicationClearDataList(this@AppClearDetailBaseActivity, items)
            showList(childItems)
        }
    }

    private fun initView() {
        val intent = intent
        if (intent != null) {
            // A missing extra keeps the temp category, which also selects the temp title below.
            mType = intent.getStringExtra(ApplicationClearManager.fallbackDir) ?: ApplicationClearManager.tempCategory
            mName = intent.getStringExtra(KeyedStrings.decrypt("")) ?: ""
        }

        findViewById<ViewGroup>(R.id.ui).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        // Any category outside the four known ones gets an empty title.
        val title = if (mType == ApplicationClearManager.tempCategory) {
            getString(R.string.m5)
        } else if (mType == ApplicationClearManager.thumbnailCategory) {
            getString(R.string.xp)
        } else if (mType == ApplicationClearManager.adCategory) {
            getString(R.string.lc)
        } else if (mType == ApplicationClearManager.cacheCategory) {
            getString(R.string.ck)
        } else   {
            ""
        }
        initActionBar(findViewById<Toolbar>(R.id.toolbar), title)

        findViewById<TextView>(R.id.clean_btn).setOnClickListener { view ->
            Tracker.onClick(view)
            if (totalCleanSize <= 0) {
                ToastUtils.showToast(this, getString(R.string.r8))
                return@setOnClickListener
            }
            AlertDialog.Builder(this@AppClearDetailBaseActivity).setTitle(R.string.i_)
                .setMessage(R.string.wy)
                .setPositiveButton(getString(R.string.i9)) { dialog, which ->
                    Tracker.onClick(dialog, which)
                    // The cleanup runs when the Observable is subscribed; the Observable never
                    // emits.
                    Observable.create<Any> {
                        cleanSelectedFiles()
                    }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe()
                }.setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                    Tracker.onClick(dialog, which)
                    dialog.dismiss()
                }
                .create().show()
        }
    }

    /**
     * Called on create and again when the result page returns, so an ad is requested unless
     * AdManager reports it blocked.
     */
    private fun loadCleanResultAd() {
        if (!AdManager.isBlocked(applicationContext, RemoteConfigUtil.getCleanResultAdId())) {
            AdManager.requestAd(applicationContext, RemoteConfigUtil.getCleanResultAdId())
        }
    }

    /**
     * Creates a fresh adapter from the subclass on every call, so earlier selection state is
     * dropped. The layout manager is built from that adapter before the adapter is attached.
     */
    private fun showList(itemList: List<ApplicationClearGroup>) {
        val adapter = getAppClearDetailAdapter(itemList.toMutableList())
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = getLayoutManager(adapter)
        // Tapping a group header toggles that group between expanded and collapsed.
        adapter?.setOnHeaderClickListener { adapter1, holder, groupPosition ->
            val adapter2 = adapter1 as AppClearDetailAdapter
            if (adapter2.isExpand(groupPosition)) {
                adapter2.collapseGroup(groupPosition)
            } else {
                adapter2.expandGroup(groupPosition)
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter?.setItemSelectListener(object: AppClearDetailAdapter.ItemSelectListener {
            override fun onSelectionChanged(groups: List<ApplicationClearGroup>) {
                // Recomputes the totals from all groups on each change. For example, ticked items
                // of 2 MB and 3 MB put 5 MB on the button.
                totalCleanSize = 0
                mSelectDeleteAppList = ArrayList()
                groups.forEach {
                    it.items.filter { it.selected }.forEach {
                        totalCleanSize += it.size
                        mSelectDeleteAppList?.add(it)
                    }
                }

                findViewById<TextView>(R.id.clean_btn).text = getString(R.string.`in`) + " " + MemoryFormatter.formatSize(totalCleanSize)
            }
        })
    }

    /**
     * Opens the result page first, waits one second, then restores the list view, so the swap
     * happens while the result page covers this one.
     */
    private suspend fun startDeleteResult(resultList: List<ApplicationClearGroup>, oldList: MutableList<ApplicationClearItem>?) {
        val intent = Intent(this, CleanResultActivity::class.java)
        intent.putExtra(KeyedStrings.decrypt(""), MemoryFormatter.formatSize(totalCleanSize))
        intent.putExtra(KeyedStrings.decrypt(""), mName + " " + getString(R.string.ip))
        startActivityForResultSafely(this@AppClearDetailBaseActivity, intent, 12345)

        withContext(Dispatchers.Default) {
            delay(1000)
        }

        findViewById<RelativeLayout>(R.id.content_layout).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.anim_view)?.visibility = View.GONE
        findViewById<TextView>(R.id.clean_tv)?.visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.anim_view)?.cancelAnimation()

        // Copies every entry of the shared map and puts oldList under the current key. oldList is
        // the same list deleteChooseFile pruned, so the map ends up without the deleted items, and
        // setting the LiveData value notifies its observers.
        val newMap = HashMap<String, List<ApplicationClearItem>>()
        val map = ApplicationClearViewModel.applicationClearTotalData.value
        showList(resultList)
        totalCleanSize = 0
        findViewById<TextView>(R.id.clean_btn).text = getString(R.string.`in`) + " " + MemoryFormatter.formatSize(totalCleanSize)

        map?.forEach {
            if (!TextUtils.equals(it.key, mType)) {
                newMap[it.key] = it.value
            } else {
                // The !! assumes oldList is non-null whenever the map contains the current key.
                newMap[mType] = oldList!!
            }
        }

        (ApplicationClearViewModel.applicationClearTotalData as MutableLiveData<HashMap<String, List<ApplicationClearItem>>>).value = newMap
        Analytics.onEventWithValue(this, KeyedStrings.decrypt(""), mName)
    }

    abstract fun getAppClearDetailAdapter(items: MutableList<ApplicationClearGroup>): AppClearDetailAdapter

    abstract fun getLayoutManager(adapter: AppClearDetailAdapter): RecyclerView.LayoutManager

    /**
     * If the animation asset fails to load, the screen stays unchanged and the list remains
     * visible while deletion runs.
     */
    private fun startLoadingAnim() {
        val composition = LottieComposition.Factory.fromFileSync(this, KeyedStrings.decrypt(""))
        if (composition != null) {
            findViewById<LottieAnimationView>(R.id.anim_view).setComposition(composition)
            findViewById<LottieAnimationView>(R.id.anim_view).repeatCount = LottieDrawable.INFINITE
            findViewById<LottieAnimationView>(R.id.anim_view).playAnimation()

            findViewById<RelativeLayout>(R.id.content_layout).visibility = View.GONE
            findViewById<TextView>(R.id.clean_tv).visibility = View.VISIBLE
            findViewById<LottieAnimationView>(R.id.anim_view).visibility = View.VISIBLE
        }
    }

    companion object {
        @JvmStatic
        fun startActivityForResultSafely(activity: FragmentActivity, intent: Intent?, requestCode: Int) {
            Logger.d("")
            // A null intent starts nothing.
            intent ?: return
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 12345 matches the request code used in startDeleteResult.
        if (requestCode == 12345) {
            loadCleanResultAd()
        }
    }

    /**
     * The steps run in a set order: initView can look up views only after setContentView, and it
     * must set mType and mName before initData and the analytics event read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setImmersiveStatusBar(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.b0)
        // Registered here and unregistered in onDestroy, so onEvent reaches the activity only
        // while it is alive.
        EventBus.getDefault().register(this)
        initView()
        initData()
        Analytics.onEventWithValue(this, KeyedStrings.decrypt(""), mName)
        loadCleanResultAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()
        findViewById<LottieAnimationView>(R.id.anim_view)?.cancelAnimation()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FinishPageEvent) {
        // A FinishPageEvent closes this page unless PackageUtils already reports the activity as
        // gone.
        if (!PackageUtils.isActivityGone(this)) {
            finish()
        }
    }
}
