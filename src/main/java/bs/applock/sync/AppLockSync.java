/*
 * Keeps the app-lock database in step with the apps that match a PackageManager activity query,
 * and seeds a default favourites list once. syncAppLocks first checks a stored flag and, if it is
 * unset, sets it and calls resetFavorites. It then queries activities for an intent built from
 * keyed strings. When the lock preference is on, it adds lock records for new packages and removes
 * records whose package no longer matches. When the preference is off, it sets a flag and inserts
 * a record for every match. Lock records go through LockManager, and favourites through LitePal's
 * DataSupport.
 */
package bs.applock.sync;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.log.DebugLog;
import bs.task.AppLockTask;
import bs.lock.LockManager;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.applock.databases.bean.CommLockInfo;
import com.smart.cleaner.app.ui.applock.databases.bean.FaviterInfo;
import com.smart.cleaner.utils.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

public class AppLockSync extends AppLockTask {

    //+ 日志
    private static final String logTag = "";

    /**
     * Replaces the stored favourite apps with the default list.
     */
    private void resetFavorites() {

        // The untyped list collects FaviterInfo records so they can be handed to
        // DataSupport.saveAll in one call.
        List<String> tempDefaultFav = new ArrayList<>();
        List list = new ArrayList<>();

        // Sixteen package names are added, each produced by KeyedStrings.decrypt; duplicates are
        // not removed, so each entry yields its own record.
        tempDefaultFav.add(KeyedStrings.decrypt(""));
        tempDefaultFav.add(KeyedStrings.decrypt(""));
        tempDefaultFav.add(KeyedStrings.decrypt(""));
        tempDefaultFav.add(KeyedStrings.decrypt(""));
        tempDefaultFav.add(KeyedStrings.decrypt(""));
        tempDefaultFav.add(KeyedStrings.decrypt(""));
        tempDefaultFav.add(KeyedStrings.decrypt(""));
        tempDefaultFav.add(KeyedStrings.decrypt(""));
        tempDefaultFav.add(KeyedStrings.decrypt(""));
        tempDefaultFav.add(KeyedStrings.decrypt(""));
        tempDefaultFav.add(KeyedStrings.decrypt(""));

        tempDefaultFav.add(KeyedStrings.decrypt(""));
        tempDefaultFav.add(KeyedStrings.decrypt(""));
        tempDefaultFav.add(KeyedStrings.decrypt(""));
        tempDefaultFav.add(KeyedStrings.decrypt(""));
        tempDefaultFav.add(KeyedStrings.decrypt(""));

        for (String packageName : tempDefaultFav) {
            FaviterInfo faviterInfo = new FaviterInfo();
            faviterInfo.setPackageName(packageName);
            list.add(faviterInfo);
        }

        // Deleting all rows before saving makes this a full replacement, so two calls leave one
        // copy of the list rather than two.
        DataSupport.deleteAll(FaviterInfo.class);
        DataSupport.saveAll(list);
    }

    @Override
    protected boolean syncAppLocks() throws Exception {

        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        LockManager lockManager = LockManager.getInstance();
        // Both flags read false when the preference has never been written.
        boolean defaultFavoritesSaved = PrefsManager.getInstance().getBooleanWithDefault(KeyedStrings.decrypt(""), false);
        boolean isAppLockOpen = PrefsManager.getInstance().getBooleanWithDefault(KeyedStrings.decrypt(""), false);
        // The flag is written before resetFavorites runs, so if the reset throws, the exception
        // propagates and later syncs do not retry the reset.
        if (!defaultFavoritesSaved) {
            PrefsManager.getInstance().putBoolean(KeyedStrings.decrypt(""), true);
            this.resetFavorites();
        }
        // Returns true even when a service is missing; the favourites step above has already run
        // by then.
        if (packageManager == null || lockManager == null) {
            return true;
        }

        Intent intent = new Intent(KeyedStrings.decrypt(""), null);
        intent.addCategory(KeyedStrings.decrypt(""));

        List<ResolveInfo> appInfos = packageManager.queryIntentActivities(intent, 0);

        if (isAppLockOpen) {//执行应用锁
            List<ResolveInfo> newResolveInfo = new ArrayList<>();
            List<CommLockInfo> oldLockApp = lockManager.getLockInfos();

            // Two packages named through KeyedStrings are left out here, so they never get new
            // records, and any existing records for them are deleted as uninstalled below.
            if (appInfos != null && appInfos.size() > 0) {
                for (ResolveInfo info : appInfos) {
                    if (!info.activityInfo.packageName.equals(KeyedStrings.decrypt(""))
                            && !info.activityInfo.packageName.equals(KeyedStrings.decrypt(""))) {
                        newResolveInfo.add(info);
                    }
                }
            }

            // Insert pass: old records are keyed by package name, where only presence matters.
            // With old {a,b} and installed {b,c}, only c is inserted.
            if (oldLockApp != null) {//安装新的应用
                List<ResolveInfo> toDb = new ArrayList<>();
                HashMap<String, CommLockInfo> oldDbMap = new HashMap<>();

                if (oldLockApp.size() > 0) {
                    for (CommLockInfo lockInfo : oldLockApp) {
                        oldDbMap.put(lockInfo.getPackageName(), lockInfo);
                    }
                }

                if (newResolveInfo.size() > 0) {
                    for (ResolveInfo resolveInfo : newResolveInfo) {
                        if (!oldDbMap.containsKey(resolveInfo.activityInfo.packageName)) {
                            toDb.add(resolveInfo);
                        }
                    }
                }

                // A NameNotFoundException from the insert is logged and swallowed, so the delete
                // pass still runs.
                try {
                    if (toDb.size() > 0) {
                        lockManager.insertLockInfos(toDb);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    DebugLog.log(logTag, KeyedStrings.decrypt("") + e.toString());
                }
            }
            // Delete pass against the same oldLockApp snapshot read before inserting: with old
            // {a,b} and installed {b,c}, a is deleted and the freshly inserted c is not examined.
            if (oldLockApp != null) {//卸载应用

                List<CommLockInfo> uninstalledLockInfos = new ArrayList<>();
                HashMap<String, ResolveInfo> installedApps = new HashMap<>();
                if (newResolveInfo.size() > 0) {
                    for (ResolveInfo resolveInfo : newResolveInfo) {
                        installedApps.put(resolveInfo.activityInfo.packageName, resolveInfo);
                    }
                }

                if (oldLockApp.size() > 0) {
                    for (CommLockInfo lockInfo : oldLockApp) {
                        if (!installedApps.containsKey(lockInfo.getPackageName())) {
                            uninstalledLockInfos.add(lockInfo);
                        }
                    }
                }

                if (uninstalledLockInfos.size() > 0) {
                    lockManager.deleteLockInfos(uninstalledLockInfos);
                }
            }

        } else {//插入所有应用

            // This branch sets a flag and inserts every matched activity, with neither the package
            // exclusion nor the existing-record check of the other branch; a null or empty query
            // result inserts nothing.
            PrefsManager.getInstance().putBoolean(KeyedStrings.decrypt(""), true);
            try {
                if (appInfos != null && appInfos.size() > 0) {
                    lockManager.insertLockInfos(appInfos);
                }
            } catch (PackageManager.NameNotFoundException e) {
                DebugLog.log(logTag, KeyedStrings.decrypt("") + e.toString());
            }
        }

        // Every path that does not throw reports true.
        return true;
    }
}
