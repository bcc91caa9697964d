/*
 * Checks the VIP paywall when no prices are available. The price list holds no rows and its
 * progress view shows. Pressing subscribe then only shows the n4 toast, starts no activity and
 * leaves isVip false.
 */
package com.smart.cleaner.vip.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.cleaner.AppLauncher;
import com.smart.cleaner.vip.billing.activity.VipBillingActivity;
import com.tool.fast.smart.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.prefs.AppPreferences;
import bs.purchase.PurchaseStats;

@RunWith(RobolectricTestRunner.class)
public class VipBillingActivityTest {

    @Test
    public void paywallShowsUnpaidAndBuyingNothingUnlocksNothing() throws Exception {
        AppPreferences.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = AppLauncher.launch(VipBillingActivity.class.getName(), null);
        RecyclerView prices = activity.findViewById(R.id.price_recyeleview);
        // The adapter exists but has zero rows, while the progress view stays visible.
        assertEquals(0, prices.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.price_list_progress).getVisibility());

        AppLauncher.click(activity, "subscribe");
        assertEquals(activity.getString(R.string.n4), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null when nothing was started, so the purchase went no
        // further.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertFalse(PurchaseStats.isVip());
    }
}
