/*
 * Shows one page of the large-file pager and fills it with results from the shared
 * LargeFileScanner. onCreate builds the view first, then initScanData reads the scanner's state.
 * Depending on that state it starts a scan, polls until a running scan finishes, or loads the
 * snapshot right away. Every path that reaches refreshLargeFileData takes the snapshot on an IO
 * thread. Back on the main thread it posts the snapshot through EventBus, stores it in
 * LargeFileViewModel.largeFileData and hides the progress view. All subscriptions share one
 * CompositeDisposable, which onDestroy disposes.
 */
package com.smart.cleaner.app.ui.largefile

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.ads.AdManager
import app.ads.RemoteConfigUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import app.largefile.LargeFileHolder
import app.log.DebugLog
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.rey.material.widget.ProgressView
import com.smart.cleaner.KeyedStrings
import com.smart.cleaner.R.id
import com.smart.cleaner.SmartCleanerApp
import com.smart.cleaner.app.ui.base.ToolBarActivity
import com.smart.cleaner.app.ui.largefile.viewmodel.LargeFileViewModel
import com.smart.cleaner.app.ui.widgets.NoScrollViewPager
import com.smart.cleaner.data.largefile.LargeFileScanner
import com.smart.cleaner.data.largefile.base.BaseLargeFile
import com.tool.fast.smart.cleaner.R
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class LargeImageFileActivity : ToolBarActivity() {

    private val TAG = LargeImageFileActivity::class.java.simpleName
    /**
     * Holds every subscription the activity opens so onDestroy can cancel them together; once it
     * is disposed, anything added later is disposed immediately.
     */
    private val observables = CompositeDisposable()

    /**
     * Assigned on the IO thread inside refreshLargeFileData before it signals, then read on the
     * main thread after that signal.
     */
    private var scanData: LargeFileScanner.ScanSnapshot? = null
    /**
     * Kept separately from the composite so the polling tick can cancel its own stream once the
     * scan state reaches 2.
     */
    private var scanDataDis: Disposable? = null

    private fun initScanData() {
        // 0: not scanned yet, 1: scan running, 2: scan finished
        when (LargeFileScanner.getScanState().get()) {
            0 -> startScan()
            1 -> waitScanData()
            2 -> refreshLargeFileData()
        }
        // This runs after the branch, but every branch delivers its result through the main-thread
        // scheduler, so stopLoadingAnim still runs after this call even when the state is already
        // 2.
        startLoadingAnim()
    }

    private fun initView() {
        setContentView(R.layout.ag)
        val title = getString(R.string.mq) + " " + getString(R.string.ms)
        initActionBar(findViewById<Toolbar>(id.toolbar), title)
        findViewById<NoScrollViewPager>(id.vpLargeFile).adapter = LargeFilePagerAdapter(this, supportFragmentManager)
        // Pages up to this many positions away from the current one stay built, one for each
        // default index, even though only one page is ever shown.
        findViewById<NoScrollViewPager>(id.vpLargeFile).offscreenPageLimit = BaseLargeFile.defaultIndices.size
        findViewById<SmartTabLayout>(id.tabsLargeFileType).setViewPager(findViewById<NoScrollViewPager>(id.vpLargeFile))
        findViewById<SmartTabLayout>(id.tabsLargeFileType).visibility = View.GONE
        // The tabs are hidden and swiping is disabled, so page 1 chosen here is the only page the
        // user can reach.
        findViewById<NoScrollViewPager>(id.vpLargeFile).currentItem = 1
        findViewById<NoScrollViewPager>(id.vpLargeFile).setScrollable(false)
    }

    private fun refreshLargeFileData() {
        Log.d(TAG, KeyedStrings.decode(""))
        observables.add(
            Observable.create<Any> {
                // Taking the snapshot here keeps that work off the main thread; the onNext that
                // follows moves delivery to the main thread, where the !! reads this assignment.
                scanData = LargeFileScanner.snapshot()
                it.onNext(Any())
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.d(TAG, KeyedStrings.decode(""))
                    // Both consumers receive the same snapshot: EventBus subscribers and observers
                    // of the view model's largeFileData.
                    EventBus.getDefault().post(LargeFileHolder(scanData!!))
                    LargeFileViewModel.largeFileData.value = scanData
                    stopLoadingAnim()
                }, {
                    Log.e(TAG, it.localizedMessage)
                }, {
                    Log.d(TAG, KeyedStrings.decode(""))
                })
        )
    }

    private fun startLoadingAnim() {
        findViewById<ProgressView>(id.progressView).visibility = View.VISIBLE
    }

    private fun startScan() {
        Log.d(TAG, KeyedStrings.decode(""))
        observables.add(
            Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    LargeFileScanner.startScan()
                }
        )
        waitScanData()
    }

    private fun stopLoadingAnim() {
        findViewById<ProgressView>(id.progressView).visibility = View.GONE
    }

    private fun waitScanData() {
        Log.d(TAG, KeyedStrings.decode(""))
        // Poll every 500 ms until the scan has finished
        scanDataDis = Observable.interval(500, 500, TimeUnit.MILLISECONDS)
            .timeout(30, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // States 0 and 1 simply wait for the next tick; disposing before refreshing stops
                // further ticks, so the snapshot is loaded only once.
                if (LargeFileScanner.getScanState().get() == 2) {
                    scanDataDis?.dispose()
                    refreshLargeFileData()
                }
            }, {
                Log.e(TAG, it.localizedMessage)
            }, {
                stopLoadingAnim()
            }).also { observables.add(it) }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DebugLog.log(TAG, KeyedStrings.decode(""))

        initView()
        initScanData()
        AdManager.showAd(SmartCleanerApp.getContext(), RemoteConfigUtil.fetchPromotionText(), null)
    }

    override fun onDestroy() {
        // Cancels polling and any pending snapshot delivery, so no callback reaches this
        // activity's views after it is destroyed.
        if (!observables.isDisposed) {
            observables.dispose()
        }
        super.onDestroy()
    }
}
