/*
 * Drives the home screen: it binds the layout, picks one of two center looks from a shared
 * clean-status value, and routes taps to scan or clean screens. Taps reach onItemClick, which
 * either calls jumpToFunction at once or first goes through checkFilePermission. On Android 11 and
 * later that check shows a dialog, opens a settings screen and polls for all-files access; below
 * that it makes a runtime request. A HomePresenter created in onCreate is attached to this
 * HomeView. The main animation's paused state is carried from onPause to onResume through a flag.
 */
package com.smart.cleaner.app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.context.Analytics;
import bs.events.BackgroundCheckEvent;
import bs.events.DelayedBackgroundCheckEvent;
import bs.home.HomePresenter;
import bs.home.HomeView;
import bs.presenter.HomePresenterImpl;
import bs.purchase.PurchaseStats;
import app.prefs.AppPreferences;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.safedk.android.utils.Logger;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.genscan.GenScanActivity;
import com.smart.cleaner.app.ui.junkclean.JunkCleanActivity;
import com.smart.cleaner.app.ui.junkclean.model.CleanViewModel;
import com.smart.cleaner.app.ui.permission.PermissionUI;
import com.smart.cleaner.app.ui.permissionguide.Android11StoragePerDialog;
import com.smart.cleaner.utils.PermissionUtils;
import com.smart.cleaner.utils.PackageUtils;
import com.smart.cleaner.utils.StatusBarUtils;
import com.smart.cleaner.utils.ViewBackgrounds;
import com.smart.cleaner.vip.billing.activity.VipBillingActivity;
import com.smart.cleaner.vip.billing.activity.VipBillingResultActivity;
import com.tool.fast.smart.cleaner.R;

