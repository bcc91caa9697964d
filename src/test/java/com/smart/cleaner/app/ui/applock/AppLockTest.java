/*
 * Exercises the app-lock feature under Robolectric on LitePalApplication. The @Before hook
 * initialises PrefsManager and LockManager and registers three fake launcher apps with the shadow
 * package manager. setUpPattern drives the first-run pattern set-up from LockMasterAct through
 * LockReplacePasswordAct, and draw feeds one synthetic touch stroke to a LockPatternView. Tests
 * check lock switches, search, the verify gate, the security question and pattern reset,
 * auto-lock, the boot worker and AppLockSync. Lock state is read back from LockManager rows, so
 * every test depends on the init in the @Before hook.
 */
package com.smart.cleaner.app.ui.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lock.AutoLockScheduler;
import bs.applock.sync.AppLockSync;
import bs.lock.LockManager;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.applock.worker.LockLockMasterWorker;
import com.smart.cleaner.app.ui.applock.databases.bean.CommLockInfo;
import com.smart.cleaner.app.ui.applock.gui.LockVerifyPasswordAct;
import com.smart.cleaner.app.ui.applock.gui.LockMasterAct;
import com.smart.cleaner.app.ui.applock.gui.LockPatternView;
import com.smart.cleaner.app.ui.applock.gui.LockReplacePasswordAct;
import com.smart.cleaner.app.ui.applock.gui.LockSettingAct;
import com.smart.cleaner.app.ui.applock.gui.LockSettingFragment;
import com.smart.cleaner.app.ui.applock.gui.LockSecurityQuestionAct;
import com.tool.fast.smart.cleaner.R;

