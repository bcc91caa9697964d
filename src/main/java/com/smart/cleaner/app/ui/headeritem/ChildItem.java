/*
 * Mutable holder for one row's checked state, visibility flag and title string resource id; the
 * constructor sets all three, and each field has a plain getter and setter with no checks or
 * change notification.
 */
package com.smart.cleaner.app.ui.headeritem;

public class ChildItem {
    private boolean checked;
    private boolean visible;
    private int titleResId;


    public ChildItem(boolean checked, boolean visible, int titleResId) {
        this.checked = checked;
        this.visible = visible;
        this.titleResId = titleResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
