/*
 * Contract for the notification cleaning screen's presenter, driven by the activity's resume,
 * swipe and clean-button events.
 */
package com.smart.cleaner.app.ui.notificationcleaner.notificationclean;

import com.smart.cleaner.app.ui.base.MvpPresenter;

public interface NotificationCleanPresenter extends MvpPresenter<NotificationCleanView> {
    void onStart();

    void removeNotification(int pos);

    void cleanNotifications();
}
