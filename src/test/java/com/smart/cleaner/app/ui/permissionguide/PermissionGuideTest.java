/*
 * Exercises the three permission guide activities and a storage dialog under Robolectric. Each
 * flow test starts a guide and clicks its view R.id.f8. It then hands the guide to
 * opensSettingsWithHint, which consumes the started intents in order, and to
 * returnsWhenBroughtBack, which replays a new intent and checks the result. The timer test swaps
 * RxJava's computation scheduler for a TestScheduler and counts the scheduled runs. It restores
 * the plugins in finally, so later tests get the default schedulers back.
 */
package com.smart.cleaner.app.ui.permissionguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.permissionguide.Android11StoragePerDialog.DialogActionListener;
import com.smart.cleaner.app.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.smart.cleaner.data.permissionguide.PermissionGuideInfo;
import com.tool.fast.smart.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * Each guide opens its settings page with the hint window over it, and once the permission is granted the
 * system brings the guide back (its poll restarts it): it then reports RESULT_OK and closes. The grant checks
 * themselves (PermissionUtils) read hidden setting names, so they are not reached here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = org.litepal.LitePalApplication.class)
public class PermissionGuideTest {

    /** The settings page the guide opened, and the hint window that follows it. */
    private static void opensSettingsWithHint(Activity guide, int requestCode) throws InterruptedException {
        // The settings page must be started for a result with the request code each caller
        // expects. A null component shows it is an implicit intent that the system resolves, not
        // one of the app's own screens.
        IntentForResult settings = shadowOf(guide).getNextStartedActivityForResult();
        assertEquals(requestCode, settings.requestCode);
        assertNull(settings.intent.getComponent());
        // Discards one further started activity, so that after the delay the next read from the
        // queue returns the hint.
        shadowOf(guide).getNextStartedActivity();
        Thread.sleep(600); // the hint follows after a real-time delay
        // Idling the main looper runs whatever was posted for the delay that has now passed;
        // without the sleep that post would not yet be due.
        ShadowLooper.idleMainLooper();
        Intent hint = shadowOf(guide).getNextStartedActivity();
        assertEquals(AppUsageGuideWindowActivity.class.getName(), hint.getComponent().getClassName());
        Activity window = Robolectric.buildActivity(AppUsageGuideWindowActivity.class, hint).setup().get();
        window.findViewById(R.id.la).performClick();
        assertTrue(window.isFinishing());
    }

    /**
     * newIntent drives onNewIntent on the activity that already exists instead of creating a
     * second one. The result code and finishing state are therefore read from the same instance
     * that opened the settings page.
     */
    private static void returnsWhenBroughtBack(ActivityController<? extends Activity> guide) {
        guide.newIntent(new Intent(RuntimeEnvironment.getApplication(), guide.get().getClass()));
        assertEquals(Activity.RESULT_OK, shadowOf(guide.get()).getResultCode());
        assertTrue(guide.get().isFinishing());
    }

    @Test
    public void notificationCleanerWithoutAccessGuidesToTheListenerSettings() throws Exception {
        // An empty enabled-listeners setting leaves this app without notification listener access,
        // so the cleaner opens the guide instead of its own content.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners", "");
        Activity cleaner = Robolectric.buildActivity(NotificationCleanerActivity.class).setup().get();
        // The move to the guide is posted, so the looper is idled before the started activity is
        // read.
        ShadowLooper.idleMainLooper();
        Intent guideIntent = shadowOf(cleaner).getNextStartedActivity();
        assertEquals(NotificationGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        ActivityController<NotificationGuideActivity> guide =
                Robolectric.buildActivity(NotificationGuideActivity.class, guideIntent).setup();
        guide.get().findViewById(R.id.f8).performClick();
        opensSettingsWithHint(guide.get(), 2);
        returnsWhenBroughtBack(guide);
    }

    @Test
    public void permissionGuidePopupOpensTheSettingsOfItsPermission() throws Exception {
        PermissionGuideInfo info = new PermissionGuideInfo();
        // With showMode 0 the guide's button is found in the latest dialog rather than in the
        // activity's own views, unlike the showMode 1 guide built by pageGuide.
        info.showMode = 0;
        info.permissionType = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionGuideActivity.class)
                .putExtra(KeyedStrings.get(""), info);
        ActivityController<PermissionGuideActivity> guide = Robolectric.buildActivity(PermissionGuideActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.f8).performClick();
        opensSettingsWithHint(guide.get(), 2);
        returnsWhenBroughtBack(guide);
    }

