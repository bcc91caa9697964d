/*
 * Drives the boost, cooler and battery-saver flows under Robolectric with the app's worker threads
 * running for real. appStarted sets SmartCleanerApp's static appContext by reflection and
 * initialises the preference stores and both MemoryManager instances. runFor alternates
 * main-looper slices with short real sleeps, so background work and main-thread posts both move
 * on. awaitStarted polls with it for the next started activity, and installApps registers fake
 * activities that match the app's launcher query, giving scans apps to find. These helpers are
 * public static.
 */
package com.smart.cleaner.app.ui.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import androidx.fragment.app.FragmentActivity;

import app.dialog.PhoneBoostLauncher;
import app.prefs.AppPreferences;
import app.presenter.BoostPresenter;
import bs.boost.view.BoostView;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.SmartCleanerApp;
import com.smart.cleaner.utils.PrefsManager;
import com.smart.cleaner.app.ui.cleanresult.CleanResultActivity;
import com.smart.cleaner.app.ui.cool.CoolActivity;
import com.smart.cleaner.app.ui.genscan.GenScanActivity;
import com.smart.cleaner.data.memorymodel.AppScanListener;
import com.smart.cleaner.data.memorymodel.MemoryManager;
import com.smart.cleaner.data.memorymodel.RunningAppInfo;
import com.tool.fast.smart.cleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The boost, battery saver and cooler flows up to their result page. */
@RunWith(RobolectricTestRunner.class)
public class BoostFlowsTest {

    private Application app;

