/*
 * Runs the large-file screen: a tabbed pager with one page per entry of
 * BaseLargeFile.defaultIndices, and a progress indicator shown while scan results load. On
 * creation it reads LargeFileScanner's scan state and starts a scan, polls a running one, or loads
 * a finished snapshot at once. Polling ticks on the main thread until the state reads 2. Then the
 * snapshot is taken on an io thread, pushed into LargeFileViewModel.largeFileData, and the
 * indicator is hidden. Every subscription goes into one CompositeDisposable that is disposed in
 * onDestroy.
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
import app.log.DebugLog
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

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

import java.util.concurrent.TimeUnit

class LargeFileActivity : ToolBarActivity() {
    private val TAG: String = LargeFileActivity::class.java.simpleName
    private var scanDataDis: Disposable? = null
    /**
     * Collects every subscription made here so onDestroy can cancel polling and snapshot work with
     * one call, before the views go away.
     */
    private val observables: CompositeDisposable = CompositeDisposable()
    /**
     * Written on an io thread in refreshLargeFileData and read in that method's main-thread
     * onNext; nothing else assigns it.
     */
    private var scanData: LargeFileScanner.ScanSnapshot? = null

    override fun onDestroy() {
        if (!observables.isDisposed) {
            observables.dispose()
        }
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DebugLog.log(TAG, KeyedStrings.decrypt(""))
        initView()
        initScanData()
        AdManager.showAd(SmartCleanerApp.getContext(), RemoteConfigUtil.fetchPromotionText(),null)
    }

    private fun initView() {
        setContentView(R.layout.ag)
        initActionBar(findViewById<Toolbar>(id.toolbar), getString(R.string.ms))
        findViewById<NoScrollViewPager>(id.vpLargeFile).apply {
            adapter = LargeFilePagerAdapter(this@LargeFileActivity, supportFragmentManager);
        }
        // The limit equals the page count, so every tab's fragment stays alive and none is rebuilt
        // when the user swipes away.
        findViewById<NoScrollViewPager>(id.vpLargeFile).offscreenPageLimit =
            BaseLargeFile.defaultIndices.size
        findViewById<SmartTabLayout>(id.tabsLargeFileType).setViewPager(findViewById(id.vpLargeFile))
    }

    private fun initScanData() {
        // 0: start a new scan, 1: scan running, 2: scan finished
        when (LargeFileScanner.getScanState().get()) {
            0 -> startScan()
            1 -> waitScanData()
            2 -> refreshLargeFileData()
        }
        // Runs after each of the three branches; for state 2 the indicator is shown here and
        // hidden once the snapshot arrives asynchronously.
        startLoadingAnim()
    }

    private fun refreshLargeFileData() {
        Log.d(TAG, KeyedStrings.decrypt(""))
        observables.add(
            Observable.create<Any> {
                scanData = LargeFileScanner.snapshot()
                it.onNext(Any())
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Log.d(TAG, KeyedStrings.decrypt(""))
                        LargeFileViewModel.largeFileData?.value = scanData
                        stopLoadingAnim()
                    },
                    {
                        Log.e(TAG, it.localizedMessage)
                    },
                    {
                        Log.d(TAG, KeyedStrings.decrypt(""))
                    }
                )
        )
    }

    private fun startLoadingAnim() {
        findViewById<ProgressView>(id.progressView).visibility = View.VISIBLE
    }

    private fun startScan() {
        Log.d(TAG, KeyedStrings.decrypt(""))
        // The scan is started asynchronously on the main thread, so waitScanData below may begin
        // polling before the scan has started.
        observables.add(Observable.just(1)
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

    override fun onBackPressed() {
        super.onBackPressed()
    }

    private fun waitScanData() {
        Log.d(TAG, KeyedStrings.decrypt(""))
        // Ticks every 500 ms, the first after 500 ms, and each tick checks the scanner state on
        // the main thread.
        scanDataDis = Observable.interval(500, 500, TimeUnit.MILLISECONDS)
            .timeout(30, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (LargeFileScanner.getScanState().get() == 2) {
                        // Disposing stops further ticks so the snapshot is loaded only once;
                        // onComplete does not run after dispose, so refreshLargeFileData hides the
                        // indicator instead.
                        scanDataDis?.dispose()
                        refreshLargeFileData()
                    }
                },
                {
                    Log.e(TAG, it.localizedMessage)
                },
                {
                    stopLoadingAnim()
                }
            )

        // scanDataDis was assigned just above, so the non-null assertion holds; adding it lets
        // onDestroy stop the polling.
        observables.add(scanDataDis!!)
    }
}