import java.util.Arrays;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends Fragment implements HomeView {
    private static final String TAG = KeyedStrings.decrypt("");
    @BindView(R.id.pj)
    LottieAnimationView mainAnim;
    @BindView(R.id.a3u)
    TextView tv_status;
    @BindView(R.id.sx)
    TextView tv_progress;
    @BindView(R.id.yv)
    ImageView smallBoostImage;
    @BindView(R.id.el)
    ViewGroup bottomLayout;
    @BindView(R.id.ui)
    ViewGroup rootLayout;
    @BindView(R.id.a1s)
    View topBg;
    @BindView(R.id.r6)
    ImageView noAdsBtn;
    /**
     * The three action tiles, listed in ap, as, av order; initMainContainer gives each a square
     * size.
     */
    @BindViews({R.id.ap, R.id.as, R.id.av})
    ViewGroup[] actionBtn;

    private Unbinder unbinder;
    private String enterPoint;
    private AppPreferences settingHelper;
    /**
     * Set to true in onPause only when the animation was running, and read by resetMainAnim;
     * nothing in this class sets it back to false.
     */
    private boolean mMainAnimStart;
    private HomePresenter mHomePresenter;
    /**
     * Chooses which center look, status text and click target are used; it is seeded from
     * preferences in initViews and then follows the shared LiveData.
     */
    private boolean showJunkClean;

    /**
     * Matches the settings screen result in onActivityResult.
     */
    private static final int REQUEST_FILL_PERMISSION_SETTING = 39030;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initBackgroundCheck();
        }
    };

    /**
     * Holds the most recent poll so onActivityResult can remove it from the handler.
     */
    private Runnable checkPermission;

    private void initBackgroundCheck() {
    }


    @SuppressLint("InlinedApi")
    private void checkFilePermission(String entryType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // When all-files access is already granted, the dialog is skipped and the screen opens
            // right away.
            if (!Environment.isExternalStorageManager()) {
                Android11StoragePerDialog dialog = new Android11StoragePerDialog(new Android11StoragePerDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        final Intent intent = new Intent(KeyedStrings.decrypt(""));
                        intent.setData(Uri.parse(KeyedStrings.decrypt("") + getActivity().getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        // The settings screen opens only when the activity is alive and the intent
                        // resolves to an exported activity; otherwise nothing opens and no poll
                        // starts.
                        if (!PackageUtils.isActivityGone(getActivity()) && PermissionUtils.hasExportedActivity(getActivity(), intent)) {
                            startActivityForResultFromFragment(MainFragment.this, intent, REQUEST_FILL_PERMISSION_SETTING);
                            // poll until the user grants the permission on the settings screen
                            checkPermission = new Runnable() {
                                @Override
                                public void run() {
                                    // Stops the chain once the activity is gone, so no more posts
                                    // are made.
                                    if (PackageUtils.isActivityGone(getActivity())) {
                                        return;
                                    }
                                    if (!Environment.isExternalStorageManager()) {
                                        // Re-posts itself, so while the settings screen is open
                                        // access is checked about ten times a second.
                                        handler.postDelayed(this, 100);
                                    } else {
                                        jumpToFunction(getActivity(), entryType);
                                    }
                                }
                            };
                            handler.postDelayed(checkPermission, 100);
                        }
                    }

                    @Override
                    public void cancel() {
                        // Declining still opens the chosen screen, just without all-files access.
                        jumpToFunction(getActivity(), entryType);
                    }
                });
                dialog.show(getChildFragmentManager(), KeyedStrings.decrypt(""));
            } else {
                jumpToFunction(getActivity(), entryType);
            }
        } else {
            // The callback ignores the granted, denied and dontShow lists, so the screen opens
            // whatever the user picks.
            PermissionUI.requestPermissions(getActivity(),
                    Arrays.asList(new String[]{KeyedStrings.decrypt("")}),
                    (granted, denied, dontShow) -> jumpToFunction(getActivity(), entryType));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingHelper = AppPreferences.getInstance();
        // init runs before attachView, so the presenter is set up before it holds a view.
        mHomePresenter = new HomePresenterImpl(getContext());
        mHomePresenter.init();
        mHomePresenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.eb, container, false);
        // Registration happens on each view creation, so onDestroyView unregisters to match.
        EventBus.getDefault().register(this);
        initViews(fragmentView);
        return fragmentView;
    }

    private void initNotiToolbar() {
        // Runs only when ads are off and vibrate is on; it sets vibrate to false, so later calls
        // skip this branch.
        if (!settingHelper.isShowAdEnabled() && settingHelper.isVibrateEnabled()) {
            settingHelper.setOptedIn(true);
            settingHelper.setVibrateEnabled(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initNotiToolbar();
        // On Android 6 and later, the delayed check is queued only if the permission is already
        // granted; earlier versions grant permissions at install, so it is always queued.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getContext(), KeyedStrings.decrypt("")) ==
                    PackageManager.PERMISSION_GRANTED) {
                handler.sendEmptyMessageDelayed(0, 500);
            }
        } else {
            handler.sendEmptyMessageDelayed(0, 500);
        }
    }


    private void initViews(View view) {
        // Binding must come first, because the LiveData observer below calls initCenterView, which
        // uses the bound views.
        unbinder = ButterKnife.bind(this, view);

        Intent intent = getActivity().getIntent();

        // enterPoint stays null when the host activity's intent lacks the extra.
        if (intent.hasExtra(KeyedStrings.decrypt(""))) {
            enterPoint = intent.getStringExtra(KeyedStrings.decrypt(""));
        }

        // Top padding equals the status bar height, so content starts below it.
        view.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);

        showJunkClean = AppPreferences.getInstance().isToggled();
        // The preference-derived value is written to the shared LiveData before observing, so the
        // first delivery to the observer sets up the center view.
        CleanViewModel.INSTANCE.getCleanStatusData().setValue(KeyedStrings.decrypt(showJunkClean ? "" : ""));
        // Tied to the view lifecycle, so the observer is removed when the view is destroyed and
        // added again on the next creation.
        CleanViewModel.INSTANCE.getCleanStatusData().observe(getViewLifecycleOwner(), s -> {
            showJunkClean = TextUtils.equals(s, KeyedStrings.decrypt(""));
            initCenterView();
        });
    }

    private void initCenterView() {
        String json;
        // Each branch sets the animation asset, the gradients, the status text style and whether
        // the progress label and small image show.
        if (showJunkClean) {
            json = KeyedStrings.decrypt("");
            ViewBackgrounds.setGradientBackground(getActivity(), rootLayout, R.color.bu, R.color.bt);
            ViewBackgrounds.setCornerGradientBackground(getActivity(), topBg, new int[]{}, R.color.bu, R.color.bt);
            ViewBackgrounds.setRoundedBackground(getActivity(), tv_status, 33, com.mbridge.msdk.R.color.white, R.color.bv, 3, true, R.color.h2);
            tv_status.setTextColor(getResources().getColor(R.color.bs));
            tv_status.setText(getString(R.string.h3));
            tv_progress.setVisibility(View.GONE);
            smallBoostImage.setVisibility(View.GONE);
        } else {
            json = KeyedStrings.decrypt("");
            ViewBackgrounds.setGradientBackground(getActivity(), rootLayout, R.color.b2, R.color.b2);
            ViewBackgrounds.setRoundedBackground(getActivity(), tv_status, 33, com.mbridge.msdk.R.color.white, R.color.b4, 3, true, R.color.h2);
            ViewBackgrounds.setCornerGradientBackground(getActivity(), topBg, new int[]{}, R.color.b2, R.color.b1);
            tv_status.setTextColor(getResources().getColor(R.color.b3));
            tv_status.setText(getString(R.string.aq));
            // nextInt(60) yields 0 to 59, so the number is 10 to 69; for example 25 gives 35.
            // Addition happens before the string join because evaluation runs left to right.
            tv_progress.setText(new Random().nextInt(60) + 10 + KeyedStrings.decrypt(""));
            tv_progress.setVisibility(View.VISIBLE);
            smallBoostImage.setVisibility(View.VISIBLE);
        }
        // Loaded synchronously on the calling thread before playing, so the composition is ready
        // when setComposition runs.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(getActivity(), json);
        mainAnim.setComposition(composition);
        // A count of -1 makes Lottie repeat forever, until onPause or onDestroy stops it.
        mainAnim.setRepeatCount(-1);
        mainAnim.playAnimation();
    }

    private void initMainContainer() {
        // Screen width minus 152 pixels, split three ways: on a 1080-pixel screen, (1080 - 56 -
        // 96) / 3 = 928 / 3 = 309 after integer division.
        int itemSize = (getContext().getResources().getDisplayMetrics().widthPixels - 56 - 96) / 3;
        for (ViewGroup group : actionBtn) {
            // The casts require the tiles to sit in a LinearLayout and bottomLayout in a
            // ConstraintLayout, or a ClassCastException is thrown.
            LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) group.getLayoutParams();
            itemParams.width = itemSize;
            itemParams.height = itemSize;
            group.setLayoutParams(itemParams);
        }
        ViewGroup.MarginLayoutParams bottomParams = (ConstraintLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomParams.leftMargin = 48;
        bottomParams.rightMargin = 48;
        bottomLayout.setLayoutParams(bottomParams);
    }


    private void refreshNoAdLayout() {
        // While not purchased, each call reports to analytics and shows the button; once
        // purchased, the button is hidden.
        if (noAdsBtn == null || !PurchaseStats.isPurchased()) {
            Analytics.reportFirstLaunch();
            if (noAdsBtn != null) {
                noAdsBtn.setVisibility(View.VISIBLE);
            }
        } else {
            noAdsBtn.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Removes any pending poll once the settings screen returns a result.
        if (requestCode == REQUEST_FILL_PERMISSION_SETTING) {

            if (handler != null) {
                handler.removeCallbacks(checkPermission);
            }
        }
    }

    // 跳转到具体的功能页面
    private void jumpToFunction(Activity activity, String entryId) {
        // Returns early when the fragment has no activity or the activity is closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        // The entry id goes along as an extra to whichever screen is chosen; each matched branch
        // also logs an analytics parameter.
        intent.putExtra(KeyedStrings.decrypt(""), entryId);
        if (entryId.equals(KeyedStrings.decrypt(""))) {
            Analytics.buildJsonParam(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
            intent.setClass(activity, GenScanActivity.class);
        } else if (entryId.equals(KeyedStrings.decrypt(""))) {
            Analytics.buildJsonParam(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
            intent.setClass(activity, JunkCleanActivity.class);
        } else if (entryId.equals(KeyedStrings.decrypt(""))) {
            Analytics.buildJsonParam(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
            intent.setClass(activity, GenScanActivity.class);
        }
        startActivityFromActivity(activity, intent);
    }

    @Override
    public void updateStatusInfo() {
        // Uses the same showJunkClean choice as initCenterView, so the text matches the current
        // look.
        tv_status.setText(showJunkClean ? R.string.h3 : R.string.aq);
    }

    @Override
    public void updateCheckJunkInfo(long size) {

    }

    @Override
    public void updateCheckInfo(long percent) {

    }

    public void playEndAnim() {

    }


    public void startScan() {

    }


    @OnClick(R.id.r6)
    public void noAdsClick(View view) {
        if (view.getId() == R.id.r6) {
            // Only non-premium taps are logged; premium users are sent to the result screen
            // instead of billing.
            if (!PurchaseStats.isPremium()) {
                Analytics.onEventWithValue(getActivity(), KeyedStrings.decrypt(""),
                        KeyedStrings.decrypt(""));
            }
            startActivityFromFragment(this, new Intent(getActivity(), PurchaseStats.isPremium() ? VipBillingResultActivity.class : VipBillingActivity.class));
        }
    }

    public void startClean() {
        // Cleaning goes through the storage permission path before the screen opens.
        checkFilePermission(KeyedStrings.decrypt(""));
    }

    public void startBoost() {
        // Boost opens the scan screen directly, with no permission step.
        Intent intent = new Intent(getActivity(), GenScanActivity.class);
        startActivityFromActivity(getActivity(), intent);
    }


    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void onResume() {
        super.onResume();
        mHomePresenter.updateStatusInfo();
        resetMainAnim();
        // Clears auto-start under the same ads-off condition, every time the fragment resumes.
        if (!settingHelper.isShowAdEnabled() && settingHelper.isAutoStartEnabled()) {
            settingHelper.setAutoStart(false);
        }
        refreshNoAdLayout();
    }

    @MainThread
    private void resetMainAnim() {
        // Restarts playback only if onPause had found it running.
        if (mainAnim != null && mMainAnimStart) {
            mainAnim.playAnimation();
        }
    }

    public void onPause() {
        super.onPause();
        // Records and pauses only a running animation, so a stopped one stays stopped on resume.
        if (mainAnim != null && mainAnim.isAnimating()) {
            mMainAnimStart = true;
            mainAnim.pauseAnimation();
        }
    }

    public void onDestroy() {
        // The presenter is released before detaching, then the subscribers are unregistered.
        mHomePresenter.release();
        mHomePresenter.detachView();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // onDestroyView runs first and its unbind sets mainAnim to null, so this check usually
        // skips the cancel.
        if (mainAnim != null) {
            mainAnim.cancelAnimation();
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The unbinder is null if the view was never created.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.ap, R.id.as, R.id.av, R.id.pj, R.id.a3u})
    public void onItemClick(View view) {
        String entryId = "";
        switch (view.getId()) {
            case R.id.ap:
                entryId = KeyedStrings.decrypt("");
                break;
            case R.id.as:
                entryId = KeyedStrings.decrypt("");
                break;
            case R.id.av:
                checkFilePermission(KeyedStrings.decrypt(""));
                return;
            case R.id.a3u:
            case R.id.pj:
                if (showJunkClean) {
                    entryId = KeyedStrings.decrypt("");
                } else {
                    entryId = KeyedStrings.decrypt("");
                }
                if (showJunkClean) {
                    checkFilePermission(entryId);
                    return;
                }
                break;
            default:
                entryId = KeyedStrings.decrypt("");
                break;
        }
        jumpToFunction(getActivity(), entryId);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BackgroundCheckEvent event) {
        initBackgroundCheck();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DelayedBackgroundCheckEvent event) {
        handler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Refreshes the no-ads button each time the fragment becomes visible to the user.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshNoAdLayout();
        }
    }

    /**
     * A null intent is ignored; the activity must be non-null, or startActivity throws.
     */
    public static void startActivityFromActivity(Activity activity, Intent intent) {
        Logger.d("");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public static void startActivityFromFragment(Fragment fragment, Intent intent) {
        Logger.d("");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

    /**
     * Started from the fragment, so the result comes back to this fragment's onActivityResult with
     * the given request code.
     */
    private static void startActivityForResultFromFragment(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }
}
