// Stand-in for LitePal's async save handle (LitePal is not served by any registry): the save runs on a background
// thread; a listener hears the result on the main thread.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.SaveCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SaveExecutor {

    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    private SaveCallback callback;
    private Boolean result;
    private boolean notified;

    public SaveExecutor(Callable<Boolean> save) {
        worker.execute(() -> {
            boolean success;
            try {
                success = save.call();
            } catch (Exception e) {
                success = false;
            }
            finish(success);
        });
    }

    public void listen(SaveCallback callback) {
        synchronized (this) {
            this.callback = callback;
        }
        notifyListener();
    }

    private void finish(boolean success) {
        synchronized (this) {
            result = success;
        }
        notifyListener();
    }

    // Tells the listener once, when both the listener and the result are there.
    private void notifyListener() {
        SaveCallback listener;
        boolean success;
        synchronized (this) {
            if (notified || callback == null || result == null) {
                return;
            }
            notified = true;
            listener = callback;
            success = result;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onFinish(success));
    }
}
