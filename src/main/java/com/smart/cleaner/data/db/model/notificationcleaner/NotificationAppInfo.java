/*
 * Holds one app's row for the notification cleaner: package name, label, whitelist flag,
 * system-app flag, a top title and the platform ApplicationInfo. As a LitePal DataSupport subclass
 * it is stored and queried as a table, and as a Parcelable it can be passed between components.
 * The manager builds instances with the two-argument constructor, while LitePal and the parcel
 * creator rebuild them through the other two constructors.
 */
package com.smart.cleaner.data.db.model.notificationcleaner;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

public class NotificationAppInfo extends DataSupport implements Parcelable {

    private ApplicationInfo appInfo;
    /**
     * 应用名称
     */
    private String appName;

    private long id;

    private boolean isWhite;
    /**
     * 包名
     */
    private String packageName;
    /**
     * true 为系统应用
     */
    private boolean isSysApp;

    private String topTitle;

    /**
     * No-argument constructor for building instances by reflection, as LitePal does when it loads
     * rows.
     */
    public NotificationAppInfo() {
    }

    public ApplicationInfo getAppInfo() {
        return this.appInfo;
    }

    public String getAppName() {
        return this.appName;
    }

    public long getId() {
        return this.id;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getTopTitle() {
        return this.topTitle;
    }

    public boolean isSysApp() {
        return this.isSysApp;
    }

    public boolean isWhite() {
        return this.isWhite;
    }

    public void setAppInfo(ApplicationInfo applicationInfo) {
        this.appInfo = applicationInfo;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsWhite(boolean isWhite) {
        this.isWhite = isWhite;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSysApp(boolean isSysApp) {
        this.isSysApp = isSysApp;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    /**
     * Sets only the package and the whitelist flag; appName, appInfo and the other fields stay
     * null or false until set.
     */
    public NotificationAppInfo(String packageName, boolean isWhite) {
        this.packageName = packageName;
        this.isWhite = isWhite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the wire format, and the Parcel constructor must read id, packageName,
     * appName, isWhite, appInfo, isSysApp and topTitle in exactly this order; each boolean travels
     * as one byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.packageName);
        dest.writeString(this.appName);
        dest.writeByte(this.isWhite ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.appInfo, flags);
        dest.writeByte(this.isSysApp ? (byte) 1 : (byte) 0);
        dest.writeString(this.topTitle);
    }

    public NotificationAppInfo(Parcel in) {
        this.id = in.readLong();
        this.packageName = in.readString();
        this.appName = in.readString();
        this.isWhite = in.readByte() != 0;
        // ApplicationInfo's class loader lets the nested parcelable be created, and a null appInfo
        // that was written reads back as null.
        this.appInfo = in.readParcelable(ApplicationInfo.class.getClassLoader());
        this.isSysApp = in.readByte() != 0;
        this.topTitle = in.readString();
    }

    public static final Creator<NotificationAppInfo> CREATOR = new Creator<NotificationAppInfo>() {
        @Override
        public NotificationAppInfo createFromParcel(Parcel source) {
            return new NotificationAppInfo(source);
        }

        @Override
        public NotificationAppInfo[] newArray(int size) {
            return new NotificationAppInfo[size];
        }
    };
}
