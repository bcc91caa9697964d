/*
 * Carries one card's data for FeatureGuideAdapter: display text, a drawable id, an action code the
 * adapter maps to a label and a target screen, and a view type. Fields are set only in
 * constructors, so an item never changes after creation.
 */
package com.smart.cleaner.app.ui.cleanresult;

public class FeatureGuideItem {
    private String title;
    private String content;
    private int iconRes;
    private int action;
    private int viewType;

    public FeatureGuideItem(String title, int viewType, int iconRes, String content, int action) {
        this.iconRes = iconRes;
        this.title = title;
        this.content = content;
        this.action = action;
        this.viewType = viewType;
    }

    public FeatureGuideItem() {
    }

    public FeatureGuideItem(int viewType) {
        this.viewType = viewType;
    }

    public int getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public int getViewType() {
        return viewType;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;

    }
}
