package com.smart.cleaner.app.ui.applock.databases.bean;

import org.litepal.crud.DataSupport;

/**
 * A default favourite app: listed first in the app-lock list.
 */
public class FaviterInfo extends DataSupport {

    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
