/*
 * Callbacks the scan presenter drives: size updates while scanning, each category's completion,
 * and the final total.
 */
package com.smart.cleaner.app.ui.junkclean.junkscan;

import com.smart.cleaner.app.ui.base.MvpView;
import com.smart.cleaner.data.junk.base.JunkType;

public interface JunkScanView extends MvpView {

  void onAllScanComplete(long currentJunkSize);

  void onScanComplete(JunkType junkType);

  void updateJunkSize(long junkSize);
}
