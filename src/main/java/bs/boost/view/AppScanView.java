/*
 * View callbacks for scanning running apps: each RunningAppInfo found, plus scan start and finish.
 */
package bs.boost.view;

import com.smart.cleaner.app.ui.base.MvpView;
import com.smart.cleaner.data.memorymodel.RunningAppInfo;

public interface AppScanView extends MvpView {

    void onAppScanning(RunningAppInfo appInfo);

    void onAppScanStart();

    void onAppScanFinished();
}
