package app.storage;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/** One installed app in the app manager. */
public class AppEntry {
    public ApplicationInfo info;
    public String label;
    public Drawable icon;
    /** The formatted size, null until the size is known. */
    public String sizeInfo;
    public long size;
    public long installTime;
    public String dateText;
    public int usageCount;

    public AppEntry(ApplicationInfo info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return info.packageName;
    }
}
