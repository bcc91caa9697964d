package com.smart.cleaner.app.ui.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import bs.lock.LockManager;

import com.smart.cleaner.AppLauncher;
import com.smart.cleaner.app.ui.applock.databases.bean.CommLockInfo;
import com.smart.cleaner.app.ui.applock.gui.LockMasterAct;
import com.smart.cleaner.app.ui.applock.gui.LockPatternView;
import com.smart.cleaner.app.ui.applock.gui.LockReplacePasswordAct;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class AppLockTest {

    private static final int[] PATTERN = {0, 1, 2, 5};

    @Before
    public void installLauncherApps() {
        Context context = RuntimeEnvironment.getApplication();
        // what the app does at start (SmartCleanerApp is not in the build yet)
        PrefsManager.getInstance().init(context);
        LockManager.init(context);
        String[][] apps = {{"com.example.calc", "Calculator"}, {"com.example.mail", "Mail"}, {"com.example.maps", "Maps"}};
        for (String[] app : apps) {
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.packageName = app[0];
            packageInfo.applicationInfo = new ApplicationInfo();
            packageInfo.applicationInfo.packageName = app[0];
            packageInfo.applicationInfo.nonLocalizedLabel = app[1];
            shadowOf(context.getPackageManager()).installPackage(packageInfo);
            ResolveInfo resolveInfo = new ResolveInfo();
            resolveInfo.activityInfo = new ActivityInfo();
            resolveInfo.activityInfo.packageName = app[0];
            resolveInfo.activityInfo.name = app[0] + ".Main";
            resolveInfo.activityInfo.applicationInfo = packageInfo.applicationInfo;
            shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolveInfo);
        }
    }

    /** Draws the cells (row * 3 + column) over the view with one stroke. */
    private static void draw(LockPatternView view, int... cells) {
        float side = Math.min(view.getWidth() - view.getPaddingLeft() - view.getPaddingRight(),
                view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        float left = view.getPaddingLeft() + (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight() - side * 3) / 2;
        float top = view.getPaddingTop() + (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom() - side * 3) / 2;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = left + side * (cells[i] % 3 + 0.5f);
            float y = top + side * (cells[i] / 3 + 0.5f);
            view.onTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                view.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** First use: the lock list asks for a pattern, drawn twice; the list then shows. */
    private static Activity setUpPattern() throws Exception {
        Activity master = Robolectric.buildActivity(LockMasterAct.class).setup().get();
        Intent setUp = shadowOf(master).getNextStartedActivityForResult().intent;
        assertEquals(LockReplacePasswordAct.class.getName(), setUp.getComponent().getClassName());
        Activity setUpScreen = Robolectric.buildActivity(LockReplacePasswordAct.class, setUp).setup().get();
        LockPatternView patternView = setUpScreen.findViewById(R.id.lock_replace_pattern);
        draw(patternView, PATTERN);
        draw(patternView, PATTERN);
        assertTrue(setUpScreen.isFinishing());
        shadowOf(master).receiveResult(setUp, shadowOf(setUpScreen).getResultCode(), null);
        assertFalse(master.isFinishing());
        return master;
    }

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
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Calculator", ((TextView) list.getChildAt(0).findViewById(R.id.lock_app_name)).getText().toString());

        ((SwitchCompat) list.getChildAt(0).findViewById(R.id.lock_app_switch)).performClick();
        list.getChildAt(2).performClick();

        List<String> locked = lockedApps();
        assertEquals(2, locked.size());
        assertTrue(locked.contains("com.example.calc"));
        assertTrue(locked.contains("com.example.maps"));
    }

    @Test
    public void searchDialogFindsAnAppByPartOfItsName() throws Exception {
        Activity master = setUpPattern();
        assertTrue(shadowOf(master).clickMenuItem(R.id.lock_search));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.im)).setText("ALC");
        RecyclerView results = dialog.findViewById(R.id.recycler_view);
        results.measure(0, 0);
        results.layout(0, 0, 480, 800);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("Calculator", ((TextView) results.getChildAt(0).findViewById(R.id.lock_app_name)).getText().toString());
    }
}