import com.smart.cleaner.utils.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.litepal.LitePalApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class AppLockTest {

    /**
     * Cells are numbered row * 3 + column, so 0, 1, 2, 5 runs along the top row and then down to
     * the middle-right cell.
     */
    private static final int[] PATTERN = {0, 1, 2, 5};

    @Before
    public void installLauncherApps() {
        Context context = RuntimeEnvironment.getApplication();
        // what SmartCleanerApp does at start (the tests run on the base Application)
        PrefsManager.getInstance().init(context);
        LockManager.init(context);
        // The first test expects Calculator at row 0. The search expects only Calculator to
        // contain "alc", since neither Mail nor Maps does.
        String[][] apps = {{"com.example.calc", "Calculator"}, {"com.example.mail", "Mail"}, {"com.example.maps", "Maps"}};
        for (String[] app : apps) {
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.packageName = app[0];
            packageInfo.applicationInfo = new ApplicationInfo();
            packageInfo.applicationInfo.packageName = app[0];
            packageInfo.applicationInfo.nonLocalizedLabel = app[1];
            // installPackage makes each app known to the package manager by name and label.
            shadowOf(context.getPackageManager()).installPackage(packageInfo);
            ResolveInfo resolveInfo = new ResolveInfo();
            resolveInfo.activityInfo = new ActivityInfo();
            resolveInfo.activityInfo.packageName = app[0];
            resolveInfo.activityInfo.name = app[0] + ".Main";
            resolveInfo.activityInfo.applicationInfo = packageInfo.applicationInfo;
            // This makes the app answer the MAIN/LAUNCHER query, and the lock list's count of
            // three in the first test relies on all three answering.
            shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolveInfo);
        }
    }

    /** Draws the cells (row * 3 + column) over the view with one stroke. */
    private static void draw(LockPatternView view, int... cells) {
        // Side is a third of the shorter padded dimension, so the 3x3 grid is square; a 300x400
        // view with no padding gives side 100.
        float side = Math.min(view.getWidth() - view.getPaddingLeft() - view.getPaddingRight(),
                view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        // Left and top centre that square in the padded area: in the 300x400 example left is (300
        // - 300) / 2 = 0 and top is (400 - 300) / 2 = 50.
        float left = view.getPaddingLeft() + (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight() - side * 3) / 2;
        float top = view.getPaddingTop() + (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom() - side * 3) / 2;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Each cell is hit at its centre: cell 5 is column 2, row 1, so x = 0 + 100 * 2.5 =
            // 250 and y = 50 + 100 * 1.5 = 200 in that example.
            float x = left + side * (cells[i] % 3 + 0.5f);
            float y = top + side * (cells[i] / 3 + 0.5f);
            // The first point is ACTION_DOWN and the rest ACTION_MOVE, all with one timestamp, so
            // the view sees a single unbroken stroke.
            view.onTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                // ACTION_UP at the last point ends the stroke; without it the view would never
                // treat the pattern as finished.
                view.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Runs whatever the view or its activity posted to the main thread in reaction to the
        // stroke.
        ShadowLooper.idleMainLooper();
    }

    /** First use: the lock list asks for a pattern, drawn twice; the list then shows. */
    private static Activity setUpPattern() throws Exception {
        // With no pattern stored yet, the master screen asks for one through
        // startActivityForResult; setup() runs it through create, start and resume.
        Activity master = Robolectric.buildActivity(LockMasterAct.class).setup().get();
        Intent setUp = shadowOf(master).getNextStartedActivityForResult().intent;
        assertEquals(LockReplacePasswordAct.class.getName(), setUp.getComponent().getClassName());
        // The set-up screen is built from the very intent the master sent, so it gets the same
        // extras.
        Activity setUpScreen = Robolectric.buildActivity(LockReplacePasswordAct.class, setUp).setup().get();
        LockPatternView patternView = setUpScreen.findViewById(R.id.lock_replace_pattern);
        // The pattern is drawn once to enter it and once more to confirm it, and only after the
        // second stroke does the screen finish.
        draw(patternView, PATTERN);
        draw(patternView, PATTERN);
        assertTrue(setUpScreen.isFinishing());
        // Robolectric does not pass results between activities, so the set-up screen's result code
        // is handed back to the master by hand.
        shadowOf(master).receiveResult(setUp, shadowOf(setUpScreen).getResultCode(), null);
        assertFalse(master.isFinishing());
        // Empties the master's queue of started activities, so later getNextStartedActivity calls
        // only see what the tests themselves trigger.
        while (shadowOf(master).getNextStartedActivity() != null) {
            // the pattern set-up is done
        }
        return master;
    }

    /**
     * Collects the package name of every LockManager row marked locked, in the order getLockInfos
     * returns them.
     */
    private static List<String> lockedApps() {
        List<String> locked = new ArrayList<>();
        for (CommLockInfo info : LockManager.getInstance().getLockInfos()) {
            if (info.isLocked()) {
                locked.add(info.getPackageName());
            }
        }
        return locked;
    }

    @Test
    public void firstUseSetsPatternListsLauncherAppsAndLocksTwo() throws Exception {
        Activity master = setUpPattern();
        RecyclerView list = master.findViewById(R.id.lock_master_list);
        // Measuring and laying out at 480x800 creates the child views that getChildAt reads;
        // without it the list has no children.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Calculator", ((TextView) list.getChildAt(0).findViewById(R.id.lock_app_name)).getText().toString());

        ((SwitchCompat) list.getChildAt(0).findViewById(R.id.lock_app_switch)).performClick();
        // Row 0 is locked through its switch and row 2 by clicking the whole item, so both routes
        // are checked; the expected calc and maps packages show the rows are in Calculator, Mail,
        // Maps order.
        list.getChildAt(2).performClick();

        List<String> locked = lockedApps();
        assertEquals(2, locked.size());
        assertTrue(locked.contains("com.example.calc"));
        assertTrue(locked.contains("com.example.maps"));
    }

    @Test
    public void searchDialogFindsAnAppByPartOfItsName() throws Exception {
        Activity master = setUpPattern();
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(master).clickMenuItem(R.id.lock_search));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.im)).setText("ALC");
        RecyclerView results = dialog.findViewById(R.id.recycler_view);
        // As in the list test, layout is needed before getChildAt can return a row.
        results.measure(0, 0);
        results.layout(0, 0, 480, 800);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("Calculator", ((TextView) results.getChildAt(0).findViewById(R.id.lock_app_name)).getText().toString());
    }

    /** The pattern gate as the tool list opens it: true when the drawn pattern opens the lock list. */
    private static boolean gateOpensList(int... cells) {
        // Each call builds a fresh gate with the same extras the tool list uses, so a pattern
        // change made earlier in a test is what it sees.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockVerifyPasswordAct.class)
                .putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
        Activity gate = Robolectric.buildActivity(LockVerifyPasswordAct.class, intent).setup().get();
        // The view under R.id.a4d is the one the stroke is drawn on.
        draw(gate.findViewById(R.id.a4d), cells);
        Intent next = shadowOf(gate).getNextStartedActivity();
        // The gate finishes exactly when it starts something; a refused pattern leaves it open
        // with nothing started.
        assertEquals(next != null, gate.isFinishing());
        // True only when the started screen is LockMasterAct, not just any activity.
        return next != null && next.getComponent().getClassName().equals(LockMasterAct.class.getName());
    }

    @Test
    public void patternGateRefusesWrongPatternsThenOpensTheListOnTheRightOne() throws Exception {
        setUpPattern();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockVerifyPasswordAct.class)
                .putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
        Activity gate = Robolectric.buildActivity(LockVerifyPasswordAct.class, intent).setup().get();
        LockPatternView view = gate.findViewById(R.id.a4d);
        Toolbar toolbar = gate.findViewById(R.id.a1m);
        // Draws 6, 7, 8, 5 (the bottom row, then the middle-right cell), which differs from
        // PATTERN, three times. Each time it checks that the menu is still closed before the
        // stroke, so it opens only after the third attempt.
        for (int attempt = 1; attempt <= 3; attempt++) {
            assertFalse(toolbar.isOverflowMenuShowing());
            draw(view, 6, 7, 8, 5);
            assertNull(shadowOf(gate).getNextStartedActivity());
        }
        // the third wrong pattern opens the menu with "forgot pattern"
        assertTrue(toolbar.isOverflowMenuShowing());
        assertFalse(gate.isFinishing());
        // The right pattern still opens the list after the menu has appeared.
        draw(view, PATTERN);
        assertEquals(LockMasterAct.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    /** "Forgot pattern" with the accounts permission denied, then granted on a device with no account. */
    @Test
    public void forgotPatternWithoutAnAccountToConfirmAsksTheSecurityQuestion() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockVerifyPasswordAct.class)
                .putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
        // Runs the same flow twice: once without the permission, then with it granted. Both must
        // end at LockSecurityQuestionAct.
        for (boolean granted : new boolean[]{false, true}) {
            if (granted) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(KeyedStrings.decrypt(""));
            }
            LockVerifyPasswordAct gate = Robolectric.buildActivity(LockVerifyPasswordAct.class, intent).setup().get();
            // the dialog asks for the inflater by its service name, a hidden string here
            ((ShadowContextImpl) Shadow.extract(gate.getBaseContext())).setSystemService(KeyedStrings.decrypt(""),
                    LayoutInflater.from(gate));
            if (granted) {
                assertTrue(shadowOf(gate).clickMenuItem(R.id.kv));
            } else {
                try {
                    shadowOf(gate).clickMenuItem(R.id.kv);
                } catch (IllegalArgumentException hiddenName) {
                    // the permission request names it by a hidden string, which Android refuses here
                }
                // The denial is delivered to the activity by hand with request code 0, standing in
                // for the system's answer.
                gate.onRequestPermissionsResult(0, new String[]{KeyedStrings.decrypt("")},
                        new int[]{PackageManager.PERMISSION_DENIED});
            }
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(LockSecurityQuestionAct.class.getName(),
                    shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void securityQuestionAnsweredRightResetsThePattern() throws Exception {
        setUpPattern();
        // Opened without a mode extra, this screen stores the answer; the answer mode is asked for
        // by the intent further down.
        Activity setQuestion = Robolectric.buildActivity(LockSecurityQuestionAct.class).setup().get();
        ((DatePicker) setQuestion.findViewById(R.id.hv)).updateDate(1990, 4, 12);
        // Clicking R.id.f5 saves the date and finishes the screen, which the next line asserts.
        setQuestion.findViewById(R.id.f5).performClick();
        assertTrue(setQuestion.isFinishing());

        Intent answer = new Intent(RuntimeEnvironment.getApplication(), LockSecurityQuestionAct.class)
                .putExtra(LockSecurityQuestionAct.BUNDLE_KEY_MODE, LockSecurityQuestionAct.MODE_ANSWER_SECURITY_QUESTION);
        Activity ask = Robolectric.buildActivity(LockSecurityQuestionAct.class, answer).setup().get();
        DatePicker date = ask.findViewById(R.id.hv);
        // One year off the stored answer, which must be refused with the R.string.bs toast and no
        // screen started.
        date.updateDate(1991, 4, 12);
        ask.findViewById(R.id.f5).performClick();
        assertEquals(ask.getString(R.string.bs), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ask).getNextStartedActivity());
        date.updateDate(1990, 4, 12);
        ask.findViewById(R.id.f5).performClick();
        Intent replace = shadowOf(ask).getNextStartedActivity();
        assertEquals(LockReplacePasswordAct.class.getName(), replace.getComponent().getClassName());

        Activity newPattern = Robolectric.buildActivity(LockReplacePasswordAct.class, replace).setup().get();
        // The new pattern 2, 4, 6, 8 runs diagonally from top-right to bottom-left and is drawn
        // twice to confirm it.
        draw(newPattern.findViewById(R.id.lock_replace_pattern), 2, 4, 6, 8);
        draw(newPattern.findViewById(R.id.lock_replace_pattern), 2, 4, 6, 8);
        assertTrue(newPattern.isFinishing());
        // After the reset, the old pattern no longer opens the list and the new one does.
        assertFalse(gateOpensList(PATTERN));
        assertTrue(gateOpensList(2, 4, 6, 8));
    }

    @Test
    public void autoLockTurnedOffInSettingsIsKept() {
        // A one-minute delay is enabled first, so the 0 asserted at the end shows the setting
        // changed it.
        AutoLockScheduler.setAutoLockTime(60000L);
        AutoLockScheduler.setAutoLockEnabled(true);
        LockSettingAct settings = Robolectric.buildActivity(LockSettingAct.class).setup().get();
        // The settings screen's only fragment is taken from index 0.
        LockSettingFragment fragment = (LockSettingFragment) settings.getSupportFragmentManager().getFragments().get(0);
        String[] times = settings.getResources().getStringArray(R.array.i);
        // the fragment listens for the auto-lock key (a hidden string) in its own preferences; the last choice is off
        fragment.getPreferenceManager().getSharedPreferences().edit()
                .putString(KeyedStrings.decrypt(""), times[times.length - 1]).commit();
        ShadowLooper.idleMainLooper();
        // Choosing the last entry of R.array.i leaves a relock delay of 0.
        assertEquals(0L, AutoLockScheduler.getRelockDelay());
    }

    @Test
    public void bootRestartsTheLockMonitorWhenTheLockIsOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // on a device androidx.startup's provider initialises WorkManager
        WorkManager.initialize(context, new Configuration.Builder().build());
        // Stores true under a key from KeyedStrings.decrypt before the boot broadcast, which the
        // test name ties to the lock being on.
        PrefsManager.getInstance().putBoolean(KeyedStrings.decrypt(""), true);
        // The broadcast reaches the receivers the app registers, as on a real boot.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        // get() waits for WorkManager's query; a non-empty list means work tagged
        // LockLockMasterWorker.TAG was enqueued.
        assertFalse(WorkManager.getInstance(context).getWorkInfosByTag(LockLockMasterWorker.TAG).get().isEmpty());
    }

    /** Runs a sync (on its own thread) and gives the row count once it is the expected one or 5 s have passed. */
    private static int syncedRows(int expected) throws InterruptedException {
        // start returns before the sync ends, so the loop polls the row count up to 50 times at
        // 100 ms, which is about 5 s.
        new AppLockSync().start(RuntimeEnvironment.getApplication());
        for (int wait = 0; wait < 50 && LockManager.getInstance().getLockInfos().size() != expected; wait++) {
            Thread.sleep(100);
        }
        // The count is returned even when the wait timed out, so the caller's assertEquals shows
        // the count actually reached.
        return LockManager.getInstance().getLockInfos().size();
    }

    @Test
    public void syncDropsUninstalledLauncherAppsAndAddsNewOnes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PrefsManager.getInstance().putBoolean(KeyedStrings.decrypt(""), true);
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        // Seeds one row for each of the three apps registered in the @Before hook.
        LockManager.getInstance().insertLockInfos(apps);
        // the launcher apps as AppLockSync asks for them (its action and category are hidden strings): Mail is gone
        Intent launcher = new Intent(KeyedStrings.decrypt("")).addCategory(KeyedStrings.decrypt(""));
        // Only entries 0 and 2 answer the sync's query, so the sync must drop the row of entry 1.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(launcher, apps.get(0));
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(launcher, apps.get(2));
        assertEquals(2, syncedRows(2));
        for (CommLockInfo row : LockManager.getInstance().getLockInfos()) {
            // The left-out package must be gone from every remaining row.
            assertFalse(row.getPackageName().equals(apps.get(1).activityInfo.packageName));
        }
        // Registering entry 1 again makes the next sync add its row back, giving three.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(launcher, apps.get(1));
        assertEquals(3, syncedRows(3));
    }
}
