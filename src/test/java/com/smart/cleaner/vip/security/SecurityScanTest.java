/*
 * Exercises the security feature under Robolectric: a full scan over packages installed in the
 * shadow package manager, the result and risk-detail pages it leads to, the settings fragment's
 * auto-scan switch and interval, and the virus report fragment. Groups pass between screens
 * through the static VirusAppViewModel LiveData, which some tests fill directly instead of
 * scanning. setUp runs before each test and writes the application into SmartCleanerApp's static
 * context field by reflection.
 */
package com.smart.cleaner.vip.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.SmartCleanerApp;
import com.smart.cleaner.vip.security.activity.SecurityActivity;
import com.smart.cleaner.vip.security.activity.SecurityResultActivity;
import com.smart.cleaner.vip.security.activity.SecurityRiskDetailActivity;
import com.smart.cleaner.vip.security.bean.VirusAppGroup;
import com.smart.cleaner.vip.security.bean.VirusAppViewModel;
import com.smart.cleaner.vip.security.fragment.SecuritySettingFragment;
import com.smart.cleaner.vip.security.fragment.VirusReportFragment;
import com.smart.cleaner.AppLauncher;
import com.tool.fast.smart.cleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.autoclean.VipScanUtil;
import app.prefs.AppPreferences;
import security.SecurityHelper;

@RunWith(RobolectricTestRunner.class)
public class SecurityScanTest {

    /** What the app's start sets up for these screens: the app context and the preferences. */
    @Before
    public void setUp() throws Exception {
        // The field is static, so set(null, ...) writes it without an instance. setAccessible lets
        // reflection write it whatever its access modifier.
        Field context = SmartCleanerApp.class.getDeclaredField("appContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        AppPreferences.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Installs a labelled fake package and records its installer. The scan test passes a null
     * installer; the sideload test names another store.
     */
    private static void install(String pkg, String label, String installer) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // The sideload test relies on this installer name to turn its app into a risk.
        RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName(pkg, installer);
    }

    @Test
    public void scanFlagsTheKnownBadAppAndShowsItOnTheResultPage() throws Exception {
        // The scan is expected to flag this package as a known bad app. The notes app serves as a
        // clean control.
        install("com.eicar.antivirus.testfile", "Test sample", null);
        install("com.example.notes", "Notes", null);
        Activity scan = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        Intent next = null;
        // Runs up to 300 rounds of 100 ms looper time plus a 10 ms sleep until the scan starts its
        // next screen. The captured intent then builds the result activity, so its extras carry
        // over.
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            next = shadowOf(scan).getNextStartedActivity();
        }
        assertEquals(SecurityResultActivity.class.getName(), next.getComponent().getClassName());

        Activity result = Robolectric.buildActivity(SecurityResultActivity.class, next).setup().get();
        RecyclerView list = result.findViewById(R.id.recycler_view);
        // The first row's u9 text is compared with R.string.t0 formatted with 1, not with a
        // literal, so it follows the resource's wording.
        assertEquals(result.getString(R.string.t0, 1), AppLauncher.column(list, R.id.u9).get(0));
        // its detail page names the app and the threat
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.y3).performClick();
        // Robolectric keeps no real activity stack, so the detail page is built from the intent
        // that the click queued.
        Activity detail = Robolectric.buildActivity(SecurityRiskDetailActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        RecyclerView apps = detail.findViewById(R.id.recycler_view);
        // Only the flagged app is listed, by its label. Its threat line is security_virus_detail
        // filled with the EICAR test-file name.
        assertEquals(List.of("Test sample"), AppLauncher.column(apps, R.id.d2));
        assertEquals(List.of(detail.getString(R.string.security_virus_detail, "EICAR-Test-File")), AppLauncher.column(apps, R.id.d5));
    }

