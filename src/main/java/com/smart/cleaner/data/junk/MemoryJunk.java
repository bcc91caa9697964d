package com.smart.cleaner.data.junk;

import android.widget.ImageView;

import com.smart.cleaner.data.junk.base.JunkItem;
import com.smart.cleaner.data.memorymodel.MemoryManager;
import com.smart.cleaner.data.memorymodel.RunningAppInfo;

/** A running app whose memory a clean frees by stopping it. */
public class MemoryJunk extends JunkItem {

    private final MemoryManager memoryManager;
    private final RunningAppInfo appInfo;

    public MemoryJunk(MemoryManager memoryManager, RunningAppInfo appInfo) {
        this.memoryManager = memoryManager;
        this.appInfo = appInfo;
        // RunningAppInfo.memory is in kilobytes (bytes / 1000).
        this.size = appInfo.memory * 1000L;
    }

    @Override
    public void loadIcon(ImageView iv) {
        iv.setImageDrawable(appInfo.icon);
    }

    @Override
    public String getTitle() {
        return appInfo.appName;
    }

    @Override
    public void clean() {
        memoryManager.killPackage(appInfo.packageName);
        size = 0;
    }
}
