/*
 * Callbacks the notification-clean presenter drives: a full list refresh, per-item removal, the
 * permission guide and the clean button's visibility.
 */
package com.smart.cleaner.app.ui.notificationcleaner.notificationclean;

import com.smart.cleaner.app.ui.base.MvpView;
import com.smart.cleaner.data.db.model.notificationcleaner.NotificationInfo;

import java.util.List;

public interface NotificationCleanView extends MvpView {
    /**
     * Removes the row at pos and returns its item so the caller can delete it.
     */
    NotificationInfo notifyAdapterRemove(int pos);

    void notifyAdapterRemove(NotificationInfo info);

    void resetAdapterNotifiData(List<NotificationInfo> data);

    void startNotifAccessPermissionGuide();

    void updateCleanBtn(boolean isVisible);
}
