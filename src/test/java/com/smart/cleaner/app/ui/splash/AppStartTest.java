/*
 * Runs the app from its Application class through AppLauncher. On a first run with cleared
 * preferences, the consent screen must appear, refuse to go on without its checkbox, then run the
 * scan and open SmartMainActivity. A later start, with consent kept and storage access allowed,
 * opens the hub. There the helpers find views by their visible text and check which screen each
 * button starts. The same hub then checks the remove-ads entries after purchase changes, and that
 * a rebuilt home tab view shows the clean status set while it was gone.
 */
package com.smart.cleaner.app.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import bs.purchase.PurchaseStats;

import com.smart.cleaner.AppLauncher;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.SmartCleanerApp;
import com.smart.cleaner.app.ui.appmanager.AppManagerActivity;
import com.smart.cleaner.app.ui.fragment.MainFragment;
import com.smart.cleaner.app.ui.genscan.GenScanActivity;
import com.smart.cleaner.app.ui.junkclean.model.CleanViewModel;
import com.smart.cleaner.app.ui.main.SmartMainActivity;
import com.smart.cleaner.app.ui.settings.SettingsActivity;
import com.smart.cleaner.utils.PrefsManager;
import com.tool.fast.smart.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The app starts as a user starts it: SmartCleanerApp, the consent screen, the splash and the main hub. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SmartCleanerApp.class)
public class AppStartTest {

    @Test
    public void firstRunAsksConsentAndScansThenTheSplashOpensTheTabsAndTheirScreens() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // a first run: the start's app-lock sync sets a flag under the consent's (hidden, here shared) key name
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (java.util.Arrays.toString(thread.getValue()).contains("AppLockTask")) {
                thread.getKey().join();
            }
        }
        // commit writes synchronously, unlike apply, so the preferences are empty before the
        // consent screen reads them.
        app.getSharedPreferences("prefs_manager", Context.MODE_PRIVATE).edit().clear().commit();
        Activity consent = AppLauncher.launch(PrivacyConfirmActivity.class.getName(), null);
        assertTrue(consent instanceof PrivacyConfirmActivity);
        assertEquals(View.VISIBLE, consent.findViewById(R.id.sn).getVisibility());

        // The checkbox is still unchecked at this first click, so no dialog may appear.
        AppLauncher.click(consent, "rt");
        assertNull("no consent, no storage dialog", ShadowDialog.getLatestDialog());

        ((CheckBox) consent.findViewById(R.id.fz)).setChecked(true);
        AppLauncher.click(consent, "rt");
        // Six seconds of main-looper time let the steps posted after the click run, up to the
        // dialog.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        View ok = ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel);
        ok.performClick();
        ShadowLooper.idleMainLooper();
        AppLauncher.follow(consent);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("the scan has run and shows its result", View.VISIBLE, consent.findViewById(R.id.ag).getVisibility());
        assertTrue(AppLauncher.click(consent, "xh") instanceof SmartMainActivity);

        // later starts: consent is kept, the splash opens the main hub; each tab's buttons open their screens
        Shadows.shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // the consent as goAct keeps it (its hidden key name is shared here with flags that the main screen resets)
        PrefsManager.getInstance().putBoolean(KeyedStrings.decrypt(""), true);
        Activity main = AppLauncher.launch(null, null);
        // String.valueOf(main) is the failure message, naming whichever activity came up instead
        // of the hub.
        assertTrue(String.valueOf(main), main instanceof SmartMainActivity);

        assertEquals(GenScanActivity.class.getName(), started(main, main.findViewById(R.id.ap)));
        ViewPager pager = main.findViewById(R.id.a4t);
        // Tabs are found by their label text inside R.id.ek, so these strings must match the
        // labels shown.
        tap(main, "Tools");
        assertEquals(1, pager.getCurrentItem());
        // The tools entry is found inside the pager by its string resource text, and clicked
        // through its nearest clickable ancestor.
        assertEquals(AppManagerActivity.class.getName(), started(main, withText(pager, app.getString(R.string.start_tool_apps))));
        tap(main, "Me");
        assertEquals(2, pager.getCurrentItem());
        assertEquals(SettingsActivity.class.getName(), started(main, main.findViewById(R.id.s0)));

        // a purchase that has lapsed shows each tab's remove-ads entry again
        PurchaseStats.record(true, true);
        // With both arguments true the entries must be gone; with the first argument false, the
        // next check expects them to show again.
        noAdsEntriesShow(main, View.GONE);
        PurchaseStats.record(false, true);
        noAdsEntriesShow(main, View.VISIBLE);

        // the home tab's view is taken down and rebuilt while the hub stays; the clean state changes meanwhile
        FragmentManager fragments = ((FragmentActivity) main).getSupportFragmentManager();
        Fragment home = null;
        // The last MainFragment among the hub's fragments is taken as the home tab.
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof MainFragment) {
                home = fragment;
            }
        }
        // Detaching destroys the fragment's view but keeps the fragment. The status set before
        // attaching checks that the rebuilt view picks up a value changed while no view was
        // showing it.
        fragments.beginTransaction().detach(home).commitNow();
        CleanViewModel.INSTANCE.getCleanStatusData().setValue(KeyedStrings.decrypt(""));
        fragments.beginTransaction().attach(home).commitNow();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.h3), ((TextView) home.getView().findViewById(R.id.a3u)).getText().toString());
    }

    /**
     * Clicks the view and idles the main looper so posted navigation runs, then returns the class
     * name of the next activity started. If nothing was started, next is null and the call throws.
     */
    private static String started(Activity activity, View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    // each tab is opened in turn, then its remove-ads entry shows as given
    private static void noAdsEntriesShow(Activity main, int visibility) {
        // Visiting every tab before returning to Home lets the activity find all three entry ids,
        // which belong to different tabs.
        tap(main, "Tools");
        tap(main, "Me");
        tap(main, "Home");
        for (int id : new int[]{R.id.r5, R.id.r1, R.id.r6}) {
            assertEquals(visibility, main.findViewById(id).getVisibility());
        }
    }

    private static void tap(Activity activity, String tab) {
        withText(activity.findViewById(R.id.ek), tab).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search for a TextView whose text equals text. A match that is not clickable is
     * replaced by its nearest ancestor with a click listener; null means nothing under view
     * matched.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // A match without a parent view is returned as is, since there is no ancestor to climb
            // to.
            return view.isClickable() || !(view.getParent() instanceof View) ? view : clickableParent(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View clickableParent(View view) {
        View v = view;
        // Climbs until it reaches a view with a click listener or the top of the hierarchy; a
        // label with no clickable ancestor therefore yields the root view.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }
}
