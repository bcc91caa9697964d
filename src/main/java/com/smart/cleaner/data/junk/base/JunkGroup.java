/*
 * Base for a top-level junk category that owns a list of junk items and a scanning flag; the flag
 * starts false, and cancel only clears it without stopping anything else itself.
 */
package com.smart.cleaner.data.junk.base;

import android.content.Context;

import java.util.List;

/**
 * 1级显示项实体
 */
public abstract class JunkGroup {
    protected Context context;

    protected boolean scanning;

    protected List<JunkItem> items;

    public JunkGroup(Context context, List<JunkItem> items) {
        this.context = context;
        this.items = items;
        this.scanning = false;
    }

    public boolean isScanning() {
        return scanning;
    }

    public void cancel(){
        scanning = false;
    }
}
