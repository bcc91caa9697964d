/*
 * Shows a result screen after a cleaning task and asks the user to turn on notification listener
 * access, then hands off to the notification cleaner. onCreate reads the clean mode and result
 * text from the intent and fills in the toolbar title, the result text and a Lottie animation.
 * Tapping the allow button opens a settings screen, shows a guide window after 300 ms and polls
 * every 200 ms for PermissionUtils.isNotificationListenerEnabled; once access is on, this screen
 * is launched again with CLEAR_TOP. onResume and onNewIntent close the screen, and the overridden
 * finish starts NotificationCleanerActivity whenever access is enabled.
 */
package com.smart.cleaner.app.ui.permissionguide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import app.context.Analytics;
import io.reactivex.disposables.Disposable;
import app.log.DebugLog;
import io.reactivex.android.schedulers.AndroidSchedulers;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.bytedance.applog.tracker.Tracker;
import com.safedk.android.utils.Logger;
import com.smart.cleaner.app.ui.base.BaseActivity;
import com.smart.cleaner.app.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.utils.PermissionUtils;
import com.smart.cleaner.utils.PackageUtils;
import com.smart.cleaner.utils.StatusBarUtils;
import com.tool.fast.smart.cleaner.R;

import app.prefs.AppPreferences;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class NotificationGuideActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = NotificationGuideActivity.class.getSimpleName();

    /**
     * Values carried in EXTRA_CLEAN_MODE; they choose the toolbar title and how the result text is
     * built.
     */
    public static final int CLEAN_MODE_JUNK_CLEAN = 0;
    public static final int CLEAN_MODE_PHONE_BOOST = 1;
    public static final int CLEAN_MODE_CPU_COOLER = 2;
    public static final int CLEAN_MODE_BATTERY_SAVER = 3;
    public static final int CLEAN_MODE_LARGE_FILE = 4;
    private static final int REQUEST_NOTIF_ACCESS_SETTINGS = 2;

    /**
     * Stays empty when the info extra is missing or the mode is unknown, and an empty value hides
     * tvResult.
     */
    private String mJunkCleanInfo = "";
    /**
     * Stays -1 until initData reads a mode, so the title falls back to the default string.
     */
    private int mCleanMode = -1;
    public static final String EXTRA_JUNK_CLEAN_INFO = KeyedStrings.decrypt("");
    public static final String EXTRA_CLEAN_MODE = KeyedStrings.decrypt("");

    @BindView(R.id.a1m)
    Toolbar toolbar;
    @BindView(R.id.f8)
    TextView allowBtn;
    @BindView(R.id.rf)
    LottieAnimationView animationView;
    @BindView(R.id.a2y)
    TextView tvResult;
    /**
     * mPollDis polls for access, and mGuideWinDis is a one-shot timer that shows the guide window;
     * onResume and onDestroy dispose both.
     */
    private Disposable mPollDis;
    private Disposable mGuideWinDis;

    private String getResultTitle() {
        String resultTitle = getString(R.string.xb);
        switch (mCleanMode) {
            case CLEAN_MODE_JUNK_CLEAN:
                resultTitle = getString(R.string.mb);
                break;
            case CLEAN_MODE_PHONE_BOOST:
                resultTitle = getString(R.string.au);
                break;
            case CLEAN_MODE_CPU_COOLER:
                resultTitle = getString(R.string.av);
                break;
            case CLEAN_MODE_BATTERY_SAVER:
                resultTitle = getString(R.string.at);
                break;
            case CLEAN_MODE_LARGE_FILE:
                resultTitle = getString(R.string.ms);
                break;
            // Any other mode, including -1 when the intent had no info extra, keeps R.string.xb.
            default:
                break;
        }
        return resultTitle;
    }

    /**
     * Tries an intent built from an action first, then an explicit component intent. If both
     * throw, it shows a dialog and returns without starting the guide window or the poll.
     */
    private void gotoPermission() {
        Analytics.reportNotifyFinished(this);
        try {
            Intent intent = new Intent(KeyedStrings.decrypt(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResultLogged(this, intent, REQUEST_NOTIF_ACCESS_SETTINGS);
        } catch (Exception e) {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = new ComponentName(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
                intent.setComponent(cn);
                intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
                startActivityForResultLogged(this, intent, REQUEST_NOTIF_ACCESS_SETTINGS);
            } catch (Exception e2) {
                // Records an analytics event before the fallback dialog is shown.
                Analytics.reportBoostFinished(this);
                new AlertDialog.Builder(this)
                        .setMessage(R.string.qy)
                        .setPositiveButton(com.tapjoy.sdk.R.string.ok, (dialog, which) -> {
                            Tracker.onClick(dialog, which);
                            dialog.dismiss();
                        }).create().show();
                return;
            }
        }
        String msg = getString(R.string.os, getString(org.litepal.R.string.app_name));
        final Intent intent = new Intent(NotificationGuideActivity.this, AppUsageGuideWindowActivity.class);
        intent.putExtra(KeyedStrings.decrypt(""), msg);
        // Waits 300 ms after the settings screen is started, then on the main thread opens
        // AppUsageGuideWindowActivity with the message unless this activity is gone. The timer
        // fires once and then disposes itself.
        mGuideWinDis = Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (!PackageUtils.isActivityGone(NotificationGuideActivity.this)) {
                        startActivityLogged(NotificationGuideActivity.this, intent);
                        overridePendingTransition(R.anim.a8, 0);
                    }
                    mGuideWinDis.dispose();
                });
        // With no scheduler given, Observable.interval ticks on RxJava's computation scheduler, so
        // this check and the relaunch run off the main thread. The poll stops itself on the first
        // tick that finds access enabled.
        mPollDis = Observable.interval(200L, TimeUnit.MILLISECONDS)
                .subscribe(aLong -> {
                    if (isPermissionGranted()) {
                        if (!PackageUtils.isActivityGone(NotificationGuideActivity.this)) {
                            Intent intent1 = new Intent(this, NotificationGuideActivity.class);
                            // Brings this screen to the front again; the onResume or onNewIntent
                            // that follows finds access enabled and closes it with RESULT_OK.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivityLogged(this, intent1);
                        }
                        mPollDis.dispose();
                    }
                });
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without the info extra the mode stays -1 and the text stays empty. This check also
            // means cleanedSize below is never null.
            if (intent.getStringExtra(EXTRA_JUNK_CLEAN_INFO) == null) {
                return;
            }
            // The mode defaults to CLEAN_MODE_JUNK_CLEAN when only the info extra is present.
            mCleanMode = intent.getIntExtra(EXTRA_CLEAN_MODE, CLEAN_MODE_JUNK_CLEAN);
            switch (mCleanMode) {
                case CLEAN_MODE_JUNK_CLEAN:
                    String cleanedSize = intent.getStringExtra(EXTRA_JUNK_CLEAN_INFO);
                    // Junk mode puts R.string.gt and a space in front of the size, so "120 MB"
                    // becomes that label followed by " 120 MB"; an empty size uses R.string.m_
                    // instead.
                    if (!cleanedSize.isEmpty()) {
                        mJunkCleanInfo = getString(R.string.gt)
                                + " "
                                + cleanedSize;
                    } else {
                        mJunkCleanInfo = getString(R.string.m_);
                    }
                    break;
                case CLEAN_MODE_PHONE_BOOST:
                case CLEAN_MODE_CPU_COOLER:
                case CLEAN_MODE_BATTERY_SAVER:
                case CLEAN_MODE_LARGE_FILE:
                    // The other known modes show the extra unchanged; an unknown mode leaves the
                    // text empty.
                    mJunkCleanInfo = intent.getStringExtra(EXTRA_JUNK_CLEAN_INFO);
                    break;
            }
        }
    }

    private void initView() {
        // The layout must be set before ButterKnife.bind, which looks up the bound views in it.
        setContentView(R.layout.af);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResultTitle());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ViewGroup group = findViewById(R.id.ui);
        // Top padding equal to the status bar height keeps the content below the status bar, which
        // onCreate made immersive.
        group.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        if (!"".equals(mJunkCleanInfo)) {
            tvResult.setVisibility(View.VISIBLE);
            tvResult.setText(mJunkCleanInfo);
        } else {
            // INVISIBLE rather than GONE, so the view keeps its space in the layout.
            tvResult.setVisibility(View.INVISIBLE);
        }
        allowBtn.setOnClickListener(this);
        showAnimation();
    }

    private boolean isPermissionGranted() {
        // Returns false once the activity is gone, which also makes the poll skip its relaunch.
        if (!PackageUtils.isActivityGone(this)) {
            return PermissionUtils.isNotificationListenerEnabled(getBaseContext());
        }
        return false;
    }

    private void showAnimation() {
        // Loads the composition synchronously on the calling thread; a repeat count of 1 plays the
        // animation twice in total.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(this, KeyedStrings.decrypt(""));
        animationView.setImageAssetsFolder(KeyedStrings.decrypt(""));
        animationView.setComposition(composition);
        animationView.setRepeatCount(1);
        animationView.playAnimation();
    }

    /**
     * Only builds the intent; the caller has to start it.
     */
    public static Intent showNotificationGuideActivity(Context context, String junkCleanInfo, int cleanMode) {
        Intent intent = new Intent(context, NotificationGuideActivity.class);
        intent.putExtra(EXTRA_CLEAN_MODE, cleanMode);
        intent.putExtra(EXTRA_JUNK_CLEAN_INFO, junkCleanInfo);
        return intent;
    }

    @Override
    public void finish() {
        // Every finish, including a back press, checks access. When access is on, it records
        // analytics, marks the feature as supported in AppPreferences and opens
        // NotificationCleanerActivity before closing.
        if (PermissionUtils.isNotificationListenerEnabled(this)) {
            Analytics.reportHomeFinished(this);
            Analytics.buildJsonParam(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
            AppPreferences.getInstance().setFeatureSupported(true);
            Intent intent = new Intent(this, NotificationCleanerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityLogged(this, intent);
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        if (v == allowBtn) {
            Analytics.reportCleanFinished(this);
            gotoPermission();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DebugLog.log(TAG, KeyedStrings.decrypt(""));
        // Sets RESULT_OK and then calls finish, whose override opens the cleaner if access is on.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Skips the back press while the activity is already finishing.
            if (!isFinishing()) {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.log(TAG, KeyedStrings.decrypt(""));
        // Coming back to this screen stops the poll and cancels a guide window not yet shown; on
        // the first resume both fields are still null.
        if (mPollDis != null && !mPollDis.isDisposed()) {
            mPollDis.dispose();
        }
        if (mGuideWinDis != null && !mGuideWinDis.isDisposed()) {
            mGuideWinDis.dispose();
        }
        // If access is already on, the screen closes with RESULT_OK, and the finish override then
        // opens the cleaner.
        if (isPermissionGranted() && !PackageUtils.isActivityGone(this)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops callbacks that would otherwise start activities from a destroyed
        // screen.
        if (mPollDis != null && !mPollDis.isDisposed()) {
            mPollDis.dispose();
        }
        if (mGuideWinDis != null && !mGuideWinDis.isDisposed()) {
            mGuideWinDis.dispose();
        }
    }

    // Logs the call, then starts the activity if there is an intent
    public static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    // Logs the call, then starts the activity for a result if there is an intent
    public static void startActivityForResultLogged(FragmentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
