package com.smart.cleaner.app.ui.junkclean.zenbebex;

import com.smart.cleaner.app.ui.base.MvpPresenter;

public interface ZenbeBexPresenter extends MvpPresenter<ZenbeBexView> {

  void onStart();

  void cancel();
}
