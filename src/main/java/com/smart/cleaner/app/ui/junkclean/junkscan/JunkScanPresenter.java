/*
 * Scan-screen presenter: onStart begins or joins a scan, and cancel stops it.
 */
package com.smart.cleaner.app.ui.junkclean.junkscan;

import com.smart.cleaner.app.ui.base.MvpPresenter;

public interface JunkScanPresenter extends MvpPresenter<JunkScanView> {

  void onStart();

  void cancel();
}
