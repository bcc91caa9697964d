package com.smart.cleaner.data.junk;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.smart.cleaner.data.junk.base.JunkType;

import java.io.File;

/** The cache folder of an installed app, shown with the app's name and icon. */
public class AppCacheJunk extends FileJunk {

    private final PackageManager packageManager;
    private final ApplicationInfo appInfo;

    public AppCacheJunk(PackageManager packageManager, ApplicationInfo appInfo, File cacheDir, int iconRes) {
        super(JunkType.APP_CACHE, cacheDir, iconRes);
        this.packageManager = packageManager;
        this.appInfo = appInfo;
    }

    @Override
    public void loadIcon(ImageView iv) {
        iv.setImageDrawable(appInfo.loadIcon(packageManager));
    }

    @Override
    public String getTitle() {
        return String.valueOf(appInfo.loadLabel(packageManager));
    }

    @Override
    public void clean() {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        size = sizeOf(file);
    }
}
