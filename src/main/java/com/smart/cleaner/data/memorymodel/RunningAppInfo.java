/*
 * Describes one running app found by a memory scan: its process ids, uid, package, label, memory
 * figure, icon and ApplicationInfo, plus a selected flag that starts true. Instances sort by
 * memory with the largest first, and can draw their stored icon into an ImageView through Glide.
 */
package com.smart.cleaner.data.memorymodel;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.cleaner.KeyedStrings;

import java.util.Arrays;

public class RunningAppInfo extends BaseJunkInfo implements Comparable<RunningAppInfo>, Parcelable {

    public int[] pids;

    public int uid;

    public String packageName;

    public String appName;

    public int memory;

    public Drawable icon;

    public boolean selected;

    public ApplicationInfo appInfo;

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    @Override
    public int compareTo(RunningAppInfo another) {
        // Descending order: memory 300 against 100 gives -1, so the 300 entry comes first in a
        // sort; the other object must not be null.
        int l = this.memory;
        int r = another.memory;
        return l < r ? 1 : (l == r ? 0 : -1);
    }

    public void loadIcon(ImageView iv) {
        // With no view, no view context or no ApplicationInfo, nothing is drawn, even though the
        // image itself comes from the icon field.
        if (iv == null || appInfo == null || iv.getContext() == null) {
            return;
        }
        // Activity.isDestroyed exists from API 17, and Glide refuses to start a load for a
        // destroyed activity, so such views are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && iv.getContext() instanceof Activity && ((Activity) iv.getContext
                ()).isDestroyed()) {
            return;
        }
        com.bumptech.glide.Glide.with(iv.getContext()).as(Drawable.class)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .load(icon)
                .into(iv);
    }

    /**
     * Stores the given arrays and objects without copying them, so the caller's pids array is
     * shared with this instance.
     */
    public RunningAppInfo(int[] pids, int uid, String packageName, String appName, int memory, Drawable icon, ApplicationInfo
            appInfo) {
        this.pids = pids;
        this.uid = uid;
        this.packageName = packageName;
        this.appName = appName;
        this.memory = memory;
        this.icon = icon;
        this.selected = true;

        this.appInfo = appInfo;
        setChecked(true);
    }

    @Override
    public String toString() {
        return KeyedStrings.decrypt("") + Arrays.toString(pids) +
                KeyedStrings.decrypt("") + uid +
                KeyedStrings.decrypt("") + packageName + '\'' +
                KeyedStrings.decrypt("") + appName + '\'' +
                KeyedStrings.decrypt("") + memory +
                KeyedStrings.decrypt("") + selected +
                KeyedStrings.decrypt("") + appInfo +
                '}';
    }

    private RunningAppInfo(Parcel source) {
    }

    /**
     * Rebuilds instances through the private Parcel constructor.
     */
    public static final Creator<RunningAppInfo> CREATOR = new Creator<RunningAppInfo>() {
        @Override
        public RunningAppInfo createFromParcel(Parcel source) {
            return new RunningAppInfo(source);
        }

        @Override
        public RunningAppInfo[] newArray(int size) {
            return new RunningAppInfo[size];
        }
    };
}
