/*
 * Starts the seven category scans through the shared JunkScanManager, or joins a scan that is
 * already running. It passes the manager's listener callbacks on to the attached view. Every scan
 * subscription goes into one CompositeDisposable, which cancel and detachView dispose.
 */
package com.smart.cleaner.app.ui.junkclean.junkscan;

import android.content.Context;

import app.junk.JunkScanManager;
import io.reactivex.disposables.CompositeDisposable;

import com.smart.cleaner.data.junk.base.JunkItem;
import com.smart.cleaner.data.junk.base.JunkScanListener;
import com.smart.cleaner.data.junk.base.JunkType;

public class JunkScanPresenterImpl implements JunkScanPresenter, JunkScanListener {
    private Context context;
    private JunkScanView view;
    /**
     * True only when this instance started the scan. Only then are found items marked selected, so
     * a presenter that merely joins a scan leaves selection alone.
     */
    private boolean scanning = false;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public JunkScanPresenterImpl(Context context) {
        this.context = context;
    }

    private void subscribeAppCache() {
        disposables.add(JunkScanManager.getInstance(context).scanAppCache());
    }

    private void subscribeAppResidual() {
        disposables.add(JunkScanManager.getInstance(context).scanAppResidual());
    }

    private void subscribeAdCache() {
        disposables.add(JunkScanManager.getInstance(context).scanAdCache());
    }

    private void subscribeObsoleteApk() {
        disposables.add(JunkScanManager.getInstance(context).scanObsoleteApk());
    }

    private void subscribeGalleryThumb() {
        disposables.add(JunkScanManager.getInstance(context).scanGalleryThumb());
    }

    private void subscribeTmpLog() {
        disposables.add(JunkScanManager.getInstance(context).scanTmpLog());
    }

    private void subscribeMemoryJunk() {
        disposables.add(JunkScanManager.getInstance(context).scanMemoryJunk());
    }

    @Override
    public void attachView(JunkScanView view) {
        this.view = view;
    }

    @Override
    public void cancel() {
        if (disposables != null) {
            // A disposed CompositeDisposable disposes anything added to it later, so after cancel
            // or detachView this instance cannot start scans again.
            disposables.dispose();
        }
        JunkScanManager.getInstance(context.getApplicationContext()).stopScan();
    }

    @Override
    public void detachView() {
        disposables.dispose();
        view = null;
    }

    @Override
    public void onJunkFound(JunkItem junkItem) {
        if (scanning) {
            JunkScanManager.getInstance(context).selectJunk(junkItem, true);
        }
        // After detachView the view is null: found items are still selected but no longer shown.
        if (view != null) {
            view.updateJunkSize(JunkScanManager.getInstance(context).getJunkSize());
        }
    }

    @Override
    public void onScanComplete(JunkType type) {
        if (view != null) {
            view.onScanComplete(type);
            // onAllScanComplete comes after the per-type call for the last category, so that row
            // is ticked before the view finishes the bar.
            if (JunkScanManager.getInstance(context).isAllScanComplete()) {
                long junkSize = JunkScanManager.getInstance(context).getJunkSize();
                view.onAllScanComplete(junkSize);
            }
        }
    }

    @Override
    public void onStart() {
        // The listener is added before beginScan and before the subscriptions, so no callback from
        // the new scans can arrive before it is registered. The subscription order differs from
        // the row order in the list.
        if (!JunkScanManager.getInstance(context.getApplicationContext()).hasStartedScan()) {
            scanning = true;
            JunkScanManager.getInstance(context.getApplicationContext()).reset();
            JunkScanManager.getInstance(context.getApplicationContext()).addScanListener(this);
            JunkScanManager.getInstance(context.getApplicationContext()).beginScan();
            subscribeAppResidual();
            subscribeGalleryThumb();
            subscribeAppCache();
            subscribeAdCache();
            subscribeTmpLog();
            subscribeMemoryJunk();
            subscribeObsoleteApk();
        } else {
            // A scan is already running: only listen for its results.
            scanning = false;
            JunkScanManager.getInstance(context.getApplicationContext()).addScanListener(this);
        }
    }
}
