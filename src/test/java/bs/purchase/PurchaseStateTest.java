package bs.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.billing.BillingManager;
import app.prefs.AppPreferences;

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
}
