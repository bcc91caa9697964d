package com.smart.cleaner.data.memorymodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;

import com.smart.cleaner.KeyedStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MemoryManagerTest {

    // Apps on the device that answer the app's (hidden) launcher query
    public static List<String> installApps(Application app, int count) {
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String pkg = "com.example.app" + i;
            ComponentName component = new ComponentName(pkg, pkg + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
            IntentFilter filter = new IntentFilter(KeyedStrings.decrypt(""));
            filter.addCategory(KeyedStrings.decrypt(""));
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
            packages.add(pkg);
        }
        return packages;
    }

    public static String stoppedPackage(Application app) {
        return shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage();
    }

    @Test
    public void listsAndStopsTheInstalledApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MemoryManager.INSTANCE.initialize(app);
        List<String> made = installApps(app, 6);
        final List<RunningAppInfo> listed = new ArrayList<>();
        final CountDownLatch scanned = new CountDownLatch(1);
        MemoryManager.INSTANCE.setScanListener(new AppScanListener() {
            @Override public void onAppScanStart() { }
            @Override public void onAppScanning(RunningAppInfo info) { listed.add(info); }
            @Override public void onAppScanFinished() { scanned.countDown(); }
        });
        MemoryManager.INSTANCE.startScan();
        assertTrue(scanned.await(10, TimeUnit.SECONDS));

        assertFalse(listed.isEmpty());
        for (RunningAppInfo info : listed) {
            assertTrue(made.contains(info.processName));
        }
        assertEquals(listed, MemoryManager.INSTANCE.getRunningApps());

        final CountDownLatch boosted = new CountDownLatch(1);
        MemoryManager.INSTANCE.setBoostListener(new BoostListener() {
            @Override public void onBoostStart() { }
            @Override public void onBoostProgress(int progress, int total) { }
            @Override public void onBoostInProgress(int progress, int total) { }
            @Override public void onBoostFinished() { boosted.countDown(); }
        });
        MemoryManager.INSTANCE.boost(listed);
        assertTrue(boosted.await(10, TimeUnit.SECONDS));
        assertEquals(listed.get(listed.size() - 1).processName, stoppedPackage(app));
    }
}
