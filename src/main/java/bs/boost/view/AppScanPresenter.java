/*
 * Presenter contract bound to AppScanView, adding nothing beyond MvpPresenter.
 */
package bs.boost.view;

import com.smart.cleaner.app.ui.base.MvpPresenter;

public interface AppScanPresenter extends MvpPresenter<AppScanView> {

}
