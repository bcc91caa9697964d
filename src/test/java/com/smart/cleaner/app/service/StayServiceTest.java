/*
 * Drives StayService through Robolectric's ServiceController with its timers on a test clock.
 * startClockAndHotSensor initialises both preference stores. It also sends RxJava computation work
 * to a TestScheduler and io work to trampoline, and points CpuTempMonitor at a temp file holding
 * 45. It must run before the service is built so that the handlers are in place when the service
 * schedules its timers. Tests then advance the clock to fire the timed notifications, or store a
 * boolean and post NotificationChangedEvent on the default EventBus to move the service in or out
 * of the foreground. The last test calls onShake directly.
 */
package com.smart.cleaner.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;

import app.prefs.AppPreferences;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.cool.CpuTempMonitor;
import com.smart.cleaner.app.ui.settings.NotificationChangedEvent;
import com.smart.cleaner.app.ui.splash.SmartSplashActivity;
import com.smart.cleaner.utils.PrefsManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class StayServiceTest {

    @After
    public void resetRx() {
        // RxJavaPlugins holds static handlers, so without this reset the TestScheduler set in one
        // test would still serve every later test in the same JVM.
        RxJavaPlugins.reset();
    }

    // preferences set up, the service's timers on a test clock, and a CPU sensor that reads 45 degrees
    private static TestScheduler startClockAndHotSensor(Context context) throws Exception {
        AppPreferences.getInstance().init(context);
        PrefsManager.getInstance().init(context);
        TestScheduler clock = new TestScheduler();
        // Every request for the computation scheduler now gets this clock, so delayed and periodic
        // work runs only when a test calls advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Trampoline runs io work on the calling thread before the call returns, so reads finish
        // without waiting on another thread.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        File sensor = File.createTempFile("temp", null);
        try (FileWriter writer = new FileWriter(sensor)) {
            writer.write("45");
        }
        // The path is stored before CpuTempMonitor.init runs on the next line, keeping that order.
        AppPreferences.getInstance().setCachedRegion(sensor.getPath());
        CpuTempMonitor.getInstance().init(context);
        return clock;
    }

    @Test
    public void postsItsNotificationFollowsTheSwitchAndWarnsWhenHot() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestScheduler clock = startClockAndHotSensor(context);

        // create() runs onCreate and startCommand(0, 1) runs onStartCommand with no flags and
        // start id 1.
        ServiceController<StayService> controller = Robolectric.buildService(StayService.class).create().startCommand(0, 1);
        StayService service = controller.get();
        // Idling the main looper runs whatever the service posted to the main thread while
        // starting.
        shadowOf(Looper.getMainLooper()).idle();

        // a minute on: the first-run reminder, the high-temperature alert and the resident notification
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        // Robolectric's shadow NotificationManager keeps every posted notification by id, and
        // getNotification gives null for an id never posted.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(43));
        assertNotNull(shadowOf(manager).getNotification(40));
        // getLastForegroundNotification is only set once the service has called startForeground.
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // the notification setting (on by default): on keeps the service in the foreground, off takes it out
        EventBus.getDefault().post(new NotificationChangedEvent());
        // Under the stored default, the first event leaves the service in the foreground.
        assertFalse(shadowOf(service).isForegroundStopped());
        // Writes false under the key from KeyedStrings.decrypt; the event after it must read that
        // value and stop the foreground state.
        AppPreferences.getInstance().saveBoolean(KeyedStrings.decrypt(""), false);
        EventBus.getDefault().post(new NotificationChangedEvent());
        assertTrue(shadowOf(service).isForegroundStopped());
        // Destroying the controller ends the service's lifecycle, so no timers of this test keep
        // running into the next.
        controller.destroy();
    }

    @Test
    public void optingInLaterShowsTheNotificationAndADestroyedServiceStopsItsTimers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestScheduler clock = startClockAndHotSensor(context);

        // started while the notification setting is off, which is then turned on
        AppPreferences.getInstance().saveBoolean(KeyedStrings.decrypt(""), false);
        ServiceController<StayService> controller = Robolectric.buildService(StayService.class).create().startCommand(0, 1);
        StayService service = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The value is switched to true before the event is posted, because the service reads it
        // when the event arrives.
        AppPreferences.getInstance().saveBoolean(KeyedStrings.decrypt(""), true);
        EventBus.getDefault().post(new NotificationChangedEvent());
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertFalse(shadowOf(service).isForegroundStopped());

        // once destroyed, its first-run reminder and temperature alert no longer come
        controller.destroy();
        // Had the timers outlived onDestroy, advancing the test clock here would fire them, and
        // the two notifications would then appear.
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(43));
        assertNull(shadowOf(manager).getNotification(40));
    }

    @Test
    public void shakeVibratesAndOpensTheSplash() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().init(context);
        PrefsManager.getInstance().init(context);
        // Only created, not started; no test clock is installed here, and onShake below needs
        // neither.
        ServiceController<StayService> controller = Robolectric.buildService(StayService.class).create();
        controller.get().onShake();
        // The shadow Vibrator reports isVibrating once vibrate has been called on it.
        assertTrue(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // getNextStartedActivity returns the intent the service passed to startActivity, consuming
        // it from the shadow's queue.
        assertEquals(SmartSplashActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
    }
}
