/*
 * Base for one cleanable junk entry. Subclasses supply the icon, title and cleaning action, while
 * this class keeps the size and the selected and enabled flags.
 */
package com.smart.cleaner.data.junk.base;

import android.content.Context;
import android.widget.ImageView;

/**
 * 垃圾数据单位
 */
public abstract class JunkItem {

    protected Context context;

    /**
     * -1 marks a size that has not been computed or set; getTotalSize and getSize return it
     * unchanged.
     */
    protected long size = -1;

    private boolean selected = false;

    private boolean enabled = true;

    public JunkItem() {
    }

    public abstract void loadIcon (ImageView iv);

    public abstract String getTitle();

    public abstract void clean();

    public long getTotalSize() {
        return getSize(false);
    }

    /**
     * The refresh argument is ignored here, and the stored size is returned as is.
     */
    public long getSize(boolean refresh) {
        return  size;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
