/*
 * Checks the installed-apps screen from listing to uninstall. install writes a temp APK of a given
 * byte count and registers a package whose sourceDir points at it, so the screen has real file
 * sizes to read. The test waits for the list to load and checks the size order and the formatted
 * size. It then changes the order through a menu item and selects an app. The uninstall button
 * must then start an uninstall intent for it. After RESULT_OK is fed back, the selection must be
 * empty.
 */
package com.smart.cleaner.app.ui.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.format.Formatter;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.storage.AppSelectionManager;

import com.smart.cleaner.AppLauncher;
import com.tool.fast.smart.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = org.litepal.LitePalApplication.class)
public class AppManagerTest {

    /**
     * bytes sets the APK file's length and installTime becomes firstInstallTime; the two apps
     * differ in both.
     */
    private void install(String pkg, String label, int bytes, long installTime) throws Exception {
        File apk = File.createTempFile(pkg, ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[bytes]);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // The size shown later is checked against this file's length.
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void listsSortsAndUninstallsInstalledApps() throws Exception {
        app.prefs.AppPreferences.getInstance().init(RuntimeEnvironment.getApplication());
        install("com.example.small", "Apple notes", 1000, 2000L);
        install("com.example.big", "Zebra maps", 50000, 1000L);
        Activity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.nk);
        // Loading runs off the main thread, so this polls up to 500 times with 10 ms sleeps and
        // looper idles (about 5 s) until both apps are listed.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // size order first, with the sizes shown
        List<String> titles = AppLauncher.column(list, R.id.app_title);
        // indexOf gives -1 for a missing title, so big >= 0 guards against Zebra maps being absent
        // before the order is compared.
        int big = titles.indexOf("Zebra maps");
        int small = titles.indexOf("Apple notes");
        assertTrue(big >= 0 && big < small);
        // formatFileSize is called with the same activity context, so units and locale match what
        // the row shows.
        assertEquals(Formatter.formatFileSize(activity, 50000), AppLauncher.column(list, R.id.app_size).get(big));

        // Apple notes was installed later and also sorts first by name, so the order after R.id.z5
        // holds for either rule.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.z5));
        titles = AppLauncher.column(list, R.id.app_title);
        small = titles.indexOf("Apple notes");
        assertTrue(small < titles.indexOf("Zebra maps"));

        // findViewByPosition uses the adapter position just found, selecting Apple notes.
        list.getLayoutManager().findViewByPosition(small).performClick();
        View uninstall = activity.findViewById(R.id.a47);
        assertTrue(uninstall.isEnabled());
        uninstall.performClick();
        // The uninstall is started for a result, which is why getNextStartedActivityForResult
        // finds it.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, started.getAction());
        // The package name is the scheme-specific part of the data URI.
        assertEquals("com.example.small", started.getData().getSchemeSpecificPart());

        // The result is delivered by hand, since Robolectric passes none back from the uninstall
        // screen.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(AppSelectionManager.get(activity).getSelectedApps().isEmpty());
    }
}
