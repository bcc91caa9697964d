package com.smart.cleaner.data.junk;

import android.widget.ImageView;

import com.smart.cleaner.data.junk.base.JunkItem;
import com.smart.cleaner.data.junk.base.JunkType;

import java.io.File;

/** A junk file or folder on the storage; cleaning deletes it with all it holds. */
public class FileJunk extends JunkItem {

    protected final File file;
    protected final JunkType type;
    private final int iconRes;

    public FileJunk(JunkType type, File file, int iconRes) {
        this.type = type;
        this.file = file;
        this.iconRes = iconRes;
        this.size = sizeOf(file);
    }

    public static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }

    public File getFile() {
        return file;
    }

    public JunkType getType() {
        return type;
    }

    @Override
    public void loadIcon(ImageView iv) {
        iv.setImageResource(iconRes);
    }

    @Override
    public String getTitle() {
        return file.getName();
    }

    @Override
    public void clean() {
        if (delete(file)) {
            size = 0;
        }
    }
}
