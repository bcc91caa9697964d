package com.smart.cleaner.vip.autoclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import app.prefs.AppPreferences;
import bs.purchase.PurchaseStats;

import com.smart.cleaner.AppLauncher;
import com.tool.fast.smart.cleaner.R;

import core.function.FunctionItem;
import core.functionlist.FunctionListProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AutoCleanTest {

    // The tool list offers auto clean; its VIP overlay stays over the settings until the app is paid.
    @Test
    public void theOverlayStaysUntilTheAppIsPaid() throws Exception {
        AppPreferences.getInstance().init(RuntimeEnvironment.getApplication());
        Activity unpaid = AppLauncher.launch(VipCommonAutoCleanActivity.class.getName(), null);
        boolean offered = false;
        for (FunctionItem item : FunctionListProvider.getInstance().getFunctionList(unpaid)) {
            offered |= Arrays.asList(item.getTargetClasses()).contains(VipCommonAutoCleanActivity.class);
        }
        assertTrue(offered);
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.guide_container).getVisibility());

        PurchaseStats.record(true, true); // a paid state that only the tests can set
        Activity paid = AppLauncher.launch(VipCommonAutoCleanActivity.class.getName(), null);
        assertEquals(View.GONE, paid.findViewById(R.id.guide_container).getVisibility());
    }
}
