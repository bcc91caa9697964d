package bs.purchase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import app.prefs.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseStateTest {

    @Before
    public void setUp() {
        AppPreferences.getInstance().init(RuntimeEnvironment.getApplication());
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
