/*
 * Holds one screen's filtered, sorted view of the loader's app list. AppLoader flips resumed
 * through resume, pause and release, and requestApps rebuilds the list from the loader's latest
 * entries.
 */
package app.storage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.listener.AppListView;

/** One screen's session over the apps that AppLoader loads. */
public class AppCacheManager {
    final AppLoader loader;
    final AppListView callbacks;
    /**
     * Checked by AppLoader before it calls onLoadCompleted, so a paused or released session gets
     * no load callback.
     */
    boolean resumed;
    private ArrayList<AppEntry> apps = new ArrayList<>();

    AppCacheManager(AppLoader loader, AppListView callbacks) {
        this.loader = loader;
        this.callbacks = callbacks;
    }

    public ArrayList<AppEntry> getApps() {
        return apps;
    }

    /** The loaded apps that pass the filter, sorted; null while nothing is loaded. */
    public ArrayList<AppEntry> requestApps(AppSortComparators.AppFilter filter, Comparator<AppEntry> comparator) {
        ArrayList<AppEntry> all = loader.getEntries();
        if (all == null) {
            return null;
        }
        ArrayList<AppEntry> result = new ArrayList<>();
        for (AppEntry entry : all) {
            // A null filter keeps every entry, and a null comparator keeps the loader's order.
            if (filter == null || filter.filterApp(entry)) {
                result.add(entry);
            }
        }
        if (comparator != null) {
            Collections.sort(result, comparator);
        }
        apps = result;
        return result;
    }
}
