/*
 * Follows notifications from posting to cleaning. A fake package is installed, the feature is
 * marked as supported, and the app is named as an enabled notification listener in secure
 * settings. Two notifications are then posted straight into the listener service. The cleaner
 * screen must list both, and after the clean click it must show an empty list, hide its button and
 * leave no NotificationInfo rows in the LitePal database. LitePalApplication is the test app, so
 * LitePal has its context.
 */
package com.smart.cleaner.app.ui.notificationcleaner.notificationclean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppPreferences;

import com.smart.cleaner.app.service.NotificationListener;
import com.smart.cleaner.data.db.model.notificationcleaner.NotificationInfo;
import com.tool.fast.smart.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Notifications a made app posts are collected by the listener, listed by the cleaner and cleared by its button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = org.litepal.LitePalApplication.class)
public class NotificationCleanerTest {

    /**
     * Builds a notification on the "junk" channel and wraps it as posted by pkg under the given
     * id. The title is also reused to make the content text.
     */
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
        // Installing the package makes package-manager lookups for com.example.maker succeed.
        shadowOf(context.getPackageManager()).installPackage(maker);
        AppPreferences.getInstance().setFeatureSupported(true);
        // The setting takes entries in the form "package/class", here naming this app's
        // NotificationListener.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                context.getPackageName() + "/" + NotificationListener.class.getName());

        // setupService creates the service and runs its onCreate before any notification arrives.
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        listener.onNotificationPosted(posted(maker.packageName, 1, "Sale today"));
        // The two ids are different, so the service receives two separate notifications.
        listener.onNotificationPosted(posted(maker.packageName, 2, "New coupon"));

        Activity cleaner = Robolectric.buildActivity(NotificationCleanerActivity.class).setup().get();
        RecyclerView list = cleaner.findViewById(R.id.recycler_view);
        View cleanButton = cleaner.findViewById(R.id.g8);
        assertEquals(2, list.getAdapter().getItemCount());
        // The clean button is visible while there is something to clean.
        assertEquals(View.VISIBLE, cleanButton.getVisibility());

        cleanButton.performClick();
        ShadowLooper.idleMainLooper(); // lets ButterKnife take clicks again
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, cleanButton.getVisibility());
        // Cleaning also clears the stored records, not just the on-screen list.
        assertEquals(0, DataSupport.findAll(NotificationInfo.class).size());
    }
}
