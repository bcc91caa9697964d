/*
 * Once notification-listener access is granted, loads every stored NotificationInfo row newest
 * first, passes each one to NotificationTracker.restore and hands the view a copy. Single removals
 * and full cleans then delete rows and keep the local list, the adapter and the clean button in
 * step.
 */
package com.smart.cleaner.app.ui.notificationcleaner.notificationclean;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.smart.cleaner.data.db.model.notificationcleaner.NotificationInfo;

import common.tracker.NotificationTracker;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Shows the notifications the listener collected, and deletes them when removed or cleaned. */
public class NotificationCleanPresenterImpl implements NotificationCleanPresenter {
    private final Context context;
    private NotificationCleanView view;
    private final List<NotificationInfo> notifications = new ArrayList<>();

    public NotificationCleanPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(NotificationCleanView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void onStart() {
        if (view == null) {
            return;
        }
        // Without listener access nothing is loaded, and the view shows its permission guide
        // instead.
        if (!NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName())) {
            view.startNotifAccessPermissionGuide();
            return;
        }
        notifications.clear();
        notifications.addAll(DataSupport.findAll(NotificationInfo.class));
        // Sorts by descending post time, comparing b before a, so a notification posted at 2000 ms
        // sorts above one posted at 1000 ms.
        Collections.sort(notifications, (a, b) -> Long.compare(b.getPostTime(), a.getPostTime()));
        for (NotificationInfo info : notifications) {
            NotificationTracker.getInstance(context).restore(info);
        }
        // The view gets a copy, so the adapter's list and this one can shrink separately while
        // starting in the same order.
        view.resetAdapterNotifiData(new ArrayList<>(notifications));
        view.updateCleanBtn(!notifications.isEmpty());
    }

    @Override
    public void removeNotification(int pos) {
        if (view == null || pos < 0 || pos >= notifications.size()) {
            return;
        }
        NotificationInfo info = view.notifyAdapterRemove(pos);
        // The adapter returns the removed item, so the local list drops it by that object rather
        // than by position.
        notifications.remove(info);
        info.delete();
        view.updateCleanBtn(!notifications.isEmpty());
    }

    @Override
    public void cleanNotifications() {
        // All rows are deleted even when no view is attached; the adapter is updated only if one
        // is.
        DataSupport.deleteAll(NotificationInfo.class);
        for (NotificationInfo info : notifications) {
            if (view != null) {
                view.notifyAdapterRemove(info);
            }
        }
        notifications.clear();
        if (view != null) {
            view.updateCleanBtn(false);
        }
    }
}
