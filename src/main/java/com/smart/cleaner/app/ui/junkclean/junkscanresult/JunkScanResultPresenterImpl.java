/*
 * Builds the result groups from the junk JunkScanManager found, and recomputes the selected size
 * on every selection change. startClean first updates the view, then cleans and formats the size
 * on an io thread. It waits on a one-shot latch, which signalReady releases or three seconds end,
 * before sending the size parts to the main thread, where gotoCleanResult ends the flow. The view
 * must be attached before startClean or onSelectItemChanged runs, because both call it without a
 * null check.
 */
package com.smart.cleaner.app.ui.junkclean.junkscanresult;

import android.content.Context;
import android.util.Log;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.context.Analytics;
import app.junk.JunkScanManager;
import app.log.DebugLog;
import app.prefs.AppPreferences;
import io.reactivex.disposables.CompositeDisposable;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.junkclean.item.MultiCheckJunkScanResultItem;
import com.smart.cleaner.app.ui.junkclean.model.CleanViewModel;
import com.smart.cleaner.app.ui.newscene.AppCacheSceneManager;
import com.smart.cleaner.data.junk.base.JunkItem;
import com.smart.cleaner.utils.MemoryFormatter;
import com.tool.fast.smart.cleaner.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class JunkScanResultPresenterImpl implements JunkScanResultPresenter {

    private static final String TAG = "";
    private Context context;
    private JunkScanResultView view;

    private List<MultiCheckJunkScanResultItem> items;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The count is one, so the latch opens once: after the first signalReady, any later await
     * returns at once.
     */
    private CountDownLatch latch;

    public JunkScanResultPresenterImpl(Context context) {
        this.context = context;
        latch = new CountDownLatch(1);
        buildItems();
    }

    /**
     * Each non-empty category becomes one group, in the order below. For example, if only app
     * cache and ad cache found junk, the list holds two groups with ad cache first. Each group
     * gets its own ArrayList copy of the manager's list.
     */
    private void buildItems() {
        items = new LinkedList<MultiCheckJunkScanResultItem>();
        List<JunkItem> junkItems;
        junkItems = new ArrayList<>(JunkScanManager.getInstance(context).getAdCacheJunk());
        if (junkItems.size() > 0) {
            items.add(new MultiCheckJunkScanResultItem(context.getString(R.string.gg), junkItems));
        }

        junkItems = new ArrayList<JunkItem>(JunkScanManager.getInstance(context).getUselessApkJunk());
        if (junkItems.size() > 0) {
            items.add(new MultiCheckJunkScanResultItem(context.getString(R.string.bx), junkItems));
        }
        junkItems = new ArrayList<JunkItem>(JunkScanManager.getInstance(context).getGarbageFileJunk());
        if (junkItems.size() > 0) {
            items.add(new MultiCheckJunkScanResultItem(context.getString(R.string.xc), junkItems));
        }
        junkItems = new ArrayList<JunkItem>(JunkScanManager.getInstance(context).getInstallResidueJunk());
        if (junkItems.size() > 0) {
            items.add(new MultiCheckJunkScanResultItem(context.getString(R.string.rf), junkItems));
        }
        junkItems = new ArrayList<JunkItem>(JunkScanManager.getInstance(context).getRemoteFileJunk());
        if (junkItems.size() > 0) {
            items.add(new MultiCheckJunkScanResultItem(context.getString(R.string.x8), junkItems));
        }
        junkItems = new ArrayList<JunkItem>(JunkScanManager.getInstance(context).getSmallFileJunk());
        if (junkItems.size() > 0) {
            items.add(new MultiCheckJunkScanResultItem(context.getString(R.string.xd), junkItems));
        }
        junkItems = new ArrayList<JunkItem>(JunkScanManager.getInstance(context).getAppCacheJunk());
        if (junkItems.size() > 0) {
            items.add(new MultiCheckJunkScanResultItem(context.getString(R.string.wz), junkItems));
        }
    }

    @Override
    public void detachView() {
        disposables.dispose();
        view = null;
    }

    @Override
    public void startClean() {
        AppPreferences.getInstance().markCleanTime();
        CleanViewModel.INSTANCE.getCleanStatusData().setValue(KeyedStrings.decrypt(""));
        AppCacheSceneManager.INSTANCE.notifyCleanStarted();
        view.disableCleanBtn();
        Analytics.reportHomeEvent(context);

        // Read before cleanSelectedJunk runs, so the size that is shown, formatted and stored is
        // the one from before cleaning.
        final long size = JunkScanManager.getInstance(context).getJunkSize();
        view.showCleanAnim(size);
        // The subscription joins disposables, so detachView stops delivery to a cleared view.
        // Errors are only logged, and then no result is delivered.
        disposables.add(Observable.<String[]>create((emitter) -> {
            JunkScanManager.getInstance(context).cleanSelectedJunk();
            String[] sizeInfo = MemoryFormatter.getSizeParts(size);
            // Adds the cleaned size to the stored value behind getInstallTime and setInstallTime.
            AppPreferences.getInstance().setInstallTime(size + AppPreferences.getInstance().getInstallTime());
            // Waits for the clean animation, at most 3 seconds.
            latch.await(3, TimeUnit.SECONDS);
            // With the fragment's 3 s timer, a clean that takes 1 s emits about 2 s later. A clean
            // that takes 5 s finds the latch already open and emits at once.
            emitter.onNext(sizeInfo);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((strings) -> {
            onCleanResult(strings);
        }, (throwable) -> {
            DebugLog.error(TAG, throwable.getLocalizedMessage());
        }));
    }


    @Override
    public void signalReady() {
        // Called from the fragment's timer on an io thread; the clean thread waiting in startClean
        // then continues.
        latch.countDown();
    }

    @Override
    public void attachView(JunkScanResultView view) {
        this.view = view;
    }

    @Override
    public List<MultiCheckJunkScanResultItem> getItems() {
        return items;
    }

    @Override
    public void onSelectItemChanged() {
        JunkScanManager.getInstance(context).recalculateSelectedSize();
        long junkSize = JunkScanManager.getInstance(context).getJunkSize();
        String[] sizeInfo = MemoryFormatter.getSizeParts(junkSize);
        Log.d(TAG, KeyedStrings.decrypt("") + sizeInfo[0] + sizeInfo[1]);
        // The button is enabled only for a positive size; with every item unchecked the size is 0,
        // so the button is disabled.
        if (junkSize > 0) {
            view.setCleanBtnEnabled(true, sizeInfo);
        } else {
            view.setCleanBtnEnabled(false, sizeInfo);
        }
        view.updateSizeInfo(sizeInfo);
    }

    @Override
    public void onStart() {
    }


    /**
     * Runs on the main thread, because the subscription in startClean observes there.
     */
    public void onCleanResult(String[] sizes) {
        view.gotoCleanResult(sizes);
    }
}
