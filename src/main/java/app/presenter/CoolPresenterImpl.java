/*
 * Drives a CoolView from the shared MemoryManager. bindView registers this object as both the scan
 * and the boost listener and starts the scan at once. startBoost boosts the current running-app
 * list, and openResult launches the clean result screen in CPU cooler mode. Each scan or boost
 * callback is reposted to the main looper and checks view when it runs, so a callback that arrives
 * after detachView reaches no one. Per-app scan callbacks and progress callbacks are ignored.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.contract.CoolPresenter;
import app.contract.CoolView;

import com.smart.cleaner.app.ui.cleanresult.CleanResultActivity;
import com.smart.cleaner.data.memorymodel.AppScanListener;
import com.smart.cleaner.data.memorymodel.BoostListener;
import com.smart.cleaner.data.memorymodel.MemoryManager;
import com.smart.cleaner.data.memorymodel.RunningAppInfo;

/**
 * Scans the running apps as soon as the cooler screen binds, stops them on request and opens the
 * cooler result page. MemoryManager calls back on its worker threads; the view hears on the main thread.
 */
public class CoolPresenterImpl implements CoolPresenter, AppScanListener, BoostListener {

    /**
     * Bound to the main looper, so posted runnables run on the main thread whatever thread
     * MemoryManager calls from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CoolView view;

    @Override
    public void bindView(CoolView view) {
        this.view = view;
        // The listeners are set before startScan so that the scan's first callbacks are not
        // missed.
        MemoryManager.INSTANCE.setScanListener(this);
        MemoryManager.INSTANCE.setBoostListener(this);
        MemoryManager.INSTANCE.startScan();
    }

    @Override
    public void detachView() {
        // The listeners stay registered on MemoryManager; only the view reference is dropped.
        view = null;
    }

    @Override
    public void startBoost(Activity activity) {
        // Passes the running-app list as MemoryManager holds it at the moment of the call.
        MemoryManager.INSTANCE.boost(MemoryManager.INSTANCE.getRunningApps());
    }

    @Override
    public void openResult(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CleanResultActivity.class);
        intent.putExtra(CleanResultActivity.EXTRA_CLEAN_MODE, CleanResultActivity.CLEAN_MODE_CPU_COOLER);
        activity.startActivity(intent);
    }

    @Override
    public void onAppScanStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // view is read when the runnable runs, not when it was posted, so a detach in
                // between drops the call.
                if (view != null) view.onAppScanStart();
            }
        });
    }

    @Override
    public void onAppScanning(RunningAppInfo info) {
    }

    @Override
    public void onAppScanFinished() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) view.onAppScanFinished();
            }
        });
    }

    @Override
    public void onBoostStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) view.onBoostStart();
            }
        });
    }

    @Override
    public void onBoostProgress(int progress, int total) {
    }

    @Override
    public void onBoostInProgress(int progress, int total) {
    }

    @Override
    public void onBoostFinished() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) view.onBoostFinished();
            }
        });
    }
}
