package bs.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import app.billing.BillingManager;
import app.prefs.AppPreferences;

import com.smart.cleaner.app.ui.boost.ShakeDetector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseStateTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().init(app);
    }

    // No Play Store on the machine: the real billing client cannot connect, and the app stays unpaid.
    @Test
    public void buyingNothingLeavesTheAppUnpaid() throws Exception {
        List<Boolean> answers = new ArrayList<>();
        BillingManager.setCallback(new BillingManager.PurchaseCallback() {
            @Override
            public void onPurchasesRefreshed(boolean purchased, boolean update) {
                answers.add(purchased);
                PurchaseStats.record(purchased, update);
            }
        });
        BillingManager.initBillingClient(app, false);
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(List.of(false), answers);
        assertFalse(PurchaseStats.isVip());
    }

    // A check the billing service could not answer keeps the stored state; an answer replaces it.
    @Test
    public void onlyAnsweredChecksChangeThePurchaseState() {
        PurchaseStats.record(true, true);
        PurchaseStats.record(false, false);
        assertTrue(PurchaseStats.isVip());
        PurchaseStats.updatePurchaseStatus(false, true);
        assertFalse(PurchaseStats.isVip());
    }

    // Other settings share the premium key's hidden name; writing them must not make the app paid.
    @Test
    public void otherSettingsDoNotMakeTheAppPaid() {
        AppPreferences.getInstance().markWelcomeShown();
        assertFalse(PurchaseStats.isVip());
    }

    // Shake-to-boost is a VIP feature: the same shake reaches the listener only once the app is paid.
    @Test
    public void shakeToBoostOpensOnlyForPaidUsers() throws Exception {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        int[] shakes = {0};
        ShakeDetector detector = new ShakeDetector(app);
        detector.start(() -> shakes[0]++);
        shake(sensors, accelerometer);
        assertEquals(0, shakes[0]);

        PurchaseStats.record(true, true);
        shake(sensors, accelerometer);
        assertEquals(1, shakes[0]);
    }

    private static void shake(SensorManager sensors, Sensor accelerometer) throws InterruptedException {
        for (int i = 0; i < 6; i++) {
            float v = i % 2 == 0 ? 30f : 0f;
            SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[]{v, v, v}).build();
            shadowOf(sensors).sendSensorEventToListeners(event);
            Thread.sleep(110);
        }
    }
}
