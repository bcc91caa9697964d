package com.smart.cleaner.app.ui.notificationcleaner.notificationclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import app.prefs.AppPreferences;

import com.smart.cleaner.app.service.NotificationListener;
import com.smart.cleaner.data.db.model.notificationcleaner.NotificationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Notifications a made app posts are collected by the listener, handed to the cleaner's view and cleared.
 * The view here records what the presenter shows (NotificationCleanerActivity waits for its guide's analytics).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = org.litepal.LitePalApplication.class)
public class NotificationCleanerTest {

    private static class ShownList implements NotificationCleanView {
        final List<NotificationInfo> shown = new ArrayList<>();
        boolean cleanButton;

        @Override
        public NotificationInfo notifyAdapterRemove(int pos) {
            return shown.remove(pos);
        }

        @Override
        public void notifyAdapterRemove(NotificationInfo info) {
            shown.remove(info);
        }

        @Override
        public void resetAdapterNotifiData(List<NotificationInfo> data) {
            shown.clear();
            shown.addAll(data);
        }

        @Override
        public void startNotifAccessPermissionGuide() {
        }

        @Override
        public void updateCleanBtn(boolean isVisible) {
            cleanButton = isVisible;
        }
    }

    private static StatusBarNotification posted(String pkg, int id, String title) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "junk")
                .setContentTitle(title).setContentText("text of " + title).build();
        return new StatusBarNotification(pkg, pkg, id, null, 10001, 0, 0, notification, Process.myUserHandle(),
                System.currentTimeMillis());
    }

    @Test
    public void collectsShowsAndCleansTwoNotifications() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().init(context);
        PackageInfo maker = new PackageInfo();
        maker.packageName = "com.example.maker";
        maker.applicationInfo = new ApplicationInfo();
        maker.applicationInfo.packageName = maker.packageName;
        shadowOf(context.getPackageManager()).installPackage(maker);
        AppPreferences.getInstance().setFeatureSupported(true);
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                context.getPackageName() + "/" + NotificationListener.class.getName());

        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        listener.onNotificationPosted(posted(maker.packageName, 1, "Sale today"));
        listener.onNotificationPosted(posted(maker.packageName, 2, "New coupon"));

        ShownList view = new ShownList();
        NotificationCleanPresenter presenter = new NotificationCleanPresenterImpl(context);
        presenter.attachView(view);
        presenter.onStart();
        assertEquals(2, view.shown.size());
        assertTrue(view.cleanButton);

        presenter.cleanNotifications();
        assertEquals(0, view.shown.size());
        assertFalse(view.cleanButton);
        assertEquals(0, DataSupport.findAll(NotificationInfo.class).size());
    }
}
