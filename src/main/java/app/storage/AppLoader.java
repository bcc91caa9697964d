/*
 * Keeps one process-wide list of installed apps and the sessions that show it. resume registers a
 * session and, on the first one, a package broadcast receiver; release drops a session and
 * unregisters the receiver once none is left. Each load runs on a single worker thread and builds
 * a fresh list. It then swaps that list into entries on the main thread before running its
 * follow-up, so readers never see a half-built list. A package broadcast triggers a full reload
 * and then notifies every registered session.
 */
package app.storage;

import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.text.format.Formatter;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.listener.AppListView;

/** Loads the installed apps (label, install date, size) off the main thread for the app manager sessions. */
public class AppLoader {
    private static AppLoader sInstance;

    private final Application context;
    private final PackageManager pm;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so loads run one after another and each later result replaces the earlier one in
     * entries.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final List<AppCacheManager> sessions = new ArrayList<>();
    /**
     * Null until the first load finishes; volatile so a read from any thread sees the latest list
     * swapped in.
     */
    private volatile ArrayList<AppEntry> entries;
    private boolean receiverRegistered;

    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // A package broadcast without data names no package, so it is ignored.
            if (intent.getData() == null) {
                return;
            }
            final String pkg = intent.getData().getSchemeSpecificPart();
            final String action = intent.getAction();
            load(() -> {
                // Iterates a copy so a callback may release its session during the loop; paused
                // sessions stay registered and are notified too.
                for (AppCacheManager session : new ArrayList<>(sessions)) {
                    if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                        session.callbacks.onPackageAdded(pkg);
                    } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                        session.callbacks.onPackageRemoved(pkg);
                    } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                        session.callbacks.onPackageReplaced(pkg);
                    } else {
                        session.callbacks.onPackageUpdated(pkg);
                    }
                    session.callbacks.reload();
                }
            });
        }
    };

    private AppLoader(Application context) {
        this.context = context;
        this.pm = context.getPackageManager();
    }

    public static synchronized AppLoader get(Application application) {
        if (sInstance == null) {
            sInstance = new AppLoader(application);
        }
        return sInstance;
    }

    public AppCacheManager newCache(AppListView callbacks) {
        return new AppCacheManager(this, callbacks);
    }

    ArrayList<AppEntry> getEntries() {
        return entries;
    }

    /** Starts a session: (re)loads the apps, then calls onLoadCompleted. */
    public void resume(AppCacheManager cache) {
        // Resuming the same session twice adds it only once.
        if (!sessions.contains(cache)) {
            sessions.add(cache);
        }
        cache.resumed = true;
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            filter.addDataScheme("package");
            // Only one registration is kept, however many sessions resume.
            context.registerReceiver(packageReceiver, filter);
            receiverRegistered = true;
        }
        load(() -> {
            // The session may have been paused or released while the worker ran; in that case the
            // completion is dropped.
            if (cache.resumed) {
                cache.callbacks.onLoadCompleted();
            }
        });
    }

    public void pause(AppCacheManager cache) {
        cache.resumed = false;
    }

    public void release(AppCacheManager cache) {
        cache.resumed = false;
        sessions.remove(cache);
        // The receiver is unregistered only when the last session leaves, so pause alone keeps it
        // registered.
        if (sessions.isEmpty() && receiverRegistered) {
            context.unregisterReceiver(packageReceiver);
            receiverRegistered = false;
        }
    }

    /** Loads the label and icon of an entry that lacks them. */
    public void prepareEntry(AppEntry entry) {
        // load fills label but never icon, so icons are fetched here on demand; entries from load
        // already carry a label.
        if (entry.label == null) {
            entry.label = pm.getApplicationLabel(entry.info).toString();
        }
        if (entry.icon == null) {
            entry.icon = pm.getApplicationIcon(entry.info);
        }
    }

    private void load(Runnable then) {
        worker.execute(() -> {
            ArrayList<AppEntry> list = new ArrayList<>();
            DateFormat dateFormat = DateFormat.getDateInstance();
            for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                AppEntry entry = new AppEntry(info);
                entry.label = pm.getApplicationLabel(info).toString();
                try {
                    PackageInfo packageInfo = pm.getPackageInfo(info.packageName, 0);
                    entry.installTime = packageInfo.firstInstallTime;
                } catch (PackageManager.NameNotFoundException e) {
                    // With no package info the time stays 0, so dateText shows the date of time 0
                    // rather than the load failing.
                    entry.installTime = 0;
                }
                entry.dateText = dateFormat.format(new Date(entry.installTime));
                entry.size = computeSize(info);
                entry.sizeInfo = Formatter.formatFileSize(context, entry.size);
                list.add(entry);
            }
            // then runs on the main thread right after entries is set, so it always reads this
            // load's list.
            mainHandler.post(() -> {
                entries = list;
                then.run();
            });
        });
    }

    /** Code, data and cache bytes where the storage stats allow it, else the size of the package files. */
    private long computeSize(ApplicationInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                StorageStatsManager ssm = context.getSystemService(StorageStatsManager.class);
                StorageStats stats = ssm.queryStatsForPackage(StorageManager.UUID_DEFAULT, info.packageName, Process.myUserHandle());
                // For 40 MB of code, 10 MB of data and 5 MB of cache this returns 55 MB.
                return stats.getAppBytes() + stats.getDataBytes() + stats.getCacheBytes();
            } catch (Exception e) {
                // no usage access or unknown package: count the files below
            }
        }
        long size = 0;
        // Without stats only the APK files count: the base APK plus each split. Data and cache are
        // left out, and a path with no file adds 0.
        if (info.sourceDir != null) {
            size += new File(info.sourceDir).length();
        }
        if (info.splitSourceDirs != null) {
            for (String split : info.splitSourceDirs) {
                size += new File(split).length();
            }
        }
        return size;
    }
}
