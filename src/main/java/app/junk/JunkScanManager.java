/*
 * Scans shared storage and the running apps for junk, with one scan method per JunkType. Each scan
 * method runs its search through scan() as an RxJava stream on the io scheduler and hands the
 * items back on the main thread. onFound appends each item to its type's list and tells the
 * listeners. onComplete records the type as done, clears the scanning flag once isAllScanComplete
 * holds, and tells the listeners. Selection is stored on the items, selectedSize is recomputed
 * after every change, and cleanSelectedJunk deletes the selected items and drops them from the
 * lists. The lists, the completed set, the listeners and selectedSize are guarded by this
 * instance's monitor.
 */
package app.junk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.smart.cleaner.data.junk.AppCacheJunk;
import com.smart.cleaner.data.junk.FileJunk;
import com.smart.cleaner.data.junk.MemoryJunk;
import com.smart.cleaner.data.junk.base.JunkItem;
import com.smart.cleaner.data.junk.base.JunkType;
import com.smart.cleaner.data.junk.base.JunkScanListener;
import com.smart.cleaner.data.memorymodel.AppScanListener;
import com.smart.cleaner.data.memorymodel.MemoryManager;
import com.smart.cleaner.data.memorymodel.RunningAppInfo;
import com.tool.fast.smart.cleaner.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The junk engine: scans the storage for each junk category, keeps what it found and the
 * selection, and deletes the selected junk. One instance for the app.
 */
public class JunkScanManager {

    /**
     * walk(root, 0) lists the root's children and walk returns at depth 7, so entries down to
     * seven levels below the storage root are visited and deeper ones are never seen.
     */
    private static final int MAX_DEPTH = 6;
    /** Folder names that ad libraries use for their caches. */
    private static final Pattern AD_DIR = Pattern.compile("\\.?(ad|ads|adcache|ad_cache|adscache|ads_cache|admob|adnet|adview)");

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile JunkScanManager instance;

    private final Context context;
    private final MemoryManager memoryManager;
    /**
     * The constructor gives every JunkType a list, and no key is ever removed, so found.get(type)
     * is never null.
     */
    private final EnumMap<JunkType, List<JunkItem>> found = new EnumMap<>(JunkType.class);
    /**
     * Holds the types whose scan stream has ended, whether it completed or failed.
     */
    private final Set<JunkType> completed = EnumSet.noneOf(JunkType.class);
    private final List<JunkScanListener> listeners = new ArrayList<>();
    /**
     * Only a flag for callers: beginScan, stopScan and onComplete set it, but it neither starts
     * nor stops a stream.
     */
    private volatile boolean scanning;
    /**
     * Cached total that recalculateSelectedSize rebuilds and getJunkSize only reads.
     */
    private long selectedSize;

    private JunkScanManager(Context context) {
        // Keeps the application context so that an activity passed in is not held by the
        // singleton.
        this.context = context.getApplicationContext();
        for (JunkType type : JunkType.values()) {
            found.put(type, new ArrayList<>());
        }
        memoryManager = MemoryManager.createInstance();
        memoryManager.initialize(this.context);
    }

