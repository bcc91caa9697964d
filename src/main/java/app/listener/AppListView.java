/*
 * Lets the loader push the whole app list, a reload, load completion, and add, remove, update or
 * replace notices for single packages by name.
 */
package app.listener;

import java.util.ArrayList;

import app.storage.AppEntry;

/** Callbacks of an app list session of AppLoader. */
public interface AppListView {
    void reload();

    void onLoadCompleted();

    void onPackageAdded(String packageName);

    void onPackageRemoved(String packageName);

    void onPackageUpdated(String packageName);

    void onPackageReplaced(String packageName);

    void setAppList(ArrayList<AppEntry> apps);
}