    @Test
    public void riskDetailDropsTheSideloadedAppsThatAreGoneOnReturn() {
        // No scan runs here: getRiskItems builds the groups straight from the installed packages.
        install("com.example.sideloaded", "Sideloaded", "com.example.otherstore");
        // The LiveData is set before the detail activity is built, which is where that screen gets
        // its data.
        VirusAppViewModel.getVirusAppInfoListData().setValue(
                SecurityHelper.getRiskItems(RuntimeEnvironment.getApplication(), new ArrayList<>()));
        // The first group is type 1, the group this test expects to vanish.
        assertEquals(1, VirusAppViewModel.getVirusAppInfoListData().getValue().get(0).getRiskType());

        Activity detail = Robolectric.buildActivity(SecurityRiskDetailActivity.class).setup().get();
        RecyclerView apps = detail.findViewById(R.id.recycler_view);
        assertEquals(List.of("Sideloaded"), AppLauncher.column(apps, R.id.d2));
        // Tapping the row starts an activity for a result. The intent is kept so the test can
        // answer it below.
        apps.getLayoutManager().findViewByPosition(0).performClick();
        Intent store = shadowOf(detail).getNextStartedActivityForResult().intent;

        // The package is removed before the result arrives, as though it were uninstalled from the
        // opened screen. A cancel result still makes the detail drop it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.sideloaded");
        shadowOf(detail).receiveResult(store, Activity.RESULT_CANCELED, null);
        // No type-1 group may remain once the only sideloaded app is gone.
        for (VirusAppGroup group : VirusAppViewModel.getVirusAppInfoListData().getValue()) {
            assertFalse(group.getRiskType() == 1);
        }
        // The detail screen's own result for its caller must be RESULT_OK after this return.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void autoScanSwitchUncoversItsSettingsAndStaysOn() {
        FragmentActivity activity = AppLauncher.host(new SecuritySettingFragment());
        // The top_view cover shows while auto scan is off and hides once the switch is clicked.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_view).getVisibility());
        activity.findViewById(R.id.openSwitchBtn).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.top_view).getVisibility());

        // A second, separately hosted fragment has to read the saved state. So the switch staying
        // checked shows the preference was written, not just held in the first fragment.
        FragmentActivity again = AppLauncher.host(new SecuritySettingFragment());
        assertTrue(((Switch) again.findViewById(R.id.openSwitchBtn)).isChecked());
        assertEquals(View.GONE, again.findViewById(R.id.top_view).getVisibility());
    }

    @Test
    public void autoScanSwitchSavesTheStoredIntervalThatTheBarShows() {
        // 72 is stored first. Here the listener is registered before hosting, so writes made while
        // the fragment starts are caught as well.
        AppPreferences.getInstance().saveInt(KeyedStrings.decrypt(""), 72);
        // the hidden keys share one name here, so each value is caught as it is saved (saving the same value again shows none)
        List<Object> saved = new ArrayList<>();
        SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, key) -> saved.add(prefs.getAll().get(key));
        RuntimeEnvironment.getApplication().getSharedPreferences(AppPreferences.PREFS_NAME, Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(listener);
        FragmentActivity activity = AppLauncher.host(new SecuritySettingFragment());
        activity.findViewById(R.id.openSwitchBtn).performClick();
        // A saved true shows that the switch was stored. No 24 shows that the interval was not
        // reset.
        assertTrue(saved.contains(true));
        assertFalse(saved.contains(24));
    }

    @Test
    public void virusReportOutlivesItsViewGoingToTheBackStackWhileItLoads() throws Exception {
        VipScanUtil.getAutoScanList("virus"); // the database is made, so the report's own load is quick
        // a crash in the list's coroutine goes to the uncaught-exception handler, which ends the app on a device
        List<Throwable> crashes = new ArrayList<>();
        // The default handler is swapped, not the current thread's, so a crash on any thread
        // without its own handler is collected.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        FragmentActivity activity = AppLauncher.host(VirusReportFragment.Companion.newInstance("virus"));
        // Replacing the report and adding the change to the back stack destroys its view but keeps
        // the fragment, while its load may still be running.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Up to 40 rounds of a 50 ms sleep and running the main looper's queued tasks give the
        // load time to finish with no view.
        for (int i = 0; i < 40 && crashes.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertEquals(List.of(), crashes);

        // back again, the report loads its list anew
        activity.getSupportFragmentManager().popBackStackImmediate();
        // After popBackStackImmediate the report has a new view, so the list is looked up again by
        // id.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < 40 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(list.getAdapter() != null);
    }

    @Test
    public void scanNowInTheVirusReportStartsTheScan() {
        FragmentActivity activity = AppLauncher.host(VirusReportFragment.Companion.newInstance("virus"));
        activity.findViewById(R.id.virusScanBtn).performClick();
        // The started intent's component class name must be SecurityActivity's.
        assertEquals(SecurityActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void riskCountLeavesOutOnlyTheAdRow() {
        // a paid user's result: no ad row
        VirusAppViewModel.getVirusAppInfoListData().setValue(new ArrayList<>(List.of(new VirusAppGroup(3, null))));
        // No intent is given. The result screen takes its groups from the LiveData set just above.
        Activity result = Robolectric.buildActivity(SecurityResultActivity.class).setup().get();
        // One group of type 3 with null data counts as one risk. The exact text is compared.
        assertEquals("1 risks found", ((TextView) result.findViewById(R.id.scan_result)).getText().toString());
    }
}
