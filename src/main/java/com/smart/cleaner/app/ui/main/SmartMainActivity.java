/*
 * Hosts the main screen: a three-page ViewPager kept in step with a bottom navigation bar, plus
 * routing of an action extra on the launch or new intent to another screen. onCreate builds the
 * views, which on a fresh start routes the launch intent, and then runs the startup checks.
 * onNewIntent routes later intents. onStart asks for the required permission through
 * SmartMainPermissionHelper, whose result comes back through onRequestPermissionsResult. finish
 * may hand control to ExitInterceptor instead of closing.
 */
package com.smart.cleaner.app.ui.main;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.context.Analytics;
import app.log.DebugLog;
import app.exit.ExitInterceptor;
import app.log.LogUtil;
import app.model.PermissionGrantedEvent;
import app.prefs.AppPreferences;
import app.remoteconfig.AppConfig2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.SmartCleanerApp;
import com.smart.cleaner.app.service.StayService;
import com.smart.cleaner.app.ui.applock.gui.LockVerifyPasswordAct;
import com.smart.cleaner.app.ui.applock.gui.LockMasterAct;
import com.smart.cleaner.app.ui.base.BaseActivity;
import com.smart.cleaner.app.ui.fragment.FunctionFragment;
import com.smart.cleaner.app.ui.fragment.MainFragment;
import com.smart.cleaner.app.ui.genscan.GenScanActivity;
import com.smart.cleaner.app.ui.junkclean.JunkCleanActivity;
import com.smart.cleaner.app.ui.main.view.BottomNavigationBar;
import com.smart.cleaner.app.ui.main.view.MineFragment;
import com.smart.cleaner.app.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.smart.cleaner.app.ui.permissionguide.NotificationGuideActivity;
import com.smart.cleaner.app.ui.privatePhoto.ui.PrivacyPhotoHomeActivity;
import com.smart.cleaner.app.ui.settings.SettingsActivity;
import com.smart.cleaner.app.ui.widgets.RateUs;
import com.smart.cleaner.utils.PrefsManager;
import com.smart.cleaner.utils.PermissionUtils;
import com.smart.cleaner.utils.RomUtils;
import com.smart.cleaner.utils.VendorTracker;
import com.smart.cleaner.vip.security.activity.SecurityActivity;
import com.tool.fast.smart.cleaner.R;

import org.greenrobot.eventbus.EventBus;

