package bs.task;

import android.content.Context;
import android.util.Log;

/**
 * Base of the app-lock background jobs: start() runs syncAppLocks() on a worker thread.
 */
public abstract class AppLockTask {

    protected Context context;

    public void start(Context context) {
        this.context = context.getApplicationContext();
        new Thread(() -> {
            try {
                syncAppLocks();
            } catch (Exception e) {
                Log.w(getClass().getSimpleName(), e);
            }
        }).start();
    }

    protected abstract boolean syncAppLocks() throws Exception;
}
