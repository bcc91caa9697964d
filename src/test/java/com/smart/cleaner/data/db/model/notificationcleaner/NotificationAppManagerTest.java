/*
 * Checks that the notification cleaner's app manager turns launcher entries into stored app
 * records and reads them back. Fake packages are installed in Robolectric's package manager, and
 * matching launcher entries are handed to one manager instance. A second, newly made manager then
 * reads the records. LitePalApplication is set as the application so that the LitePal database is
 * available to both.
 */
package com.smart.cleaner.data.db.model.notificationcleaner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

// The notification cleaner stores the installed apps through LitePal and reads them back, whitelisted ones first.
@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class NotificationAppManagerTest {

    @Test
    public void installedAppsAreStoredAndReadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> launchers = new ArrayList<>();
        // Five launcher entries go in: notes is listed twice and the test app's own package is
        // included. The expected list has three rows, so the duplicate is stored once and the
        // app's own package is left out.
        for (String[] pkg : new String[][]{{"com.example.notes", "Notes"}, {"com.android.dialer", "Phone"},
                {"com.example.album", "Album"}, {"com.example.notes", "Notes"}, {app.getPackageName(), "Self"}}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg[0];
            info.applicationInfo.nonLocalizedLabel = pkg[1];
            // The launcher entry carries only a package name, yet the stored name matches the
            // label, so the manager looks the label up through this installed package.
            shadowOf(app.getPackageManager()).installPackage(info);
            ResolveInfo launcher = new ResolveInfo();
            launcher.activityInfo = new ActivityInfo();
            launcher.activityInfo.packageName = pkg[0];
            launchers.add(launcher);
        }

        new NotificationAppManager(app).saveInstalledApps(launchers);

        List<String> stored = new ArrayList<>();
        for (NotificationAppInfo info : new NotificationAppManager(app).getAllApps()) {
            // Each record becomes one string of package, name, whitelist flag and whether it has
            // an id. LitePal gives a saved row an id above 0.
            stored.add(info.getPackageName() + " " + info.getAppName() + " " + info.isWhite() + " " + (info.getId() > 0));
        }
        // The dialer comes first as the only whitelisted app (true). Album and notes follow in
        // alphabetical order.
        assertEquals(List.of("com.android.dialer Phone true true", "com.example.album Album false true",
                "com.example.notes Notes false true"), stored);
    }
}
