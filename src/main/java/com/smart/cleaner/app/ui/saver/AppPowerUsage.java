/*
 * Holds one app's or uid's power figure, usage share, label, icon and system flag, filled from
 * PackageManager when built. Built from a BatteryStats uid, it marks the entry as system when any
 * of the uid's packages passes the flag checks, then derives a label and icon in cacheUidInfo and
 * stores them in a per-instance map keyed by the uid number. Built from a package name, it reads
 * that one application's label and icon instead. Instances sort by descending power, and usage
 * percent changes only through setUsagePercent.
 */
package com.smart.cleaner.app.ui.saver;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.BatteryStats;

import com.smart.cleaner.KeyedStrings;

import app.log.DebugLog;

import java.util.HashMap;

public class AppPowerUsage
implements Comparable<AppPowerUsage> {
    private double power;
    private double usagePercent;
    private String packageName;
    /**
     * Maps a uid number, as a decimal string, to its resolved label, icon and package name;
     * loadFromUid reads it before asking PackageManager, and cacheUidInfo writes it.
     */
    private final HashMap<String, CacheEntry> entryCache = new HashMap();
    private Drawable icon;
    private final String logTag = KeyedStrings.decrypt("");
    private final Context context;
    /**
     * Stays null for instances built from a package name, so only the uid constructor reaches
     * cacheUidInfo, which reads the uid number from here.
     */
    private BatteryStats.Uid uid;
    public boolean systemApp;
    public String label;

    /**
     * Precondition: powerValues, when not null, needs at least one element, since only the first
     * is read; a null array leaves power at 0.0, and a null uid leaves label, icon and package
     * name null.
     */
    public AppPowerUsage(Context context, BatteryInfo.DrainType drainType, BatteryStats.Uid uid, double[] powerValues) {
        this.context = context;
        if (powerValues != null) {
            this.power = powerValues[0];
        }
        // Must be assigned before loadFromUid runs, because cacheUidInfo dereferences this field.
        this.uid = uid;
        if (uid != null) {
            this.loadFromUid(uid);
        }
    }

    public AppPowerUsage(Context context, String packageName, double power) {
        this.context = context;
        this.power = power;
        BatteryInfo.DrainType drainType = BatteryInfo.DrainType.APP;
        this.loadPackage(packageName);
    }

    /**
     * If the package is unknown, the exception is printed and label, packageName and icon stay
     * null, with systemApp still false.
     */
    private void loadPackage(String packageName) {
        PackageManager packageManager = this.context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            this.label = applicationInfo.loadLabel(packageManager).toString();
            this.packageName = packageName;
            this.icon = applicationInfo.loadIcon(packageManager);
            this.systemApp = this.isProtectedPackage(packageName);
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void loadFromUid(BatteryStats.Uid uid) {
        int uidValue = uid.getUid();
        String key = Integer.toString(uidValue);
        // A cache hit returns early, so systemApp keeps its default false on this path.
        if (this.entryCache.containsKey(key)) {
            CacheEntry cacheEntry = this.entryCache.get(key);
            this.packageName = cacheEntry.packageName;
            this.label = cacheEntry.label;
            this.icon = cacheEntry.icon;
            return;
        }
        PackageManager packageManager = this.context.getPackageManager();
        String[] packages = packageManager.getPackagesForUid(uidValue);
        if (packages == null) {
            if (uidValue == 0) {
                BatteryInfo.DrainType drainType = BatteryInfo.DrainType.KERNEL;
            } else if (KeyedStrings.decrypt("").equals(this.label)) {
                BatteryInfo.DrainType drainType = BatteryInfo.DrainType.MEDIASERVER;
            }
            this.cacheUidInfo();
            return;
        }
        int count = packages.length;
        // stops at the first system or persistent package of this uid
        for (int i = 0; i < count; ++i) {
            this.systemApp = this.isProtectedPackage(packages[i]);
            if (this.systemApp) {
                break;
            }
        }
        this.cacheUidInfo();
    }

    /**
     * Returns true if either flag test passes; an unknown package is logged and counts as false.
     */
    private boolean isProtectedPackage(String pkg) {
        try {
            PackageManager packageManager = this.context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(pkg, 0);
            boolean system = this.isSystemApp(packageInfo);
            boolean persistent = this.isPersistentApp(packageInfo);
            if (!system && !persistent) {
                DebugLog.d(this.logTag, KeyedStrings.decrypt("") + pkg + KeyedStrings.decrypt(""));
                return false;
            }
            DebugLog.d(this.logTag, KeyedStrings.decrypt("") + pkg + KeyedStrings.decrypt(""));
            return true;
        }
        catch (PackageManager.NameNotFoundException e) {
            DebugLog.d(this.logTag, KeyedStrings.decrypt("") + pkg + KeyedStrings.decrypt(""));
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Example: a uid with no packages, say 10123, gets the label "10123" and the default activity
     * icon. Otherwise the icon comes from the first package whose application declares an icon
     * resource, and the label from the only package or, with several, from the first shared user
     * label that resolves.
     */
    private void cacheUidInfo() {
        PackageManager packageManager = this.context.getPackageManager();
        int uidValue = this.uid.getUid();
        Drawable defaultIcon = packageManager.getDefaultActivityIcon();
        String[] packages = packageManager.getPackagesForUid(uidValue);
        if (packages == null) {
            this.label = Integer.toString(uidValue);
            this.icon = defaultIcon;
            return;
        }
        int count = packages.length;
        String[] labels = new String[count];
        // labels starts as a copy of the package names, so an entry whose lookup fails, or that
        // the loop never reaches after breaking, keeps the raw package name.
        System.arraycopy(packages, 0, labels, 0, packages.length);
        for (int i = 0; i < count; ++i) {
            ApplicationInfo applicationInfo;
            try {
                applicationInfo = packageManager.getApplicationInfo(labels[i], 0);
                CharSequence charSequence = applicationInfo.loadLabel(packageManager);
                if (charSequence != null) {
                    labels[i] = charSequence.toString();
                }
                // The first package with a non-zero icon resource supplies both icon and
                // packageName and ends the loop.
                if (applicationInfo.icon == 0) continue;
                this.packageName = packages[i];
                this.icon = applicationInfo.loadIcon(packageManager);
                break;
            }
            catch (PackageManager.NameNotFoundException e) {
            }
        }
        if (this.icon == null) {
            this.icon = defaultIcon;
        }
        // With one package the label is its application label, or its package name if that lookup
        // failed.
        if (count == 1) {
            this.label = labels[0];
        } else {
            // several packages share this uid: prefer the shared user label
            for (String pkg : packages) {
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(pkg, 0);
                    // Packages without a shared user label are skipped; if none resolves, label
                    // keeps the value it had before this method, which may be null.
                    if (packageInfo.sharedUserLabel == 0) continue;
                    CharSequence charSequence = packageManager.getText(pkg, packageInfo.sharedUserLabel, packageInfo.applicationInfo);
                    if (charSequence == null) continue;
                    this.label = charSequence.toString();
                    // A shared label without an icon resource changes only the label and keeps the
                    // icon chosen earlier.
                    if (packageInfo.applicationInfo.icon != 0) {
                        this.packageName = pkg;
                        this.icon = packageInfo.applicationInfo.loadIcon(packageManager);
                    }
                    break;
                }
                catch (PackageManager.NameNotFoundException e) {
                }
            }
        }
        String key = Integer.toString(this.uid.getUid());
        CacheEntry cacheEntry = new CacheEntry();
        cacheEntry.label = this.label;
        cacheEntry.icon = this.icon;
        cacheEntry.packageName = this.packageName;
        this.entryCache.put(key, cacheEntry);
    }

    // sorts by power, highest first
    @Override
    public int compareTo(AppPowerUsage other) {
        // Example: this at 2.0 and other at 5.0 gives Double.compare(5.0, 2.0) = 1, so this sorts
        // after other; equal powers give 0.
        return Double.compare(other.getPower(), this.getPower());
    }

    public String getPackageName() {
        return this.packageName;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public String getLabel() {
        return this.label;
    }

    public double getUsagePercent() {
        return this.usagePercent;
    }

    public double getPower() {
        return this.power;
    }

    public boolean isSystemApp(PackageInfo packageInfo) {
        // Bit value 1 of the application flags is ApplicationInfo.FLAG_SYSTEM.
        if ((packageInfo.applicationInfo.flags & 1) != 0) {
            return true;
        }
        return false;
    }

    public boolean isPersistentApp(PackageInfo packageInfo) {
        // Tests bit value 128 of the application flags, separately from the bit isSystemApp
        // checks.
        if ((packageInfo.applicationInfo.flags & 128) != 0) {
            return true;
        }
        return false;
    }

    public void setUsagePercent(double usagePercent) {
        this.usagePercent = usagePercent;
    }

    public void setPower(double power) {
        this.power = power;
    }

    /**
     * Value holder for one uid's resolved label, icon and package name as stored in entryCache.
     */
    static class CacheEntry {
        String label;
        Drawable icon;
        String packageName;

        CacheEntry() {
        }
    }
}
