/*
 * Covers the auto-clean VIP feature in three parts. The first is its entry in the tool list and
 * the overlay that covers the settings until a purchase is recorded. The second is how the
 * settings fragment keeps a stored interval when its switch is turned on. The third is the report
 * fragment's background load surviving a detached view. AppLauncher either launches an activity by
 * class name or hosts a given fragment. PurchaseStats.record changes the paid state for later
 * launches, so the unpaid check must run before it.
 */
package com.smart.cleaner.vip.autoclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppPreferences;
import bs.purchase.PurchaseStats;

import com.smart.cleaner.AppLauncher;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.vip.autoclean.fragment.CleanReportFragment;
import com.smart.cleaner.vip.autoclean.fragment.CleanSettingFragment;
import com.tool.fast.smart.cleaner.R;

import core.function.FunctionItem;
import core.functionlist.FunctionListProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoCleanTest {

    // The tool list offers auto clean; its VIP overlay stays over the settings until the app is paid.
    @Test
    public void theOverlayStaysUntilTheAppIsPaid() throws Exception {
        AppPreferences.getInstance().init(RuntimeEnvironment.getApplication());
        Activity unpaid = AppLauncher.launch(VipCommonAutoCleanActivity.class.getName(), null);
        boolean offered = false;
        // The loop ORs over every tool, so it passes if any item's target classes include the
        // auto-clean activity, wherever it is listed.
        for (FunctionItem item : FunctionListProvider.getInstance().getFunctionList(unpaid)) {
            offered |= Arrays.asList(item.getTargetClasses()).contains(VipCommonAutoCleanActivity.class);
        }
        assertTrue(offered);
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.guide_container).getVisibility());

        PurchaseStats.record(true, true); // a paid state that only the tests can set
        // A fresh launch is needed after recording the purchase. The overlay checked is the new
        // activity's, not the unpaid one's.
        Activity paid = AppLauncher.launch(VipCommonAutoCleanActivity.class.getName(), null);
        assertEquals(View.GONE, paid.findViewById(R.id.guide_container).getVisibility());
    }

    // A stored interval shows on its slider; turning auto clean on without moving it keeps that interval, not 24 h.
    @Test
    public void turningOnKeepsTheStoredInterval() {
        AppPreferences.getInstance().init(RuntimeEnvironment.getApplication());
        // 48 is stored before the fragment is hosted, so the slider starts from it. The listener
        // is registered only later, so this save is not captured.
        AppPreferences.getInstance().saveInt(KeyedStrings.decrypt(""), 48);
        FragmentActivity activity = AppLauncher.host(new CleanSettingFragment());
        List<Object> saved = new ArrayList<>();
        // Records each written value as it is saved. Because the listener is registered after
        // hosting, only writes caused by the switch click are caught.
        SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, key) -> saved.add(prefs.getAll().get(key));
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(AppPreferences.PREFS_NAME, Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(listener);
        activity.findViewById(R.id.openSwitchBtn).performClick();
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
        // A written 24 would mean the interval was reset. The saved list goes into the failure
        // message to show what was written.
        assertFalse(saved.toString(), saved.contains(24));
    }

    // The report's rows load off the main thread; its view can be gone (back stack) before they come, and the
    // list loads again when the view comes back.
    @Test
    public void theReportOutlivesItsViewAndLoadsAgain() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // The current thread's handler is swapped so that an exception escaping on this thread is
        // collected instead of ending the run.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Fragment report = CleanReportFragment.Companion.newInstance("");
            FragmentActivity activity = AppLauncher.host(report);
            // commitNow detaches at once, so the view is destroyed while the rows may still be
            // loading.
            activity.getSupportFragmentManager().beginTransaction().detach(report).commitNow();
            // Up to 20 rounds of 100 ms looper time and a 50 ms sleep let the load finish while no
            // view exists. The loop stops at the first crash.
            for (int i = 0; i < 20 && crashes.isEmpty(); i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            // Reattaching builds a new view. The list is looked up through requireView because the
            // earlier one is gone.
            activity.getSupportFragmentManager().beginTransaction().attach(report).commitNow();
            RecyclerView list = report.requireView().findViewById(R.id.recyclerView);
            // Up to 200 rounds wait for the reloaded list to get its adapter.
            for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertTrue(list.getAdapter() != null);
        } finally {
            // Restored in finally so a failed assertion does not leave later tests with the
            // collecting handler.
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        // Checked after the restore. Any collected exceptions appear in the message.
        assertTrue(crashes.toString(), crashes.isEmpty());
    }
}
