/*
 * A process-wide singleton whose first load() call starts a named thread running MemoryManager's
 * scan of launchable apps; later calls return at once.
 */
package common.loader;

import android.content.Context;

import com.smart.cleaner.data.memorymodel.MemoryManager;

/**
 * Deferred loading after start: fills the installed-app list off the main thread, once.
 */
public final class BackgroundLoader {

    private static BackgroundLoader instance;

    private final Context context;
    private boolean loaded;

    private BackgroundLoader(Context context) {
        // The singleton keeps only the application context, so it never holds an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized BackgroundLoader getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundLoader(context);
        }
        return instance;
    }

    public synchronized void load() {
        if (loaded) {
            return;
        }
        // The flag is set before the thread starts, and load() is synchronized, so only one scan
        // is ever started and a scan that fails is not run again.
        loaded = true;
        new Thread(MemoryManager.INSTANCE::scanLaunchableApps, "background-loader").start();
    }
}
