package com.smart.cleaner.app.ui.junkclean.junkscanresult;

import com.smart.cleaner.app.ui.base.MvpPresenter;
import com.smart.cleaner.app.ui.junkclean.item.MultiCheckZenbeBexResultItem;

import java.util.List;

public interface ZenbeBexResultPresenter extends MvpPresenter<ZenbeBexResultView> {

    void onStart();

    void onSelectItemChanged();

    List<MultiCheckZenbeBexResultItem> getItems();

    void startClean();

    void signalReady();

}
