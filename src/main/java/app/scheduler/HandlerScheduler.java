/*
 * Posts runnables and messages to the main thread through one Handler that is created lazily;
 * every method obtains it through handler(), so calling start() first is optional.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Runs tasks on the main thread through one shared Handler. */
public final class HandlerScheduler {

    private static Handler handler;

    private HandlerScheduler() {
    }

    /**
     * Synchronized so that two threads racing here create only one Handler.
     */
    public static synchronized void start() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    private static Handler handler() {
        start();
        return handler;
    }

    public static void post(Runnable task) {
        handler().post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        handler().postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        handler().removeCallbacks(task);
    }

    public static void sendMessage(Message msg) {
        handler().sendMessage(msg);
    }
}
