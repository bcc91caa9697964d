/*
 * Shows a guide screen that previews locked apps and leads the user into app-lock setup or
 * password verification. onCreate binds the layout and adapter first, then reads the mode extra;
 * in app-lock mode it loads app data and logs an event. getAppsData walks LockManager's lock list,
 * removes entries whose package or icon cannot be resolved, counts the locked ones, and hands up
 * to four of their ApplicationInfo objects plus a trailing null to ApplockAdapter. The confirm
 * click opens LockMasterAct or LockVerifyPasswordAct depending on a stored flag and then finishes;
 * the close click just finishes.
 */
package com.smart.cleaner.app.ui.featureguide.feature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.context.Analytics;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.safedk.android.utils.Logger;
import bs.lock.LockManager;
import com.smart.cleaner.app.ui.applock.databases.bean.CommLockInfo;
import com.smart.cleaner.app.ui.applock.gui.LockVerifyPasswordAct;
import com.smart.cleaner.app.ui.applock.gui.LockMasterAct;
import com.smart.cleaner.app.ui.base.BaseActivity;
import com.smart.cleaner.app.ui.featureguide.feature.adapter.ApplockAdapter;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.utils.PrefsManager;
import com.tool.fast.smart.cleaner.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IntFeatureGuideActivity extends BaseActivity {

    private static final String TAG = IntFeatureGuideActivity.class.getSimpleName();

    public static final String GUIDE_MODE = KeyedStrings.decrypt("");
    /**
     * Zero is also the default for getIntExtra and for mGuideMode, so an intent without the extra,
     * or no intent at all, still selects app-lock mode.
     */
    public static final int GUIDE_APPLOCK_MODE = 0;

    private int mGuideMode;

    private ApplockAdapter applockAdapter;

    @BindView(R.id.a32) TextView tvSubTitle;
    @BindView(R.id.u_) RecyclerView rlApps;
    @BindView(R.id.a33) TextView tvSure;
    @BindView(R.id.a34) TextView tvTitle;

    /**
     * Sets the grid span and caps the preview at COLUMNS - 1 = 4 app icons, leaving the fifth cell
     * for the trailing null entry.
     */
    private static final int COLUMNS = 5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        // Must run before initData, because getAppsData writes to tvSubTitle and applockAdapter,
        // which exist only after ButterKnife.bind and the adapter setup.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mGuideMode = intent.getIntExtra(GUIDE_MODE, GUIDE_APPLOCK_MODE);
        }
        if (mGuideMode == GUIDE_APPLOCK_MODE) {
            getAppsData();
            Analytics.sendEventByKey(this, KeyedStrings.decrypt(""));
        }
    }

    private void initView() {
        setContentView(R.layout.a5);
        ButterKnife.bind(this);
        applockAdapter = new ApplockAdapter(this, new ArrayList<>());
        rlApps.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        rlApps.setAdapter(applockAdapter);
    }


    /**
     * Only builds the intent; the caller is responsible for starting it.
     */
    public static Intent showAppLockGuideActivity(Context context) {
        Intent intent = new Intent(context, IntFeatureGuideActivity.class);
        intent.putExtra(GUIDE_MODE, GUIDE_APPLOCK_MODE);
        return intent;
    }


    public void getAppsData() {
        List<ApplicationInfo> appInfoList = new ArrayList<>();
        PackageManager pm = getPackageManager();
        List<CommLockInfo> commLockInfos = LockManager.getInstance().getLockInfoList();
        // An explicit Iterator lets entries be removed during the walk without a
        // ConcurrentModificationException.
        Iterator<CommLockInfo> iterator = commLockInfos.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            CommLockInfo srcInfo = iterator.next();
            try {
                // GET_UNINSTALLED_PACKAGES also resolves packages that are uninstalled but still
                // keep data. An unknown package throws NameNotFoundException, and that entry is
                // removed in the catch below.
                ApplicationInfo applicationInfo = pm.getApplicationInfo(srcInfo.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
                // Entries with no info or icon are removed from the list and are not counted.
                if (applicationInfo == null || pm.getApplicationIcon(applicationInfo) == null ) {
                    iterator.remove();
                    continue;
                }
                srcInfo.setAppInfo(applicationInfo);
                // index counts every locked app, but only the first four are shown. For example, 7
                // locked apps give a subtitle count of 7 with 4 icons plus the null cell.
                if (srcInfo.isLocked()) {
                    if (index < COLUMNS - 1) {
                        appInfoList.add(srcInfo.getAppInfo());
                    }
                    index++;
                }
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
                iterator.remove();
                continue;
            }
        }
        tvSubTitle.setText(getString(R.string.uh, index));
        // The null is appended even when no app is locked, so the adapter always receives at least
        // one item.
        appInfoList.add(null);
        if (applockAdapter != null) {
            applockAdapter.updateData(appInfoList);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.a33)
    public void onCleanClick(View view) {
        // Only app-lock mode starts another screen; any other mode just plays the transition and
        // closes.
        if (mGuideMode == GUIDE_APPLOCK_MODE) {
            Analytics.sendEventByKey(this, KeyedStrings.decrypt(""));

            Intent intent = null;
            // The flag defaults to true, so when it was never stored the user goes to
            // LockMasterAct.
            if (PrefsManager.getInstance().getBooleanWithDefault(KeyedStrings.decrypt(""), true))
                intent = new Intent(this, LockMasterAct.class);
            else {
                intent = new Intent(this, LockVerifyPasswordAct.class);
                intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
                intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
            }
            startActivityLogged(this, intent);
        }
        // Applied on both paths, right before finish, to replace the default exit animation.
        overridePendingTransition(R.anim.a7, android.R.anim.fade_out);
        finish();
    }


    @OnClick(R.id.gp)
    public void onCloseClick(View view) {
        finish();
    }

    /**
     * Writes a fixed debug log line, then starts the intent unless it is null.
     */
    public static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)
            return;
        activity.startActivity(intent);
    }}
