/*
 * Relays the memory manager's app-scan callbacks to an attached view on the main thread.
 * attachView stores the view, creates a main-looper handler, registers this object as the scan
 * listener and starts the scan. Each callback is posted to that handler before it reaches the
 * view. detachView only clears the view, so tasks still queued then find it null and do nothing.
 */
package app.presenter;

import android.os.Handler;
import android.os.Looper;

import bs.boost.view.AppScanView;
import app.log.DebugLog;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.data.memorymodel.AppScanListener;
import com.smart.cleaner.data.memorymodel.MemoryManager;
import com.smart.cleaner.data.memorymodel.RunningAppInfo;

public class AppScanPresenter implements bs.boost.view.AppScanPresenter, AppScanListener {
    private static final String TAG = KeyedStrings.decrypt("");

    private Handler handler;
    private AppScanView view;

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void onAppScanFinished() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(view != null)
                    view.onAppScanFinished();
            }
        });

        DebugLog.log(TAG, KeyedStrings.decrypt(""));
    }

    @Override
    public void onAppScanStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(view != null)
                    view.onAppScanStart();
            }
        });

        DebugLog.log(TAG, KeyedStrings.decrypt(""));
    }

    @Override
    public void onAppScanning(final RunningAppInfo info) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                if(view != null)
                    view.onAppScanning(info);
            }
        });

        DebugLog.log(TAG, KeyedStrings.decrypt(""));

    }

    @Override
    public void attachView(AppScanView view) {
        this.view = view;

        // The handler is created before the listener is registered and the scan started, because
        // the callbacks post through it and would fail on a null handler.
        handler = new Handler(Looper.getMainLooper());

        MemoryManager.INSTANCE.setScanListener(this);
        MemoryManager.INSTANCE.startScan();
    }
}
