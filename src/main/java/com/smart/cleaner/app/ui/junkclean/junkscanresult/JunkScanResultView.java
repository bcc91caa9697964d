/*
 * Contract a junk-scan result screen implements, so a presenter can update the size text, the
 * clean button, the clean animation and the move to the result screen.
 */
package com.smart.cleaner.app.ui.junkclean.junkscanresult;

import com.smart.cleaner.app.ui.base.MvpView;

public interface JunkScanResultView extends MvpView {

    void updateSizeInfo(String[] sizeInfo);

    void setCleanBtnEnabled(boolean isEnabled, String[] sizeInfo);

    void gotoCleanResult(String[] sizeInfo);

    void showCleanAnim(long size);

    void disableCleanBtn();
}
