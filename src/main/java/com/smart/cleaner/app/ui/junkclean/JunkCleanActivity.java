/*
 * Hosts the junk clean flow. onCreate reads launch extras, starts loading and showing an ad,
 * inflates the layout and places JunkScanFragment in the container. If the launch asked for a
 * permission check, the view model's create value triggers a request for all-files access and then
 * checkPermission. On Android 11 and later, checkPermission shows a dialog and polls until
 * external storage manager access is granted; on older versions it requests a runtime permission.
 * Each of these outcomes can start the scan. onJunkScanAllComplete then opens the result activity
 * when nothing was found, or swaps in the result fragment otherwise.
 */
package com.smart.cleaner.app.ui.junkclean;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.ads.AdDisplayHelper;
import app.ads.AdManager;
import app.ads.RemoteConfigUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.SmartCleanerApp;
import com.smart.cleaner.app.ui.base.ToolBarActivity;
import com.smart.cleaner.app.ui.cleanresult.CleanResultActivity;
import com.smart.cleaner.app.ui.junkclean.junkscan.JunkScanFragment;
import com.smart.cleaner.app.ui.junkclean.junkscanresult.JunkScanResultFragment;
import com.smart.cleaner.app.ui.junkclean.model.JunkCleanViewModel;
import com.smart.cleaner.app.ui.permission.PermissionUI;
import com.smart.cleaner.app.ui.permissionguide.Android11StoragePerDialog;
import com.smart.cleaner.utils.PackageUtils;
import com.smart.cleaner.utils.PermissionUtils;
import com.smart.cleaner.utils.StatusBarUtils;
import com.smart.cleaner.utils.StorageAccessHelper;
import com.smart.cleaner.utils.ViewBackgrounds;
import com.tool.fast.smart.cleaner.R;

import java.util.Arrays;

public class JunkCleanActivity extends ToolBarActivity {
    /**
     * Three minutes in milliseconds: 3 * 60 * 1000 = 180000.
     */
    public static final int JUNK_CLEAN_THRESHOLD_TIME = 3 * 60 * 1000;
    /**
     * Request code for the settings page opened from the Android 11 dialog in checkPermission.
     */
    private static final int REQUEST_FILL_PERMISSION_SETTING_FOR_LARGE_FILE = 39030;

    private static final String TAG = JunkCleanActivity.class.getSimpleName();

    @BindView(R.id.a1m)
    Toolbar mToolbar;

    @BindView(R.id.ub)
    RelativeLayout rlWrapper;

    private JunkScanFragment mJunkScanFragment;
    /**
     * When false, the scan fragment is created with autoScan true and the view model observer
     * skips the permission flow.
     */
    private boolean needCheckPermission;
    /**
     * Set only by the polling runnable, once external storage manager access is seen as granted.
     */
    private boolean mCheckPermissionSuccess;
    /**
     * Passed on to the result fragment when the scan finds junk.
     */
    private boolean isAutoClean = false;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler();
    /**
     * Kept as a field so the same runnable instance can re-post itself while polling.
     */
    private Runnable checkPermission;

