/*
 * Result-screen presenter: supplies the groups, recomputes the size on selection changes, runs the
 * clean, and receives the animation's readiness through signalReady.
 */
package com.smart.cleaner.app.ui.junkclean.junkscanresult;

import com.smart.cleaner.app.ui.base.MvpPresenter;
import com.smart.cleaner.app.ui.junkclean.item.MultiCheckJunkScanResultItem;

import java.util.List;

public interface JunkScanResultPresenter extends MvpPresenter<JunkScanResultView> {

    void onStart();

    void onSelectItemChanged();

    List<MultiCheckJunkScanResultItem> getItems();

    void startClean();

    void signalReady();

}
