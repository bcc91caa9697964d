package com.smart.cleaner.app.ui.applock.databases.bean;

import android.content.pm.ApplicationInfo;

import org.litepal.crud.DataSupport;

/**
 * A row of the app-lock table: one launcher app and whether it is locked.
 */
public class CommLockInfo extends DataSupport {

    private long id;
    private String packageName;
    private String appName;
    private boolean isLocked;
    private boolean isFaviterApp;
    private ApplicationInfo appInfo;

    public CommLockInfo() {
    }

    public CommLockInfo(String packageName, String appName, boolean isLocked, boolean isFaviterApp) {
        this.packageName = packageName;
        this.appName = appName;
        this.isLocked = isLocked;
        this.isFaviterApp = isFaviterApp;
    }

    public long getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public boolean isFaviterApp() {
        return isFaviterApp;
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
    }
}
