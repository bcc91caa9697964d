package com.smart.cleaner.app.ui.junkclean.zenbebex;

import android.content.Context;

import app.junk.ZenbeBexManager;
import io.reactivex.disposables.CompositeDisposable;

import com.smart.cleaner.data.junk.base.JunkItem;
import com.smart.cleaner.data.junk.base.ZenbeBexListener;
import com.smart.cleaner.data.junk.base.JunkType;

public class ZenbeBexPresenter2 implements ZenbeBexPresenter, ZenbeBexListener {
    private Context context;
    private ZenbeBexView view;
    private boolean scanning = false;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public ZenbeBexPresenter2(Context context) {
        this.context = context;
    }

    private void subscribeCategoryR() {
        disposables.add(ZenbeBexManager.getInstance(context).scanCategoryR());
    }

    private void subscribeCategoryS() {
        disposables.add(ZenbeBexManager.getInstance(context).scanCategoryS());
    }

    private void subscribeCategoryT() {
        disposables.add(ZenbeBexManager.getInstance(context).scanCategoryT());
    }

    private void subscribeCategoryU() {
        disposables.add(ZenbeBexManager.getInstance(context).scanCategoryU());
    }

    private void subscribeCategoryV() {
        disposables.add(ZenbeBexManager.getInstance(context).scanCategoryV());
    }

    private void subscribeCategoryW() {
        disposables.add(ZenbeBexManager.getInstance(context).scanCategoryW());
    }

    private void subscribeCategoryX() {
        disposables.add(ZenbeBexManager.getInstance(context).scanCategoryX());
    }

    @Override
    public void attachView(ZenbeBexView view) {
        this.view = view;
    }

    @Override
    public void cancel() {
        if (disposables != null) {
            disposables.dispose();
        }
        ZenbeBexManager.getInstance(context.getApplicationContext()).stopScan();
    }

    @Override
    public void detachView() {
        disposables.dispose();
        view = null;
    }

    @Override
    public void onJunkFound(JunkItem junkItem) {
        if (scanning) {
            ZenbeBexManager.getInstance(context).selectJunk(junkItem, true);
        }
        if (view != null) {
            view.updateJunkSize(ZenbeBexManager.getInstance(context).getJunkSize());
        }
    }

    @Override
    public void onScanComplete(JunkType type) {
        if (view != null) {
            view.onScanComplete(type);
            if (ZenbeBexManager.getInstance(context).isAllScanComplete()) {
                long junkSize = ZenbeBexManager.getInstance(context).getJunkSize();
                view.onAllScanComplete(junkSize);
            }
        }
    }

    @Override
    public void onStart() {
        if (!ZenbeBexManager.getInstance(context.getApplicationContext()).hasStartedScan()) {
            scanning = true;
            ZenbeBexManager.getInstance(context.getApplicationContext()).reset();
            ZenbeBexManager.getInstance(context.getApplicationContext()).addScanListener(this);
            ZenbeBexManager.getInstance(context.getApplicationContext()).beginScan();
            subscribeCategoryS();
            subscribeCategoryV();
            subscribeCategoryR();
            subscribeCategoryT();
            subscribeCategoryW();
            subscribeCategoryX();
            subscribeCategoryU();
        } else {
            // A scan is already running: only listen for its results.
            scanning = false;
            ZenbeBexManager.getInstance(context.getApplicationContext()).addScanListener(this);
        }
    }
}