public class SmartMainActivity extends BaseActivity
        implements DrawerLayout.DrawerListener {
    private static final String TAG = KeyedStrings.decrypt("");

    /**
     * Bundle key under which onSaveInstanceState stores the selected tab index and initViews reads
     * it back.
     */
    private static final String SELECTED_ITEM = KeyedStrings.decrypt("");

    /**
     * Both bound views are filled by ButterKnife.bind in initViews, so they are unusable before
     * initViews runs.
     */
    @BindView(R.id.a4t)
    ViewPager viewPager;
    @BindView(R.id.ek)
    BottomNavigationBar bottomNavigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);

        Bundle bundle = new Bundle();
        bundle.putString(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
        AppLog.onEventV3(KeyedStrings.decrypt(""), bundle);

        // initViews must come first: it sets the layout, binds viewPager and bottomNavigationBar,
        // and on a fresh start routes the launch intent before initData's checks run.
        initViews(savedInstanceState);
        initData();

        LogUtil.log(TAG,
                KeyedStrings.decrypt("") + AppLog.getUserUniqueID() + KeyedStrings.decrypt("") + AppLog.getSessionId());
    }

    /**
     * Shared entry for routing, used by initViews for the launch intent and by onNewIntent for
     * later ones.
     */
    private void checkGoTo(Intent intent) {
        goToAct(intent);
    }

    /**
     * 上报通知开关状态
     * */
    private void statNotification(){
        try {
            NotificationManagerCompat manager = NotificationManagerCompat.from(this);
            boolean open = manager.areNotificationsEnabled();
            String switchName = KeyedStrings.decrypt(open ? "" : "");
            Analytics.sendEventWithLabel(this, KeyedStrings.decrypt(""), switchName);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the action extra and an optional type extra, and maps the action to a target number.
     * It then either retargets the incoming intent at an activity or builds a new one, and starts
     * it with a custom enter animation. It returns without starting anything when the action is
     * missing or empty, or matches no case.
     */
    private void goToAct(Intent intent) {
        String action = null;
        if (intent.hasExtra(KeyedStrings.decrypt(""))) {
            action = intent.getStringExtra(KeyedStrings.decrypt(""));
            DebugLog.log(TAG, KeyedStrings.decrypt("")+action);
        }
        // Type defaults to an empty string rather than null, so the JunkClean route still attaches
        // a non-null type when the extra is absent.
        String type = "";
        if (intent.hasExtra(KeyedStrings.decrypt(""))) {
            type = intent.getStringExtra(KeyedStrings.decrypt(""));
            DebugLog.log(TAG, KeyedStrings.decrypt("")+type);
        }

        if(TextUtils.isEmpty(action)){
            return;
        }
        // 先按 hashCode 匹配跳转目标，再分发
        int target = -1;
        // Each case confirms with equals because different strings can share a hash. An action
        // whose hash matches a case but whose text differs keeps target at -1 and reaches the
        // default return.
        switch (action.hashCode()) {
            case -1361632588:
                if (action.equals(KeyedStrings.decrypt(""))) {
                    target = 1;
                }
                break;
            case -1354756682:
                if (action.equals(KeyedStrings.decrypt(""))) {
                    target = 4;
                }
                break;
            case -1144103637:
                if (action.equals(KeyedStrings.decrypt(""))) {
                    target = 10;
                }
                break;
            case -644372944:
                if (action.equals(KeyedStrings.decrypt(""))) {
                    target = 9;
                }
                break;
            case -625596190:
                if (action.equals(KeyedStrings.decrypt(""))) {
                    target = 6;
                }
                break;
            case 65193513:
                if (action.equals(KeyedStrings.decrypt(""))) {
                    target = 7;
                }
                break;
            case 93922211:
                if (action.equals(KeyedStrings.decrypt(""))) {
                    target = 3;
                }
                break;
            case 94746185:
                if (action.equals(KeyedStrings.decrypt(""))) {
                    target = 5;
                }
                break;
            case 109211285:
                if (action.equals(KeyedStrings.decrypt(""))) {
                    target = 2;
                }
                break;
            case 858742405:
                if (action.equals(KeyedStrings.decrypt(""))) {
                    target = 8;
                }
                break;
            case 871423660:
                if (action.equals(KeyedStrings.decrypt(""))) {
                    target = 0;
                }
                break;
            case 949122880:
                if (action.equals(KeyedStrings.decrypt(""))) {
                    target = 11;
                }
                break;
            default:
                break;
        }
        switch (target) {
            // Target 1 has no break: it swaps action for another value and falls into the GenScan
            // case. GenScanActivity therefore receives the replaced action, while targets 2 to 4
            // pass the original one.
            case 1: {
                action = KeyedStrings.decrypt("");
            }
            case 2:
            case 3:
            case 4: {
                // setClass reuses the incoming intent, so GenScanActivity also receives every
                // extra the caller attached.
                intent.setClass(this, GenScanActivity.class);
                intent.putExtra(KeyedStrings.decrypt(""), action);
                break;
            }
            case 0: {
                // Target 0 discards the incoming intent and builds a fresh one, so none of its
                // extras reach the lock screens. The preference, which defaults to true when never
                // written, picks LockMasterAct; otherwise LockVerifyPasswordAct is opened with two
                // extras.
                if (PrefsManager.getInstance().getBooleanWithDefault(KeyedStrings.decrypt(""), true)) {
                    intent = new Intent(this, LockMasterAct.class);
                } else {
                    intent = new Intent(this, LockVerifyPasswordAct.class);
                    intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
                    intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
                }
                break;
            }
            case 9: {
                intent.setClass(this, SettingsActivity.class);
                break;
            }
            case 5:
            case 6:
            case 7: {
                intent.setClass(this, JunkCleanActivity.class);
                intent.putExtra(KeyedStrings.decrypt(""), action);
                intent.putExtra(KeyedStrings.decrypt(""), type);
                break;
            }
            case 8: {
                intent.setClass(this, PrivacyPhotoHomeActivity.class);
                break;
            }
            case 10: {
                // This reads the activity's own intent rather than the parameter. onNewIntent
                // calls setIntent before routing, so both refer to the same intent here.
                if (getIntent()
                        .hasExtra(KeyedStrings.decrypt(""))
                        && getIntent()
                        .getStringExtra(KeyedStrings.decrypt(""))
                        .equalsIgnoreCase(KeyedStrings.decrypt(""))) {
                    Analytics.sendEventByKey(this, KeyedStrings.decrypt(""));
                }
                // Without notification listener access, the guide opens with request code 0 and
                // the method returns. The cleaner is not started in this call, and the trailing
                // animation is skipped.
                if (!PermissionUtils.isNotificationListenerEnabled(this)) {
                    Intent intent1 = new Intent(this,
                            NotificationGuideActivity.class);
                    startActivityForResult(intent1, 0);
                    return;
                }
                intent.setClass(this, NotificationCleanerActivity.class);
                break;
            }
            case 11: {
                intent.setClass(this, SecurityActivity.class);
                break;
            }
            // Unknown targets, including -1, return before startActivity.
            default:{
                return;
            }
        }
        // Every routed case reaches here with intent pointing at its activity; the enter animation
        // applies only to this start.
        startActivity(intent);
        overridePendingTransition(R.anim.a7, android.R.anim.fade_out);
    }

    private void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.ah);
        ButterKnife.bind(this);

        // Positions 0 to 2 map to the main, function and mine fragments. A count of 3 keeps the
        // pager within that range, so the null return is not reached by the pager.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return MainFragment.newInstance();
                } else if (position == 1) {
                    return FunctionFragment.newInstance();
                } else if (position == 2) {
                    return MineFragment.newInstance();
                }
                return null;
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        // A limit of 3 exceeds the two other pages, so all three fragments stay alive once
        // created.
        viewPager.setOffscreenPageLimit(3);

        // Three parallel arrays, where index i belongs to page i: labels, then two drawable sets
        // for each item. Their order must match the adapter's positions.
        bottomNavigationBar.setupItems(new int[]{R.string.od, R.string.oc,
                R.string.oe}, new int[]{R.drawable.mf,R.drawable.m2,R.drawable.rs},new int[]{R.drawable.mg,R.drawable.m3, R.drawable.rt});
        // The link runs both ways: swipes notify the bar as a page-change listener, and taps on
        // the bar move the pager with a smooth scroll.
        viewPager.addOnPageChangeListener(bottomNavigationBar);
        bottomNavigationBar.setOnItemSelectedListener(new BottomNavigationBar.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                viewPager.setCurrentItem(position, true);
            }
        });

        // Routing happens only when savedInstanceState is null. Recreating the activity, for
        // example on rotation, restores the saved tab (default 0) and does not start the routed
        // activity again.
        if (null != savedInstanceState) {
            int oldPosition = savedInstanceState.getInt(SELECTED_ITEM, 0);
            bottomNavigationBar.setSelectedItem(oldPosition);
        } else {
            checkGoTo(getIntent());
        }
    }

    private void initData() {
        // The notification check runs only when the intent lacks a particular extra and RomUtils
        // reports a restricted vendor.
        if (!getIntent().hasExtra(
                KeyedStrings.decrypt("")) && RomUtils.isRestrictedVendor()) {
            checkNotificationPermission();
        }
        initAdOnFirstTime();
        VendorTracker.initVendorPreferences(getApplicationContext());
    }

    /**
     * Flips a first-run flag (default true) to false on the first call; later calls read false and
     * do nothing. Preference errors are ignored.
     */
    private void initAdOnFirstTime() {
        try {
            if (PrefsManager.getInstance().getBooleanWithDefault(
                    KeyedStrings.decrypt(""), true)) {
                PrefsManager.getInstance().putBoolean(
                        KeyedStrings.decrypt(""), false);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs before routing so that later getIntent() calls, including the target 10
        // check in goToAct, see this new intent.
        setIntent(intent);
        checkGoTo(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Paired with the restore step in initViews, which reads this index back with a default of
        // 0.
        outState.putInt(SELECTED_ITEM, bottomNavigationBar.getSelectedItemIndex());
        super.onSaveInstanceState(outState);
    }

    public void ensurePermission() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Example: with a threshold of 3, a launch count of 3 and onboarding not yet done, the
        // flag is marked and RateUs is shown. Marking it before showing keeps later resumes from
        // showing the dialog again.
        if (!AppPreferences.getInstance().isOnboardingDone()
                && AppPreferences.getInstance().getLaunchCount() >= AppConfig2.getRateUsThreshold()) {
            AppPreferences.getInstance().markOnboardingDone();
            RateUs.newInstance().show(getSupportFragmentManager(), KeyedStrings.decrypt(""));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the permission is checked again whenever the activity becomes
        // visible after being stopped.
        SmartMainPermissionHelper.checkAndRequest(this);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    private void switchStatusBar(@ColorInt int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
            // 状态栏使用深色字体
            try {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * When notifications are disabled, this shows a dialog whose positive button opens a system
     * settings screen chosen by API level; StayService is not started in that case. When
     * notifications are enabled, it starts StayService right away.
     */
    public void checkNotificationPermission() {
        NotificationManagerCompat notify =
                NotificationManagerCompat
                        .from(SmartCleanerApp.getContext());
        boolean open = notify.areNotificationsEnabled();
        if (!open) {

            new AlertDialog.Builder(this)
                    .setIcon(R.mipmap.a6)
                    .setTitle(R.string.wa)
                    .setMessage(R.string.w2)
                    .setPositiveButton(R.string.w3, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Tracker.onClick(dialog, which);
                            Intent intent = new Intent();
                            // The O test comes first because O and later also pass the LOLLIPOP
                            // test. The final else handles levels below KITKAT and level 20, which
                            // sits between KITKAT and LOLLIPOP.
                            int sdkInt = Build.VERSION.SDK_INT;
                            if (sdkInt >= Build.VERSION_CODES.O) {//8.0以上跳转到通知设置界面
                                intent.setAction(KeyedStrings.decrypt(""));
                                intent.putExtra(KeyedStrings.decrypt(""),
                                        getPackageName());
                                intent.putExtra(KeyedStrings.decrypt(""), getApplicationInfo().uid);
                            } else if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                                intent.setAction(KeyedStrings.decrypt(""));
                                intent.putExtra(KeyedStrings.decrypt(""), getPackageName());
                                intent.putExtra(KeyedStrings.decrypt(""), getApplicationInfo().uid);
                            } else if (sdkInt == Build.VERSION_CODES.KITKAT) {
                                intent.setAction(KeyedStrings.decrypt(""));
                                intent.addCategory(KeyedStrings.decrypt(""));
                                intent.setData(Uri.parse(KeyedStrings.decrypt("")
                                        + getPackageName()));
                            } else {
                                // FLAG_ACTIVITY_NEW_TASK is added only on this path. Level 20
                                // passes the inner KITKAT test and levels 18 and below take the
                                // second branch, so every level reaching here gets an action.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (sdkInt >= Build.VERSION_CODES.KITKAT) {
                                    intent.setAction(KeyedStrings.decrypt(""));
                                    intent.setData(Uri.fromParts(KeyedStrings.decrypt(""), getPackageName(), null));
                                } else if (sdkInt <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                    intent.setAction(KeyedStrings.decrypt(""));
                                    intent.setClassName(
                                            KeyedStrings.decrypt(""),
                                            KeyedStrings.decrypt(""));
                                    intent.putExtra(KeyedStrings.decrypt(""), getPackageName());
                                }
                            }
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.w1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Tracker.onClick(dialog, which);
                            dialog.dismiss();
                        }
                    }).create().show();
            return;
        } else {
            // After the user enables notifications in settings, the service starts only on a later
            // call of this method.
            StayService.start(this);
        }
    }

    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // The helper handles the code-0 result first. The event is posted only when the first
            // requested permission equals a specific name and its first result is granted.
            // Exceptions from either step are swallowed.
            SmartMainPermissionHelper.handleResult(this, requestCode, grantResults);
            if (permissions.length > 0 && permissions[0].equals(KeyedStrings.decrypt(""))) {
                if(grantResults.length>0 && PackageManager.PERMISSION_GRANTED == grantResults[0]){
                    EventBus.getDefault().post(new PermissionGrantedEvent());
                }
            }
        }catch (Exception ignore){

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // When the interceptor is ready, super.finish is not called: the activity stays open and
        // the interceptor's show takes over. Otherwise pending is cleared and the activity closes.
        if (ExitInterceptor.getInstance().isReady()) {
            Analytics.sendEventByKey(this, KeyedStrings.decrypt(""));
            ExitInterceptor.getInstance().show(this);
        } else {
            ExitInterceptor.getInstance().pending = false;
            Analytics.sendEventByKey(this, KeyedStrings.decrypt(""));
            super.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 is handled here; the notification guide started by goToAct uses code
        // 0 and gets no handling in this method.
        if (requestCode == 2) {
            if (PermissionUtils.hasUsageAccess(this)) {
                Analytics.reportCleanEvent(SmartMainActivity.this);
                Analytics.buildJsonParam(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
            }
        }
    }

}
