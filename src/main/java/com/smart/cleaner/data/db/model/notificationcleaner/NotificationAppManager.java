/*
 * Keeps the notification cleaner's table of apps in LitePal. It saves installed apps with a
 * whitelist flag taken from a resource string array, reads them back sorted, deletes them and
 * changes the flag per package. The PackageManager from the context supplies each app's label. The
 * resource list sets the flag only at save time; after that, isPackageWhite and setPackageWhite
 * read and write the stored flag. deleteApps and saveInstalledApps lock the same manager instance,
 * but the other methods do not.
 */
package com.smart.cleaner.data.db.model.notificationcleaner;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class NotificationAppManager {

    private Context context;
    private PackageManager packageManager;
    /**
     * Package names from the resource array, filled once in the constructor; duplicates in the
     * array do not change what contains reports.
     */
    List<String> whitePackages = new ArrayList<>();

    /**
     * Whitelisted apps sort before the others, and non-whitelisted apps sort by name with
     * case-sensitive String.compareTo, so "B" comes before "a". Two whitelisted apps, a null app
     * or a null name compare as equal, and because Collections.sort is stable, those keep their
     * table order.
     */
    private Comparator<NotificationAppInfo> appOrder = (lhs, rhs) -> {
        if (lhs == null || rhs == null) {
            return 0;
        }

        // 白名单优先
        if (lhs.isWhite() && !rhs.isWhite()) {
            return -1;
        } else if (!lhs.isWhite() && rhs.isWhite()) {
            return 1;
        } else if (!lhs.isWhite() && !rhs.isWhite()) {
            if (lhs.getAppName() != null && rhs.getAppName() != null) {
                return lhs.getAppName().compareTo(rhs.getAppName());
            }
        }

        return 0;
    };

    public NotificationAppManager(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
        String[] list = context.getResources().getStringArray(R.array.e);
        Collections.addAll(whitePackages, list);
    }

    /**
     * 去除数据表重复项
     */
    private List<NotificationAppInfo> dedupeByPackage(List<NotificationAppInfo> apps) {
        HashMap<String, NotificationAppInfo> appMap = new HashMap<>();
        for (NotificationAppInfo notificationAppInfo : apps) {
            if (appMap.containsKey(notificationAppInfo.getPackageName())) {
                continue;
            }

            appMap.put(notificationAppInfo.getPackageName(), notificationAppInfo);
        }

        List<NotificationAppInfo> result = new ArrayList<>();
        for (Map.Entry<String, NotificationAppInfo> entry : appMap.entrySet()) {
            NotificationAppInfo notificationAppInfo = entry.getValue();
            result.add(notificationAppInfo);
        }

        return result;
    }


    private boolean isWhitePackage(String packageName) {
        return whitePackages.contains(packageName);
    }

    /**
     * 删除 apps
     */
    public synchronized void deleteApps(List<NotificationAppInfo> apps) {
        for (NotificationAppInfo appInfo : apps) {
            // Deletes every row that matches the keyed condition, with this app's package as its
            // argument, running one statement per list entry.
            DataSupport.deleteAll(NotificationAppInfo.class, KeyedStrings.decrypt(""), appInfo.getPackageName());
        }
    }

    /**
     * 获取所有的apps
     */
    public List<NotificationAppInfo> getAllApps() {
        List<NotificationAppInfo> appInfos = DataSupport.findAll(NotificationAppInfo.class);
        // Sorting happens in place on the list that is handed back to the caller.
        if (appInfos != null && appOrder != null) {
            Collections.sort(appInfos, appOrder);
        }

        return appInfos;
    }

    /**
     * 保存安装的 apps 到数据库中
     */
    public synchronized void saveInstalledApps(List<ResolveInfo> resolveInfos) throws PackageManager.NameNotFoundException {
        List<NotificationAppInfo> apps = new ArrayList<>();

        for (ResolveInfo resolveInfo : resolveInfos) {
            boolean isWhitePackage = isWhitePackage(resolveInfo.activityInfo.packageName);
            NotificationAppInfo notificationAppInfo = new NotificationAppInfo(resolveInfo.activityInfo.packageName, isWhitePackage);

            // This lookup runs before the skip test. If the PackageManager cannot find a package,
            // NameNotFoundException leaves the loop, and nothing from this call is saved, because
            // saveAll runs only after the loop.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(notificationAppInfo.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
            String appName = packageManager.getApplicationLabel(applicationInfo).toString();
            // The app's own package and two keyed package names are never stored.
            if (notificationAppInfo.getPackageName().equals(context.getPackageName())
                    || notificationAppInfo.getPackageName().equals(KeyedStrings.decrypt(""))
                    || notificationAppInfo.getPackageName().equals(KeyedStrings.decrypt(""))) {
                continue;
            }
            if (isWhitePackage) {
                notificationAppInfo.setIsWhite(true);
            } else {
                notificationAppInfo.setIsWhite(false);
            }
            notificationAppInfo.setAppName(appName);
            apps.add(notificationAppInfo);
        }
        // One package can appear in several ResolveInfo entries, for example when it has two
        // matching activities, so duplicates are removed within this batch before the bulk save.
        DataSupport.saveAll(dedupeByPackage(apps));
    }

    /*
     * 包名是否是白名单
     * */
    public boolean isPackageWhite(String pkg) {
        // Returns true if any row for the package is whitelisted; no rows, or only non-white rows,
        // gives false.
        List<NotificationAppInfo> appInfos = DataSupport.where(KeyedStrings.decrypt(""), pkg).find(NotificationAppInfo.class);
        for (NotificationAppInfo appInfo : appInfos) {
            if (appInfo.isWhite()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 放到或者取出白名单中
     */
    public void setPackageWhite(String pkg, boolean isWhite) {
        ContentValues values = new ContentValues();
        values.put(KeyedStrings.decrypt(""), isWhite);
        // An SQL update touches only existing matching rows, so a package with no row stays absent
        // rather than being inserted.
        DataSupport.updateAll(NotificationAppInfo.class, values, KeyedStrings.decrypt(""), pkg);
    }
}
