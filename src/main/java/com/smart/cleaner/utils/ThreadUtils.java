/*
 * Runs tasks on a shared two-thread pool, either at once or after a delay, and posts delayed tasks
 * to a Handler on the main looper for UI work.
 */
package com.smart.cleaner.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Runs work on a background thread or later on the main thread. */
public class ThreadUtils {
    /**
     * At most two background tasks run at the same time; any others wait in the pool's queue.
     */
    private static final ScheduledExecutorService WORKER = Executors.newScheduledThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnWorker(Runnable task) {
        WORKER.execute(task);
    }

    public static void runOnWorkerDelayed(Runnable task, long delayMillis) {
        WORKER.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    public static void runOnMainDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }
}