    @Test
    public void phoneBoostGuideOpensUsageAccessSettings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the device's usage-access settings page
        ResolveInfo settingsPage = new ResolveInfo();
        settingsPage.activityInfo = new ActivityInfo();
        settingsPage.activityInfo.packageName = "com.android.settings";
        settingsPage.activityInfo.name = "UsageAccessSettings";
        settingsPage.activityInfo.exported = true;
        // Registering an exported settings activity for the intent's action gives the guide's
        // implicit intent a target to resolve to. Without it, the start that opensSettingsWithHint
        // checks would find nothing.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(KeyedStrings.decrypt("")), settingsPage);
        ActivityController<PhoneBoostGuideActivity> guide = Robolectric.buildActivity(PhoneBoostGuideActivity.class).setup();
        guide.get().findViewById(R.id.f8).performClick();
        // This guide's settings page is expected under request code 1, while the two other guides
        // use 2.
        opensSettingsWithHint(guide.get(), 1);
        returnsWhenBroughtBack(guide);
    }

    /**
     * Builds a PermissionGuideActivity with showMode 1, whose R.id.f8 view sits in the activity
     * itself rather than in a dialog.
     */
    private static ActivityController<PermissionGuideActivity> pageGuide() {
        PermissionGuideInfo info = new PermissionGuideInfo();
        info.showMode = 1;
        info.permissionType = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionGuideActivity.class)
                .putExtra(KeyedStrings.get(""), info);
        return Robolectric.buildActivity(PermissionGuideActivity.class, intent).setup();
    }

    @Test
    public void guideClosedWhileInTheBackgroundStopsItsTimers() {
        // The TestScheduler stands in for the computation scheduler, so timers only move when
        // advanceTimeBy is called.
        TestScheduler clock = new TestScheduler();
        int[] runs = {0};
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Every scheduled Runnable is wrapped, so each one that actually runs raises the count; a
        // timer left alive after destroy would show up here.
        RxJavaPlugins.setScheduleHandler(run -> () -> {
            runs[0]++;
            run.run();
        });
        try {
            ActivityController<PermissionGuideActivity> guide = pageGuide();
            guide.get().findViewById(R.id.f8).performClick();
            ShadowLooper.idleMainLooper(); // lets ButterKnife take clicks again
            // the settings page covers it, and the system then closes it
            guide.pause().stop().destroy();
            // so does the notification-access guide
            ActivityController<NotificationGuideActivity> notificationGuide =
                    Robolectric.buildActivity(NotificationGuideActivity.class).setup();
            notificationGuide.get().findViewById(R.id.f8).performClick();
            ShadowLooper.idleMainLooper();
            notificationGuide.pause().stop().destroy();
            // The count is reset only after both guides are destroyed, so it measures only runs
            // caused by advancing the clock afterwards.
            runs[0] = 0;
            // Advancing the virtual clock lets any timer still scheduled on the computation
            // scheduler fire. Zero runs means destroying the guides disposed all of them.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            assertEquals(0, runs[0]);
        } finally {
            // reset restores both handlers even when an assertion fails, so other tests are not
            // left on the fake clock.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void storageDialogOfARecreatedScreenCloses() {
        ActivityController<PermissionGuideActivity> screen = pageGuide();
        // The listener does nothing, because the test only checks whether the dialog outlives a
        // recreation.
        new Android11StoragePerDialog(new DialogActionListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void cancel() {
            }
        }).show(screen.get().getSupportFragmentManager(), "storage");
        ShadowLooper.idleMainLooper();
        // recreate tears the activity down and builds a new one that restores its fragments from
        // saved state. The null lookup shows the storage dialog is not among the restored
        // fragments.
        screen.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("storage"));
    }
}