    /**
     * Only the call that creates the instance uses the context; later calls ignore the argument.
     */
    public static JunkScanManager getInstance(Context context) {
        if (instance == null) {
            synchronized (JunkScanManager.class) {
                if (instance == null) {
                    instance = new JunkScanManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Running streams are not cancelled, so items from a scan started before reset can still
     * arrive afterwards. The listeners are dropped too and must be added again.
     */
    public synchronized void reset() {
        for (List<JunkItem> items : found.values()) {
            items.clear();
        }
        completed.clear();
        listeners.clear();
        selectedSize = 0;
    }

    public void beginScan() {
        scanning = true;
    }

    public boolean hasStartedScan() {
        return scanning;
    }

    public void stopScan() {
        scanning = false;
    }

    /**
     * Adding the same listener twice keeps one entry, so it is not called twice for one event.
     */
    public synchronized void addScanListener(JunkScanListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * True only when every JunkType has ended, and a scan that failed counts as ended.
     */
    public synchronized boolean isAllScanComplete() {
        return completed.size() == JunkType.values().length;
    }

    /** App caches: the cache folders of the installed apps. */
    public Disposable scanAppCache() {
        return scan(JunkType.APP_CACHE, emitter -> {
            PackageManager pm = context.getPackageManager();
            File dataDir = new File(Environment.getExternalStorageDirectory(), "Android/data");
            // For each installed app, checks Android/data/<package>/cache on shared storage and
            // emits it when it holds any bytes.
            for (ApplicationInfo app : pm.getInstalledApplications(0)) {
                File cache = new File(new File(dataDir, app.packageName), "cache");
                if (FileJunk.sizeOf(cache) > 0) {
                    emitter.onNext(new AppCacheJunk(pm, app, cache, R.mipmap.aw));
                }
                // This app's own internal cache folder is added as a second item under the same
                // package.
                if (app.packageName.equals(context.getPackageName()) && FileJunk.sizeOf(context.getCacheDir()) > 0) {
                    emitter.onNext(new AppCacheJunk(pm, app, context.getCacheDir(), R.mipmap.aw));
                }
            }
        });
    }

    /** Residual folders that uninstalled apps left under Android/data and Android/obb. */
    public Disposable scanAppResidual() {
        return scan(JunkType.APP_RESIDUAL, emitter -> {
            PackageManager pm = context.getPackageManager();
            for (String parent : new String[]{"Android/data", "Android/obb"}) {
                File[] dirs = new File(Environment.getExternalStorageDirectory(), parent).listFiles();
                // listFiles gives null when the folder is missing or cannot be read, so that
                // parent is skipped.
                if (dirs == null) {
                    continue;
                }
                for (File dir : dirs) {
                    // A folder whose name contains a dot is taken as a package name, and if no
                    // package of that name is installed the folder is emitted as residual.
                    if (dir.isDirectory() && dir.getName().contains(".") && !isInstalled(pm, dir.getName())) {
                        emitter.onNext(new FileJunk(JunkType.APP_RESIDUAL, dir, R.mipmap.a0));
                    }
                }
            }
        });
    }

    /** Ad caches: folders named as ad libraries name their caches. */
    public Disposable scanAdCache() {
        return scan(JunkType.AD_CACHE, emitter -> walk(Environment.getExternalStorageDirectory(), 0, file -> {
            // matches() needs the whole lowercase name to match, so .ads or adcache counts but
            // myads does not. Returning false keeps walk out of the matched folder, so folders
            // inside it are not emitted a second time.
            if (file.isDirectory() && AD_DIR.matcher(file.getName().toLowerCase(Locale.US)).matches()) {
                emitter.onNext(new FileJunk(JunkType.AD_CACHE, file, R.mipmap.w));
                return false;
            }
            return true;
        }));
    }

    /** Obsolete APKs: installers whose app is installed at the same or a newer version, or that are broken. */
    public Disposable scanObsoleteApk() {
        return scan(JunkType.OBSOLETE_APK, emitter -> {
            PackageManager pm = context.getPackageManager();
            walk(Environment.getExternalStorageDirectory(), 0, file -> {
                // Every .apk file at a visited depth is checked through isObsoleteApk, and walk
                // still enters every folder.
                if (file.isFile() && file.getName().toLowerCase(Locale.US).endsWith(".apk") && isObsoleteApk(pm, file)) {
                    emitter.onNext(new FileJunk(JunkType.OBSOLETE_APK, file, R.mipmap.ai));
                }
                return true;
            });
        });
    }

    /** Gallery thumbnails. */
    public Disposable scanGalleryThumb() {
        return scan(JunkType.GALLERY_THUMB, emitter -> {
            File root = Environment.getExternalStorageDirectory();
            for (String path : new String[]{"DCIM/.thumbnails", "Pictures/.thumbnails"}) {
                File dir = new File(root, path);
                // Each thumbnail folder is emitted whole when it holds any bytes.
                if (FileJunk.sizeOf(dir) > 0) {
                    emitter.onNext(new FileJunk(JunkType.GALLERY_THUMB, dir, R.mipmap.am));
                }
            }
        });
    }

    /** Temporary and log files. */
    public Disposable scanTmpLog() {
        return scan(JunkType.TMP_LOG, emitter -> walk(Environment.getExternalStorageDirectory(), 0, file -> {
            String name = file.getName().toLowerCase(Locale.US);
            // The suffixes are compared with the lowercased name, so APP.LOG matches as well.
            if (file.isFile() && (name.endsWith(".tmp") || name.endsWith(".temp") || name.endsWith(".log"))) {
                emitter.onNext(new FileJunk(JunkType.TMP_LOG, file, R.mipmap.ax));
            }
            return true;
        }));
    }

    /** Memory: the running apps that MemoryManager finds. */
    public Disposable scanMemoryJunk() {
        return scan(JunkType.MEMORY_JUNK, emitter -> {
            // done turns MemoryManager's callback scan into a blocking step on the io thread:
            // onAppScanFinished notifies it and the producer waits on it.
            final Object done = new Object();
            memoryManager.setScanListener(new AppScanListener() {
                @Override
                public void onAppScanStart() {
                }

                @Override
                public void onAppScanning(RunningAppInfo info) {
                    emitter.onNext(new MemoryJunk(memoryManager, info));
                }

                @Override
                public void onAppScanFinished() {
                    synchronized (done) {
                        done.notifyAll();
                    }
                }
            });
            synchronized (done) {
                // startScan is called while done's monitor is held, so a finish callback on
                // another thread cannot notify before wait releases the monitor.
                memoryManager.startScan();
                // Waits at most 10000 ms; if the scan has not finished by then, the stream
                // completes with the apps received so far.
                done.wait(10000);
            }
            // Detaching the listener keeps later scan callbacks from reaching this emitter.
            memoryManager.setScanListener(null);
        });
    }

    /**
     * Each call recomputes the whole total, so its cost grows with the number of found items.
     */
    public synchronized void selectJunk(JunkItem item, boolean selected) {
        item.setSelected(selected);
        recalculateSelectedSize();
    }

    public synchronized void recalculateSelectedSize() {
        long total = 0;
        for (List<JunkItem> items : found.values()) {
            for (JunkItem item : items) {
                if (item.isSelected()) {
                    total += item.getTotalSize();
                }
            }
        }
        selectedSize = total;
    }

    /** The bytes of the selected junk. */
    public synchronized long getJunkSize() {
        return selectedSize;
    }

    /** Deletes the selected junk and drops it from the lists; call it off the main thread. */
    public void cleanSelectedJunk() {
        // Collects the selected items under the lock and deletes them outside it, so slow file
        // removal does not block other synchronized calls. It then removes the cleaned items and
        // recomputes the total.
        List<JunkItem> selected = new ArrayList<>();
        synchronized (this) {
            for (List<JunkItem> items : found.values()) {
                for (JunkItem item : items) {
                    if (item.isSelected()) {
                        selected.add(item);
                    }
                }
            }
        }
        for (JunkItem item : selected) {
            item.clean();
        }
        synchronized (this) {
            for (List<JunkItem> items : found.values()) {
                items.removeAll(selected);
            }
            recalculateSelectedSize();
        }
    }

    public Collection<JunkItem> getAdCacheJunk() {
        return get(JunkType.AD_CACHE);
    }

    public Collection<JunkItem> getUselessApkJunk() {
        return get(JunkType.OBSOLETE_APK);
    }

    public Collection<JunkItem> getGarbageFileJunk() {
        return get(JunkType.TMP_LOG);
    }

    public Collection<JunkItem> getInstallResidueJunk() {
        return get(JunkType.APP_RESIDUAL);
    }

    public Collection<JunkItem> getRemoteFileJunk() {
        return get(JunkType.MEMORY_JUNK);
    }

    public Collection<JunkItem> getSmallFileJunk() {
        return get(JunkType.GALLERY_THUMB);
    }

    public Collection<JunkItem> getAppCacheJunk() {
        return get(JunkType.APP_CACHE);
    }

    /**
     * Returns a copy, so callers can iterate over it while scans keep adding to the list.
     */
    private synchronized Collection<JunkItem> get(JunkType type) {
        return new ArrayList<>(found.get(type));
    }

    private interface Producer {
        /**
         * Declared to throw Exception so that a failure, such as an interrupted wait, ends the
         * stream through its error path.
         */
        void produce(ObservableEmitter<JunkItem> emitter) throws Exception;
    }

    private interface Visitor {
        /** @return whether to go into the folder */
        boolean visit(File file);
    }

    /** Runs one category's scan off the main thread and hands its results to the listeners on the main thread. */
    private Disposable scan(JunkType type, Producer producer) {
        // An error is handled like completion: the type still counts as done, and the items
        // emitted before the error stay in the list.
        return Observable.<JunkItem>create(emitter -> {
            producer.produce(emitter);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> onFound(type, item), error -> onComplete(type), () -> onComplete(type));
    }

    private void onFound(JunkType type, JunkItem item) {
        List<JunkScanListener> targets;
        synchronized (this) {
            found.get(type).add(item);
            // Listeners are copied under the lock and called outside it, so a listener can add
            // listeners without disturbing the loop.
            targets = new ArrayList<>(listeners);
        }
        for (JunkScanListener listener : targets) {
            listener.onJunkFound(item);
        }
    }

    private void onComplete(JunkType type) {
        List<JunkScanListener> targets;
        synchronized (this) {
            completed.add(type);
            // scanning is cleared only by the call that ends the last outstanding type.
            if (isAllScanComplete()) {
                scanning = false;
            }
            targets = new ArrayList<>(listeners);
        }
        for (JunkScanListener listener : targets) {
            listener.onScanComplete(type);
        }
    }

    private static void walk(File dir, int depth, Visitor visitor) {
        File[] children = dir.listFiles();
        // A null listing, from a missing or unreadable folder, ends this branch.
        if (children == null || depth > MAX_DEPTH) {
            return;
        }
        for (File child : children) {
            // The visitor sees files and folders alike, and only folders it allows are entered.
            if (visitor.visit(child) && child.isDirectory()) {
                walk(child, depth + 1, visitor);
            }
        }
    }

    private static boolean isInstalled(PackageManager pm, String packageName) {
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean isObsoleteApk(PackageManager pm, File apk) {
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), 0);
        // An archive the package manager cannot parse counts as obsolete.
        if (archive == null) {
            return true;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(archive.packageName, 0);
            // With installed versionCode 12, an APK of 10 or 12 gives true, while an APK of 15
            // gives false and is kept.
            return installed.versionCode >= archive.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An APK whose app is not installed is kept.
            return false;
        }
    }
}
