/*
 * Checks that system broadcasts raise the matching reminder screens: a charging broadcast, a
 * package install and a package removal, and a user unlock while memory is nearly full. It also
 * checks that the install reminder's button opens the splash screen. Every manager is initialised
 * before the first broadcast is sent. Each broadcast is followed by a main-looper idle, so the
 * receivers run and start their screens before the check.
 */
package com.smart.cleaner.app.ui.newscene;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.prefs.AppPreferences;
import app.remoteconfig.AppConfig2;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.newscene.activity.AppInstallActivity;
import com.smart.cleaner.app.ui.newscene.activity.AppUninstallActivity;
import com.smart.cleaner.app.ui.newscene.activity.ChargeRemindActivity;
import com.smart.cleaner.app.ui.newscene.activity.BoostRemindActivity;
import com.smart.cleaner.app.ui.splash.SmartSplashActivity;
import com.smart.cleaner.data.memorymodel.MemoryManager;
import com.smart.cleaner.utils.PrefsManager;
import com.smart.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SceneReminderTest {

    /**
     * Sends the broadcast, runs the pending main-looper work, and then pops the next activity the
     * application started. It returns null if nothing was started.
     */
    private Intent raised(Application app, Intent broadcast) {
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void chargeInstallRemovalAndFullMemoryRaiseTheirPopups() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().init(app);
        PrefsManager.getInstance().init(app);
        AppConfig2.init(app);
        // An empty JSON object is set as the default for the battery scene key, so the config read
        // has a value without any network fetch.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("battery_scene_config", "{}"));
        // The level callback does nothing, because only the popup that is started matters here.
        BatteryManager.INSTANCE.register(app, level -> { });
        AppUninstallManager.INSTANCE.init(app);
        UnlockRemindManager.INSTANCE.init(app);
        MemoryManager.INSTANCE.initialize(app);

        // the charger is plugged in (its action is one of the hidden names)
        Intent charge = raised(app, new Intent(KeyedStrings.decrypt("")));
        assertEquals(ChargeRemindActivity.class.getName(), charge.getComponent().getClassName());

        Intent install = raised(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.game")));
        assertEquals(AppInstallActivity.class.getName(), install.getComponent().getClassName());
        // The package name is taken from the data URI "package:org.example.game".
        assertEquals("org.example.game", AppUninstallManager.appName);
        Intent removal = raised(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.game")));
        assertEquals(AppUninstallActivity.class.getName(), removal.getComponent().getClassName());

        // unlocked with 95% of the memory in use
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Total memory is 4 GiB, and available memory is one twentieth of that, about 205 MiB.
        // That leaves 95% in use.
        memory.totalMem = 4L << 30;
        memory.availMem = memory.totalMem / 20;
        // The shadow ActivityManager returns this MemoryInfo to any later memory query.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        Intent boost = raised(app, new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals(BoostRemindActivity.class.getName(), boost.getComponent().getClassName());

        // the install popup's button opens the splash
        AppInstallActivity popup = Robolectric.buildActivity(AppInstallActivity.class, install).setup().get();
        popup.findViewById(R.id.scan_now).performClick();
        assertEquals(SmartSplashActivity.class.getName(),
                shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
    }
}
