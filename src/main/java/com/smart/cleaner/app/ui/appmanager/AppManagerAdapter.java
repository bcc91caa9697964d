/*
 * Shows the apps kept in a loader-owned cache as checkable rows, sorted by name, size, a default
 * order or usage, as chosen by the sort mode. The loader reports back through the AppListView
 * callbacks: a finished load re-requests the sorted list, and package events redraw a single row.
 * loadInSortMode resumes loading and subscribes to the shared selection store, onStop pauses the
 * loader, and unregister releases the cache and unsubscribes. Each checkbox reads its state from
 * the shared selection store and writes changes back to it. In usage mode, per-app counts are
 * copied from the system usage statistics and the list is re-sorted by them.
 */
package com.smart.cleaner.app.ui.appmanager;

import android.app.Activity;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.AppListView;
import app.listener.ItemClickListener;
import app.listener.Lifecycle;
import app.listener.LoadFinishedListener;
import app.listener.SelectedAppListener;
import app.log.DebugLog;
import app.storage.AppCacheManager;
import app.storage.AppEntry;
import app.storage.AppLoader;
import app.storage.AppSelectionManager;
import app.storage.AppSortComparators;

import com.bytedance.applog.tracker.Tracker;
import com.safedk.android.utils.Logger;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.appmanager.holder.AppInfoViewHolder;
import com.smart.cleaner.utils.PermissionUtils;
import com.tool.fast.smart.cleaner.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Row views are always AppInfoViewHolder, and onBindViewHolder ignores any other holder type.
 */
class AppManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AppListView, Lifecycle {

    private static final String TAG = KeyedStrings.decrypt("");
    private final AppManagerActivity activity;
    private final AppCacheManager appList;
    private final AppLoader loader;
    private ItemClickListener itemClickListener;
    /**
     * True from the moment loadInSortMode resumes the loader until onStop pauses it, so each
     * resume is matched by at most one pause.
     */
    private boolean loading;
    /**
     * The displayed list, which can become null when a user-driven refresh gets no result;
     * getItemCount and notifyPackageChanged both allow for null.
     */
    private ArrayList<AppEntry> apps;
    /**
     * Set only by onLoadCompleted; until then refreshList does nothing while the list is empty.
     */
    private boolean loadCompleted;
    private LoadFinishedListener loadFinishedListener;
    /**
     * APP 大小、最新和最常使用榜单
     */
    private int sortMode = 1;
    private SelectedAppListener selectedAppListener;

    public AppManagerAdapter(AppLoader loader, AppManagerActivity activity, int loadMode,
                             SelectedAppListener selectedAppListener) {
        this.loader = loader;
        // The cache is created with this adapter as its listener, so loader callbacks arrive on
        // the AppListView methods below.
        this.appList = loader.newCache(this);
        this.activity = activity;
        this.apps = appList.getApps();
        this.selectedAppListener = selectedAppListener;
    }


