/*
 * Item click listener for the app list that keeps the managing activity it was created with.
 */
package com.smart.cleaner.app.ui.appmanager;

import app.listener.ItemClickListener;

public final class AppEntryClickListener implements ItemClickListener {
    public final AppManagerActivity activity;

    public AppEntryClickListener(final AppManagerActivity activity) {
        this.activity = activity;
    }
}
