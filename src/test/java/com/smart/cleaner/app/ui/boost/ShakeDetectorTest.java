/*
 * Checks that the shake detector registers as a sensor listener on start, counts a shake only once
 * premium is set in the shared preferences, and unregisters on stop. Synthetic accelerometer
 * readings go straight into onSensorChanged, so the result depends on the detector's own
 * thresholds and timing and not on real hardware.
 */
package com.smart.cleaner.app.ui.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import app.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

    /**
     * Sends six readings that alternate between +20 and -20 on all three axes, so each step
     * reverses direction by a large amount. The event timestamps are only 0 to 5, but the 120 ms
     * sleep spreads the readings over about 720 ms of real time.
     */
    private static void shake(ShakeDetector detector, Sensor sensor) throws InterruptedException {
        for (int i = 0; i < 6; i++) {
            float v = i % 2 == 0 ? 20f : -20f;
            detector.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor)
                    .setValues(new float[] {v, v, v}).setTimestamp(i).build());
            Thread.sleep(120);
        }
    }

    @Test
    public void onlyPremiumUsersBoostByShaking() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().init(app);
        SensorManager sensorManager = app.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
        // A one-element array lets the lambda raise a count that the test reads later, because
        // captured locals must be effectively final.
        final int[] shakes = {0};
        ShakeDetector detector = new ShakeDetector(app);
        detector.start(() -> shakes[0]++);
        assertTrue(shadowOf(sensorManager).hasListener(detector));

        // Premium is not set yet, so the same shake must not reach the callback.
        shake(detector, accelerometer);
        assertEquals(0, shakes[0]);

        AppPreferences.getInstance().setPremium(true);
        shake(detector, accelerometer);
        // Six reversals in one sequence must give exactly one callback, not one per reversal.
        assertEquals(1, shakes[0]);

        detector.stop();
        assertFalse(shadowOf(sensorManager).hasListener(detector));
    }
}
