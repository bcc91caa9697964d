/*
 * Drives the home view from memory figures. updateStatusInfo refreshes the view's status, then
 * reports the used-memory percentage from MemoryManager. Calls made before attachView or after
 * detachView do nothing.
 */
package bs.presenter;

import android.app.ActivityManager;
import android.content.Context;

import bs.home.HomePresenter;
import bs.home.HomeView;

import com.smart.cleaner.data.memorymodel.MemoryManager;

/**
 * Home tab presenter: refreshes the status of the view with the memory in use.
 */
public class HomePresenterImpl implements HomePresenter {

    private final Context context;
    private HomeView view;

    public HomePresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void init() {
        MemoryManager.INSTANCE.refreshMemoryInfo();
    }

    @Override
    public void attachView(HomeView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void updateStatusInfo() {
        if (view == null) {
            return;
        }
        view.updateStatusInfo();
        ActivityManager.MemoryInfo info = MemoryManager.INSTANCE.refreshMemoryInfo();
        // The totalMem check keeps zero out of the divisor.
        if (info != null && info.totalMem > 0) {
            // Multiplying used memory by 100 before dividing keeps integer precision: 8000 total
            // and 2000 available give 6000 * 100 / 8000 = 75.
            view.updateCheckInfo((info.totalMem - info.availMem) * 100 / info.totalMem);
        }
    }

    @Override
    public void release() {
    }
}