    /**
     * Runs only in sort mode 3 on API 21 or higher. It asks for yearly usage buckets covering the
     * last year, copies a per-package count into usageCount on matching entries, and then sorts by
     * usage.
     */
    private void loadUsageStats() {
        if (sortMode != 3) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            Calendar instance = Calendar.getInstance();
            instance.add(Calendar.YEAR, -1);
            UsageStatsManager usageStatsManager = (UsageStatsManager) activity.getSystemService(KeyedStrings.decrypt(""));
            List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_YEARLY, instance.getTimeInMillis(), System.currentTimeMillis());
            // An empty result leads to a settings screen being opened. From API 29 a package URI
            // is attached, but it is dropped again if no exported activity handles the intent with
            // that data. The loop below then has nothing to process, yet the list is still
            // re-sorted.
            if (stats.size() == 0) {
                Intent intent = new Intent(KeyedStrings.decrypt(""));
                if (Build.VERSION.SDK_INT > 28) {
                    intent.setData(Uri.parse(KeyedStrings.decrypt("") + activity.getPackageName()));
                }
                if (!PermissionUtils.hasExportedActivity(activity, intent)) {
                    intent.setData(null);
                }
                launchActivity(activity, intent);
            }
            PackageManager packageManager = activity.getPackageManager();
            for (UsageStats usageStats : stats) {
                ApplicationInfo info = null;
                boolean isSystemApp = false;
                try {
                    info = packageManager
                            .getApplicationInfo(usageStats.getPackageName(), PackageManager.GET_META_DATA);
                    // Apps that are preinstalled and never updated are skipped, while updated
                    // system apps are kept. For example, flags with FLAG_SYSTEM set and
                    // FLAG_UPDATED_SYSTEM_APP clear count as system.
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 && (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)
                        isSystemApp = true;
                } catch (PackageManager.NameNotFoundException e) {
                    DebugLog.error(TAG, KeyedStrings.decrypt("") + e.toString());
                    // An unknown package is treated like a system app, so info is never null once
                    // the skip check is passed.
                    isSystemApp = true;
                }
                if (isSystemApp) {
                    continue;
                }
                try {
                    for (AppEntry stat : apps) {
                        if (stat.info.packageName.equals(info.packageName)) {
                            // The count is read by reflection from a declared field of the runtime
                            // UsageStats class. If the lookup fails, the error is logged and the
                            // remaining entries for that one stat are skipped, but the outer loop
                            // goes on.
                            Field fieldInfo = usageStats.getClass().getDeclaredField(KeyedStrings.decrypt(""));
                            stat.usageCount = fieldInfo.getInt(usageStats);
                        }
                    }
                } catch (NoSuchFieldException e) {
                    DebugLog.error(TAG, KeyedStrings.decrypt("") + e.toString());
                } catch (IllegalAccessException e) {
                    DebugLog.error(TAG, KeyedStrings.decrypt("") + e.toString());
                }
            }
            sortAndNotify();
        }
    }

    /**
     * 排序
     */
    private void sortAndNotify() {
        // Always uses the usage comparator, whatever the current mode. That is consistent only
        // because its single caller returns early unless sortMode is 3.
        Collections.sort(apps, AppSortComparators.usageComparator);
        notifyDataSetChanged();
    }

    //回调
    private void notifyPackageChanged(String packageName) {
        if (apps == null) {
            return;
        }

        // Finds the row position by a linear scan. A null package name, or a null entry or info
        // met before any match, notifies removal at the current index and returns without calling
        // the selection listener. A match redraws that row with the package name as payload. If
        // nothing matches, no row is notified, but the listener is still called.
        int id = 0;
        for (AppEntry appEntry : apps) {
            if (packageName == null || appEntry == null || appEntry.info == null) {
                notifyItemRemoved(id);
                return;
            } else if (appEntry.info.packageName.equals(packageName)) {
                notifyItemChanged(id, packageName);
                break;
            } else {
                id++;
            }
        }
        if (null != selectedAppListener) {
            selectedAppListener.onSelectedAppChanged();
        }
    }


    @Override
    public void reload() {
        DebugLog.debug(TAG, KeyedStrings.decrypt(""));
        refreshList(false);
        loadUsageStats();
        notifyDataSetChanged();
    }

    @Override
    public void onPackageAdded(String packageName) {
        notifyPackageChanged(packageName);
    }

    @Override
    public void onLoadCompleted() {
        DebugLog.debug(TAG, KeyedStrings.decrypt(""));
        // Must be set before refreshList, or its guard would skip a load that finished with an
        // empty list.
        loadCompleted = true;
        refreshList(false);
        if (loadFinishedListener != null) {
            loadFinishedListener.onLoadFinished();
        }
    }

    @Override
    public void onPackageRemoved(String packageName) {
        notifyPackageChanged(packageName);
    }

    @Override
    public void onPackageUpdated(String packageName) {
        notifyPackageChanged(packageName);
    }

    @Override
    public int getItemCount() {
        return (apps != null) ? apps.size() : 0;
    }

    @Override
    public void onPackageReplaced(String packageName) {
        notifyPackageChanged(packageName);
    }

    @Override
    public void setAppList(ArrayList<AppEntry> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    @Override
    public AppInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ek, parent, false);
        return new AppInfoViewHolder(v);
    }

    @Override
    public void onStart() {
    }

    public void onStop() {
        // Pauses only when a load is running, and clears the flag so the next loadInSortMode
        // resumes again instead of only re-sorting.
        if (loading) {
            loading = false;
            loader.pause(appList);
        }
    }

    /**
     * 刷新页面，，排序方式可能改变了
     */
    public void setSortMode(int mode) {
        DebugLog.debug(TAG, KeyedStrings.decrypt("") + mode);
        // An unchanged mode does nothing. Otherwise it passes userChanged=true, so even a null
        // list from the cache replaces the current one.
        if (mode == sortMode) {
            return;
        }
        sortMode = mode;
        refreshList(true);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AppInfoViewHolder) {
            final AppInfoViewHolder viewHolder = (AppInfoViewHolder) holder;
            final AppEntry entry = this.apps.get(position);
            DebugLog.debug(TAG, KeyedStrings.decrypt("") + entry);

            // All of the entry's fields are read while holding the entry's lock. prepareEntry runs
            // after the label is set and before the icon is read.
            synchronized (entry) {
                viewHolder.entry = entry;
                if (null != entry.label) {
                    viewHolder.mTitle.setText(entry.label);
                }

                loader.prepareEntry(entry);

                if (null != entry.icon) {
                    viewHolder.mAppIcon.setImageDrawable(entry.icon);
                }

                // With no sizeInfo, a progress bar is shown only before API 26 or when usage
                // access is granted. Otherwise both the spinner and the size view are hidden.
                if (entry.sizeInfo != null) {
                    viewHolder.updateSizeText(activity.getString(R.string.vq));
                    viewHolder.mProgressBar.setVisibility(View.GONE);
                    viewHolder.mSize.setVisibility(View.VISIBLE);
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || PermissionUtils.hasUsageAccess(activity)) {
                        viewHolder.mProgressBar.setVisibility(View.VISIBLE);
                        viewHolder.mSize.setVisibility(View.GONE);
                    } else {
                        viewHolder.mProgressBar.setVisibility(View.GONE);
                        viewHolder.mSize.setVisibility(View.GONE);
                    }
                }
                viewHolder.mDate.setText(entry.dateText);
                // The old listener is removed first, so syncing a recycled checkbox to the
                // selection store does not fire select or unselect for this entry.
                viewHolder.checkBox.setOnCheckedChangeListener(null);

                if (AppSelectionManager.getInstance(activity).isSelected(entry.info.packageName)) {
                    if (!viewHolder.checkBox.isChecked()) {
                        viewHolder.checkBox.setChecked(true);
                    }
                } else {
                    if (viewHolder.checkBox.isChecked()) {
                        viewHolder.checkBox.setChecked(false);
                    }
                }
                viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Tracker.onCheckedChanged(buttonView, isChecked);
                        Context context = buttonView.getContext();
                        if (context != null && entry != null && entry.info != null) {
                            if (isChecked) {
                                AppSelectionManager.getInstance(context).select(entry.info.packageName);
                            } else {
                                AppSelectionManager.getInstance(context).unselect(entry.info.packageName);
                            }
                        }
                    }
                });
                // A row click only flips the checkbox, and only while an itemClickListener is set.
                // The flip then goes through the checkbox listener above to update the selection;
                // itemClickListener itself is never called.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        if (itemClickListener != null) {
                            DebugLog.debug(KeyedStrings.decrypt(""), KeyedStrings.decrypt("") + entry);
                            viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
                        }
                    }
                });
            }
        }
    }

    public void refreshList(boolean userChanged) {
        Log.d(TAG, KeyedStrings.decrypt(""));
        // Skips the refresh while the first load is still running and nothing has arrived yet.
        // After onLoadCompleted, an empty list is processed normally.
        if (!loadCompleted && apps != null && apps.isEmpty()) {
            DebugLog.debug(TAG, KeyedStrings.decrypt(""));
            return;
        }
        DebugLog.debug(TAG, KeyedStrings.decrypt(""));

        Comparator<AppEntry> comparator;
        // Mode 0 sorts by name, 1 by size, 2 in the default order and 3 by usage; any other value
        // falls back to the default order.
        switch (this.sortMode) {
            case 1:
                comparator = AppSortComparators.sizeComparator;
                break;
            case 2:
                comparator = AppSortComparators.defaultComparator;
                break;
            case 3:
                comparator = AppSortComparators.usageComparator;
                break;
            case 0:
                comparator = AppSortComparators.nameComparator;
                break;
            default:
                comparator = AppSortComparators.defaultComparator;
                break;
        }
        ArrayList<AppEntry> apps = appList.requestApps(AppSortComparators.defaultFilter, comparator);
        // For example, with userChanged=false a null result keeps the old list and skips the
        // redraw. With userChanged=true, a null result is stored and getItemCount reports 0.
        if (apps == null && !userChanged) {
            return;
        }

        this.apps = apps;
        Log.d(TAG, KeyedStrings.decrypt("") + (this.apps == null));
        notifyDataSetChanged();
    }

    public void unregister() {
        Log.d(TAG, KeyedStrings.decrypt(""));
        // Releases the cache and stops listening for selection changes; it is the counterpart of
        // loadInSortMode.
        loader.release(appList);
        AppSelectionManager.getInstance(activity).removeListener(this);
    }


    /**
     * While a load is running, this only changes the sort through setSortMode. Otherwise it stores
     * the mode without refreshing and resumes the loader, whose callbacks deliver the sorted list
     * later. The selection listener is added on every call.
     */
    public void loadInSortMode(int mode) {
        long beginTime = System.currentTimeMillis();
        DebugLog.debug(TAG, KeyedStrings.decrypt("") + loading);
        if (loading) {
            setSortMode(mode);
        } else {
            loading = true;
            this.sortMode = mode;
            loader.resume(appList);
        }

        DebugLog.debug(TAG, KeyedStrings.decrypt("") + (System.currentTimeMillis() - beginTime));

        AppSelectionManager.getInstance(activity).addListener(this);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLoadFinishedListener(LoadFinishedListener listener) {
        this.loadFinishedListener = listener;
    }

    public static void launchActivity(Activity activity, Intent intent) {
        Logger.d("");
        // A null intent is ignored; any other intent is started from the given activity.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    public void onStateChanged(boolean state) {
    }

    @Override
    public void onListChanged() {
        // Forwards changes in the shared selection store to the screen's listener.
        selectedAppListener.onSelectedAppChanged();
    }
}