    /** What SmartCleanerApp does at start and the screens rely on (its start runs once a JVM: see CYCLE-LANDED). */
    public static Application appStarted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The field is static, so set is given null as its target; reflection reaches it despite
        // its access level.
        Field context = SmartCleanerApp.class.getDeclaredField("appContext");
        context.setAccessible(true);
        context.set(null, app);
        AppPreferences.getInstance().init(app);
        PrefsManager.getInstance().init(app);
        MemoryManager.INSTANCE.initialize(app);
        // Both MemoryManager instances are initialised, since the flows below read INSTANCE and
        // may use SECONDARY_INSTANCE.
        MemoryManager.SECONDARY_INSTANCE.initialize(app);
        return app;
    }

    @Before
    public void setUp() throws Exception {
        app = appStarted();
    }

    /** Runs the main thread (and its clock) while the app's worker threads go on. */
    public static void runFor(int millis) throws InterruptedException {
        // Works in 100 ms slices: runFor(500) gives five rounds, each advancing the looper clock
        // 100 ms and sleeping 20 ms. Any value under 100 does nothing.
        for (int i = 0; i < millis / 100; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Runs the main thread until the activity starts another one. */
    public static Intent awaitStarted(Activity activity) throws InterruptedException {
        // Up to 300 rounds of one slice each, about 30 s of looper time and at least 6 s of real
        // sleep, before giving up.
        for (int i = 0; i < 300; i++) {
            runFor(100);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("nothing was started");
    }

    // Apps on the device that answer the app's (hidden) launcher query
    public static List<String> installApps(Application app, int count) {
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Packages are named com.example.app0, com.example.app1 and so on up to count - 1.
            String pkg = "com.example.app" + i;
            ComponentName component = new ComponentName(pkg, pkg + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
            IntentFilter filter = new IntentFilter(KeyedStrings.decrypt(""));
            filter.addCategory(KeyedStrings.decrypt(""));
            // The filter's action and category come from KeyedStrings.decrypt, the same query the
            // app makes, so these activities answer it.
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
            packages.add(pkg);
        }
        return packages;
    }

    @Test
    public void coolerScanGoesToTheCooler() throws Exception {
        Intent scan = new Intent(app, GenScanActivity.class).putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
        Activity genScan = Robolectric.buildActivity(GenScanActivity.class, scan).setup().get();

        Intent cooler = awaitStarted(genScan);
        assertEquals(CoolActivity.class.getName(), cooler.getComponent().getClassName());
        assertTrue(genScan.isFinishing());
    }

    @Test
    public void coolerScanShowsAnAppWithAStyledLabelAndGoesToTheCooler() throws Exception {
        PackageInfo styled = new PackageInfo();
        styled.packageName = "com.example.styled";
        styled.applicationInfo = new ApplicationInfo();
        styled.applicationInfo.packageName = styled.packageName;
        SpannableString label = new SpannableString("Styled notes");
        label.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), 0);
        // The label is a SpannableString with a bold span rather than a plain String, and the scan
        // must still reach the cooler with it.
        styled.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(styled);
        Intent scan = new Intent(app, GenScanActivity.class).putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
        Activity genScan = Robolectric.buildActivity(GenScanActivity.class, scan).setup().get();

        assertEquals(CoolActivity.class.getName(), awaitStarted(genScan).getComponent().getClassName());
    }

    @Test
    public void boostStartAfterTheViewLeftIsDropped() throws Exception {
        BoostPresenter presenter = new BoostPresenter();
        final int[] starts = {0};
        // The anonymous view counts onBoostStart calls, so any late call after detaching would
        // show up as a count above 0.
        presenter.attachView(new BoostView() {
            @Override
            public void onBoostStart(int processSize) {
                starts[0]++;
            }

            @Override
            public void onBoostFinished() {
            }
        });
        presenter.startBoost(app);
        // Detached right after starting, before the worker could call back.
        presenter.detachView();

        Thread.sleep(3000); // a boost of no app ends after 2 s; the main thread then runs what it posted
        runFor(500);
        assertEquals(0, starts[0]);
    }

    @Test
    public void aSecondScanWaitsForTheFirstToEnd() throws Exception {
        installApps(app, 10);
        // A separate instance from createInstance, so this listener and its blocking do not reach
        // INSTANCE or SECONDARY_INSTANCE.
        final MemoryManager manager = MemoryManager.createInstance();
        manager.initialize(app);
        final CountDownLatch scanning = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        // The listener blocks inside onAppScanning until release opens, holding the first scan
        // part way through; ten installed apps give it something to report.
        manager.setScanListener(new AppScanListener() {
            @Override
            public void onAppScanStart() {
            }

            @Override
            public void onAppScanning(RunningAppInfo info) {
                scanning.countDown();
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onAppScanFinished() {
            }
        });
        manager.startScan();
        // Continues only once the first scan is inside onAppScanning.
        assertTrue(scanning.await(10, TimeUnit.SECONDS));

        Thread second = new Thread(manager::startScan);
        second.start();
        // Still alive after 1 s means the second startScan is blocked behind the first scan.
        second.join(1000);
        assertTrue(second.isAlive());
        // Opening release lets the first scan go on; the second must then finish within 10 s.
        release.countDown();
        second.join(10000);
        assertFalse(second.isAlive());
    }

    @Test
    public void coolerStopsTheRunningAppsAndOpensItsResult() throws Exception {
        List<String> made = installApps(app, 6);
        Activity coolActivity = Robolectric.buildActivity(CoolActivity.class, new Intent(app, CoolActivity.class)).setup().get();

        Intent result = awaitStarted(coolActivity);
        assertEquals(CleanResultActivity.class.getName(), result.getComponent().getClassName());
        // The -1 default makes a missing mode extra fail the check.
        assertEquals(CleanResultActivity.CLEAN_MODE_CPU_COOLER, result.getIntExtra(CleanResultActivity.EXTRA_CLEAN_MODE, -1));
        // The shadow ActivityManager records the last package passed to killBackgroundProcesses,
        // which must be one of the six installed here.
        assertTrue(made.contains(shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage()));
        assertTrue(coolActivity.isFinishing());
    }

    @Test
    public void phoneBoostStepStopsTheRunningAppsAndOpensItsResult() throws Exception {
        installApps(app, 6);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // The launcher runs on a plain FragmentActivity, so the result intent is started from that
        // host.
        new PhoneBoostLauncher(false).launch(host, false);

        Intent result = awaitStarted(host);
        assertEquals(CleanResultActivity.class.getName(), result.getComponent().getClassName());
        int stopped = MemoryManager.INSTANCE.getRunningApps().size();
        assertTrue(stopped > 0);
        // The message is R.string.d3, then the count, then R.string.d1; with 6 running apps, 6
        // sits between the two strings.
        assertEquals(app.getString(R.string.d3) + stopped + app.getString(R.string.d1),
                result.getStringExtra(CleanResultActivity.EXTRA_JUNK_CLEAN_INFO));
    }

    @Test
    public void batterySaverStepWithNothingRunningOpensItsResult() throws Exception {
        // No apps are installed here, so nothing is running when the battery saver opens.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        new BoostPresenter().open(host);

        Intent result = awaitStarted(host);
        assertEquals(CleanResultActivity.class.getName(), result.getComponent().getClassName());
        // With nothing to stop, the result carries only the R.string.d2 text.
        assertEquals(app.getString(R.string.d2), result.getStringExtra(CleanResultActivity.EXTRA_JUNK_CLEAN_INFO));
    }
}