    /**
     * Android 11 (R) and later use the all-files-access check; earlier versions go through
     * PermissionUI. Whenever the dialog is confirmed but the activity is gone or no activity
     * exports the settings intent, nothing starts the scan.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                // show android 11 dialog.
                Android11StoragePerDialog dialog = new Android11StoragePerDialog(new Android11StoragePerDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        // 申请权限
                        Intent intent = new Intent(KeyedStrings.decrypt(""));
                        intent.setData(Uri.parse(KeyedStrings.decrypt("") + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        // Starts the settings page only if the activity is still alive and the
                        // intent resolves to an exported activity, so startActivityForResult
                        // cannot fail on an unresolvable intent.
                        if (!PackageUtils.isActivityGone(JunkCleanActivity.this) && PermissionUtils.hasExportedActivity(JunkCleanActivity.this, intent)) {
                            //如果intent可解析，调起系统设置页
                            startActivityForResult(intent, REQUEST_FILL_PERMISSION_SETTING_FOR_LARGE_FILE);
                            // Checks every 100 ms while the user is in settings; it stops once the
                            // activity is gone, and starts the scan as soon as access is granted.
                            checkPermission = new Runnable() {
                                @Override
                                public void run() {
                                    if (PackageUtils.isActivityGone(JunkCleanActivity.this)) {
                                        return;
                                    }

                                    if (!Environment.isExternalStorageManager()) {
                                        // Re-posting this runnable keeps the loop going; there is
                                        // no attempt limit, so it runs until access is granted or
                                        // the activity is gone.
                                        handler.postDelayed(this, 100);
                                    } else {
                                        mCheckPermissionSuccess = true;
                                        mJunkScanFragment.startScan();
                                    }
                                }
                            };
                            handler.postDelayed(checkPermission, 100);
                        }
                    }

                    @Override
                    public void cancel() {
                        // Cancelling still starts the scan, just without all-files access.
                        if (mJunkScanFragment != null) {
                            mJunkScanFragment.startScan();
                        }
                    }
                });
                dialog.show(getSupportFragmentManager(), KeyedStrings.decrypt(""));
            } else {
                if (mJunkScanFragment != null) {
                    mJunkScanFragment.startScan();
                }
            }
        } else {
            // The callback ignores granted and denied and starts the scan whatever the user chose.
            PermissionUI.requestPermissions(JunkCleanActivity.this, Arrays.asList(KeyedStrings.decrypt("")),
                    (granted, denied, allGranted) -> {
                        if (mJunkScanFragment != null) {
                            mJunkScanFragment.startScan();
                        }
                    });
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // TextUtils.equals accepts null, so an intent without either extra simply leaves
            // needCheckPermission false.
            needCheckPermission = TextUtils.equals(KeyedStrings.decrypt(""), intent.getStringExtra(KeyedStrings.decrypt(""))) ||
                    TextUtils.equals(KeyedStrings.decrypt(""), intent.getStringExtra(KeyedStrings.decrypt("")));
            // hasExtra is checked first so a missing extra gives false instead of calling
            // equalsIgnoreCase on null.
            isAutoClean = intent.hasExtra(KeyedStrings.decrypt("")) && intent.getStringExtra(KeyedStrings.decrypt("")).equalsIgnoreCase(KeyedStrings.decrypt(""));
        }
        // Uses the application context so the ad load is not tied to this activity's lifetime.
        AdManager.INSTANCE.loadAd(SmartCleanerApp.getContext(), RemoteConfigUtil.getAdUnitId(), null);
        AdDisplayHelper.showAd(this, null);
    }

    private void initView() {
        // The layout must be set before ButterKnife.bind, which looks up the bound views in it.
        setContentView(R.layout.b4);
        ButterKnife.bind(this);
        initActionBar(mToolbar, getString(R.string.mb));
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // onCreate asks for an immersive status bar, so the wrapper is padded by the bar's height
        // to keep content below it.
        rlWrapper.setPadding(0, statusBarHeight, 0, 0);

        // When a permission check is pending the fragment does not scan on its own;
        // checkPermission starts the scan later.
        showJunkScanFragment(!needCheckPermission);

        JunkCleanViewModel.INSTANCE.getJunkCleanCreateModel().observe(this, value -> {
            if (needCheckPermission) {
                // The isGranted result is ignored; checkPermission re-checks access itself.
                StorageAccessHelper.requestAllFilesAccess(this, isGranted -> {
                    checkPermission();
                });
            }
        });
    }

    private void showJunkScanFragment(boolean autoScan) {
        // Reuses the existing fragment so later startScan calls reach the instance that is on
        // screen.
        if (mJunkScanFragment == null) {
            mJunkScanFragment = JunkScanFragment.newInstance(autoScan);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.h0, mJunkScanFragment, JunkScanFragment.TAG).commit();
    }

    private void showJunkScanResultFragment() {
        JunkScanResultFragment junkScanResultFragment = JunkScanResultFragment.newInstance(isAutoClean);
        // commitAllowingStateLoss lets the swap happen even if it comes after the activity has
        // saved its state, at the cost of losing it on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.h0, junkScanResultFragment, JunkScanResultFragment.TAG).
                commitAllowingStateLoss();
        setIsScanning(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 257 is not this activity's settings request code; it only cancels a pending
        // StorageAccessHelper check.
        if(requestCode == 257){
            StorageAccessHelper.cancelPendingCheck();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window flags are in place when the base activity sets
        // up its views.
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    public void onJunkScanAllComplete(long junkSize) {
        // A zero size skips the result list and goes straight to the clean result screen, with an
        // empty string as the cleaned size.
        if (0 == junkSize) {
            showCleanResultActivity("");
        } else {
            showJunkScanResultFragment();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Relaunching an already running activity restarts the scan on the existing fragment
        // instead of creating a new one.
        if (intent != null && mJunkScanFragment != null) {
            mJunkScanFragment.startScan();
        }
    }

    public void showCleanResultActivity(String cleanedSize) {
        Intent intent = new Intent(this, CleanResultActivity.class);
        intent.putExtra(KeyedStrings.decrypt(""), 0);
        intent.putExtra(KeyedStrings.decrypt(""), cleanedSize);
        startActivity(intent);
        // Zero animation ids switch off the activity transition.
        overridePendingTransition(0, 0);
        if (handler != null) {
            // Finishing 500 ms later keeps this activity on screen until the result activity has
            // appeared.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        } else {
            finish();
        }
    }

    public void switchCleanStatusColor(int startColor, int endColor) {
        // Repaints the wrapper behind the toolbar with a gradient from startColor to endColor.
        ViewBackgrounds.setGradientBackgroundDefault(this, rlWrapper, startColor, endColor);
    }
}
