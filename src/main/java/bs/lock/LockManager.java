/*
 * Keeps the app-lock rows in LitePal and an in-memory map of apps unlocked for now. init must run
 * before insertLockInfos, which needs the context. Rows are listed, added, deleted and toggled
 * through DataSupport. needsUnlock takes the foreground package, drops unlocked apps older than
 * the relock delay, then reports whether that package is locked and not yet unlocked.
 */
package bs.lock;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.lock.AutoLockScheduler;

import com.smart.cleaner.app.ui.applock.databases.bean.CommLockInfo;
import com.smart.cleaner.app.ui.applock.databases.bean.FaviterInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.crud.DataSupport;

/**
 * The app-lock table (CommLockInfo rows over LitePal) and the set of apps unlocked for now.
 */
public class LockManager {

    private static LockManager instance;

    private Context context;
    /** Apps unlocked with the pattern, with the last time each was seen in front. */
    private final Map<String, Long> unlockedApps = new HashMap<>();

    public static synchronized void init(Context context) {
        // Stores the application context, which outlives any activity passed in.
        getInstance().context = context.getApplicationContext();
    }

    public static synchronized LockManager getInstance() {
        if (instance == null) {
            instance = new LockManager();
        }
        return instance;
    }

    public List<CommLockInfo> getLockInfos() {
        return DataSupport.findAll(CommLockInfo.class);
    }

    /** The rows for the lock list: favourites first, then by name. */
    public List<CommLockInfo> getLockInfoList() {
        List<CommLockInfo> list = getLockInfos();
        // Favourites sort first; names compare ignoring case, and a null name compares as the text
        // "null".
        Collections.sort(list, (a, b) -> a.isFaviterApp() != b.isFaviterApp() ? (a.isFaviterApp() ? -1 : 1)
                : String.valueOf(a.getAppName()).compareToIgnoreCase(String.valueOf(b.getAppName())));
        return list;
    }

    public synchronized void insertLockInfos(List<ResolveInfo> resolveInfos) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        Set<String> favourites = new HashSet<>();
        for (FaviterInfo faviterInfo : DataSupport.findAll(FaviterInfo.class)) {
            favourites.add(faviterInfo.getPackageName());
        }
        Set<String> added = new HashSet<>();
        // Seeds the seen set with existing rows, so a package already in the table, or repeated in
        // resolveInfos, is added only once.
        for (CommLockInfo row : getLockInfos()) {
            added.add(row.getPackageName());
        }
        List<CommLockInfo> rows = new ArrayList<>();
        for (ResolveInfo resolveInfo : resolveInfos) {
            String packageName = resolveInfo.activityInfo.packageName;
            // add returns false for a package already seen; the app's own package is never listed.
            if (packageName.equals(context.getPackageName()) || !added.add(packageName)) {
                continue;
            }
            // A package that vanished throws NameNotFoundException here, before saveAll, so none
            // of this call's rows are saved.
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            rows.add(new CommLockInfo(packageName, pm.getApplicationLabel(appInfo).toString(), false,
                    favourites.contains(packageName)));
        }
        DataSupport.saveAll(rows);
    }

    public void deleteLockInfos(List<CommLockInfo> lockInfos) {
        for (CommLockInfo lockInfo : lockInfos) {
            lockInfo.delete();
        }
    }

    public void setLocked(CommLockInfo lockInfo, boolean locked) {
        lockInfo.setLocked(locked);
        lockInfo.save();
    }

    public synchronized void unlockApp(String packageName) {
        unlockedApps.put(packageName, System.currentTimeMillis());
    }

    /**
     * Called with the app in front: relocks the unlocked apps left longer than the auto-lock delay and
     * tells whether the app in front must ask for the pattern.
     */
    public synchronized boolean needsUnlock(String foreground) {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<String, Long>> iterator = unlockedApps.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Long> entry = iterator.next();
            // The app in front refreshes its time, so an unlocked app stays unlocked while it is
            // in use.
            if (entry.getKey().equals(foreground)) {
                entry.setValue(now);
            } else if (now - entry.getValue() >= AutoLockScheduler.getRelockDelay()) {
                iterator.remove();
            }
        }
        // A null foreground, or one still unlocked, never needs the pattern.
        if (foreground == null || unlockedApps.containsKey(foreground)) {
            return false;
        }
        // Reads every row from the table on each call; a package needs the pattern only if its row
        // is locked.
        for (CommLockInfo lockInfo : getLockInfos()) {
            if (lockInfo.isLocked() && foreground.equals(lockInfo.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
