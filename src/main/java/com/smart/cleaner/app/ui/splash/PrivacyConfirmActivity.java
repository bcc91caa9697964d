/*
 * Runs a first-launch privacy consent screen that leads into a timed scan animation and then a
 * result view, before handing off to the main screen. onCreate either forwards to
 * SmartSplashActivity when a stored preference flag is set, or starts billing, inflates the
 * layout, binds views and fills in the estimated size. Each onResume slides the privacy panel up
 * from below until that slide has once completed. A ticked checkbox plus the open button lead
 * through a storage dialog and permission request to showScanLayout, which loops a Lottie
 * animation and runs a progress animator whose arrival at 1000 swaps in the result layout, from
 * which the result or skip button opens SmartMainActivity and finishes.
 */
package com.smart.cleaner.app.ui.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import app.log.DebugLog;
import app.remoteconfig.AppConfig2;
import app.context.Analytics;
import app.billing.BillingManager;
import bs.purchase.PurchaseStats;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.bytedance.applog.tracker.Tracker;
import com.safedk.android.utils.Logger;
import com.smart.cleaner.app.service.KeepAliveService;
import com.smart.cleaner.app.ui.base.BaseActivity;
import com.smart.cleaner.app.ui.largefile.StoragePermissionDialog;
import com.smart.cleaner.app.ui.main.SmartMainActivity;
import com.smart.cleaner.app.ui.permission.PermissionUI;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.data.memorymodel.MemoryManager;
import com.smart.cleaner.utils.PrefsManager;
import com.smart.cleaner.utils.StatusBarUtils;
import com.smart.cleaner.utils.ToastUtils;
import com.smart.cleaner.utils.ViewBackgrounds;
import com.smart.cleaner.utils.MemoryFormatter;
import com.smart.cleaner.utils.PackageUtils;
import com.tool.fast.smart.cleaner.R;

import java.util.Arrays;

public class PrivacyConfirmActivity extends BaseActivity {
    private static final String TAG = KeyedStrings.decrypt("");
    @BindView(R.id.rt)
    TextView openBtn;
    @BindView(R.id.so)
    LinearLayout privacyLayout;
    @BindView(R.id.bd)
    TextView adNotice;
    @BindView(R.id.xh)
    TextView scanResultOpenBtn;
    @BindView(R.id.fz)
    AppCompatCheckBox checkBox;
    @BindView(R.id.h3)
    TextView continueTip;
    @BindView(R.id.yr)
    TextView skip;
    @BindView(R.id.o_)
    TextView junkSize;
    @BindView(R.id.o9)
    LottieAnimationView junkScanningView;
    @BindView(R.id.sn)
    ViewGroup privacyConfirmLayout;
    @BindView(R.id.af)
    ViewGroup actStartScanningLayout;
    @BindView(R.id.ag)
    ViewGroup actStartScanResultLayout;
    @BindView(R.id.sy)
    ProgressBar progressbar;
    private Handler handler = new Handler();
    private Unbinder unbinder;
    private ValueAnimator mScanningAnim;
    private ValueAnimator valueAnimator;
    private ValueAnimator logoAnimator;
    /**
     * Last value delivered by the progress animator, on the 0 to 1000 scale it passes to the
     * progress bar.
     */
    private int mCurrentValue;
    private Runnable mAnimRunnable;
    /**
     * Set when the slide-in reaches translation 0; afterwards later onResume calls neither start
     * the logo animator nor push the panel back below its place.
     */
    private boolean mLogoAnimatorFinished;

    /**
     * Returns a byte count derived only from RAM usage: 1 GiB plus three quarters of used memory
     * (total minus available). For example, with 4 GiB total and 1 GiB available, used is 3 GiB
     * and the result is 1 GiB + 2.25 GiB = 3.25 GiB. Returns 0 when no memory info is available.
     */
    private long getMemory() {
        // Estimated size based on used memory
        ActivityManager.MemoryInfo memoryInfo = MemoryManager.INSTANCE.refreshMemoryInfo();

        if (memoryInfo != null) {
            double blockMem = (double) (memoryInfo.totalMem - memoryInfo.availMem);
            return 1024 * 1024 * 1024 + (long) (blockMem * 0.75);
        }
        return 0;
    }

    /**
     * The permission callback calls showScanLayout(true) whatever the outcome, so denied
     * permissions still move on to the scanning screen.
     */
    private void goAct() {
        PrefsManager.getInstance().putBoolean(KeyedStrings.decrypt(""), true);
        PermissionUI.requestPermissions(this, java.util.Arrays.asList(
                KeyedStrings.decrypt("")), (deniedPermissions, permissionPermanentlyDenied, allGranted) -> showScanLayout(true));
    }

    private void initView() {
        String adNoticeStr = getString(R.string.tt);
        SpannableString spannableString = new SpannableString(adNoticeStr);
        // The underline span covers the whole string, from 0 to its full length.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        adNotice.setText(spannableString);

        // The byte count from getMemory is split into two strings that become the format arguments
        // of an HTML string resource.
        String[] memorySize = MemoryFormatter.getSizeParts(getMemory());
        junkSize.setText(Html.fromHtml(getString(R.string.mg, memorySize[0], memorySize[1])));
        // Ticking the box gives the open button a gradient background and hides the tip; unticking
        // gives it a flat single-color background and shows the tip again. The click handler
        // checks isChecked on its own, so this listener only changes appearance and sends
        // analytics.
        checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            Tracker.onCheckedChanged(compoundButton, isChecked);
            if (isChecked) {
                Analytics.sendEventByKey(getApplicationContext(), KeyedStrings.decrypt(""));
                ViewBackgrounds.setCornerGradientRippleBackground(PrivacyConfirmActivity.this, openBtn,
                        new int[]{30, 30, 30, 30},
                        R.color.bu, R.color.bt, true, R.color.h2);
                continueTip.setVisibility(View.INVISIBLE);
            } else {
                Analytics.sendEventByKey(getApplicationContext(), KeyedStrings.decrypt(""));
                ViewBackgrounds.setCornerGradientRippleBackground(PrivacyConfirmActivity.this, openBtn,
                        new int[]{30, 30, 30, 30},
                        R.color.b0, R.color.b0, false, R.color.h2);
                continueTip.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The callback is registered before init, so purchase states refreshed during or after init
     * reach PurchaseStats.
     */
    private void performBilling() {
        BillingManager.setCallback(new BillingManager.PurchaseCallback() {
            @Override
            public void onPurchasesRefreshed(boolean premium, boolean trialPremium) {
                super.onPurchasesRefreshed(premium, trialPremium);
                PurchaseStats.record(premium, trialPremium);
            }
        });
        BillingManager.init(getApplicationContext());
    }

    /**
     * Left empty without calling super, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Returns early when PackageUtils.isActivityGone reports true, so views are not touched after
     * the activity is finished.
     */
    private void showScanLayout(boolean animation) {
        if (PackageUtils.isActivityGone(this)) {
            return;
        }
        privacyConfirmLayout.setVisibility(View.GONE);
        actStartScanningLayout.setVisibility(View.VISIBLE);
        if (animation) {
            startScanAnim(true);
        }
    }

    private void showScanResultLayout() {
        actStartScanningLayout.setVisibility(View.GONE);
        actStartScanResultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Slides privacyLayout from one layout-height below its place up to 0. The global layout
     * listener keeps resetting translationY to the height until the slide finishes, so the panel
     * stays hidden below while layout passes run.
     */
    private void showSplashAnimation() {
        if (PackageUtils.isActivityGone(this)) {
            return;
        }

        privacyLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (!mLogoAnimatorFinished) {
                privacyLayout.setTranslationY(privacyLayout.getHeight());
            }
        });

        if (logoAnimator != null && logoAnimator.isRunning()) {
            logoAnimator.cancel();
        }

        // The 0 to 1 values of logoAnimator are not read; it serves only as a 500 ms pause whose
        // end listener starts the actual slide.
        logoAnimator = ValueAnimator.ofFloat(0f, 1f);
        logoAnimator.setDuration(500L);

        logoAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        // Skipped once the slide has completed, so returning to the screen does not replay it.
        if (!mLogoAnimatorFinished) {
            logoAnimator.start();
        }

        logoAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // unbind in onDestroy can null privacyLayout before the animator ends, hence the
                // null check.
                if (PrivacyConfirmActivity.this.privacyLayout == null || PackageUtils.isActivityGone(PrivacyConfirmActivity.this)) {
                    return;
                }

                DebugLog.log(KeyedStrings.decrypt(""), KeyedStrings.decrypt("") + privacyLayout.getHeight());
                // Animates translation from the full height down to 0, e.g. a 400 px panel moves
                // 400 to 0 over 500 ms.
                ValueAnimator hideAnim = ValueAnimator.ofFloat(privacyLayout.getHeight(), 0);
                hideAnim.setDuration(500);
                hideAnim.setInterpolator(new LinearInterpolator());
                hideAnim.addUpdateListener(animation1 -> {

                    final float value = (Float) animation1.getAnimatedValue();

                    DebugLog.log(KeyedStrings.decrypt(""), KeyedStrings.decrypt("") + value);

                    if (PrivacyConfirmActivity.this.privacyLayout != null && !PackageUtils.isActivityGone(PrivacyConfirmActivity.this)) {
                        privacyLayout.setTranslationY(value);
                    }

                    // At fraction 1 the float evaluation is height + 1 * (0 - height), exactly 0f,
                    // so the final frame marks the slide finished; a cancelled slide never sets
                    // the flag.
                    if(value == 0) {
                        mLogoAnimatorFinished = true;
                    }
                });

                hideAnim.start();
            }
        });
    }

    /**
     * Progress runs through keyframes 0, 600 and 1000 over a remotely configured duration
     * defaulting to 4000 ms. With a linear interpolator the keyframes sit at fractions 0, 0.5 and
     * 1, so at the default 600 is reached at 2000 ms and 1000 at 4000 ms.
     */
    private void startLoadAnim() {
        progressbar.setVisibility(View.VISIBLE);

        valueAnimator = ValueAnimator.ofInt(0, 600, 1000);
        valueAnimator.setDuration(AppConfig2.getLong(KeyedStrings.decrypt(""), 4000L));

        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(animation -> {

            if (PackageUtils.isActivityGone(PrivacyConfirmActivity.this)) {
                return;
            }

            mCurrentValue = (int) animation.getAnimatedValue();
            progressbar.setProgress(mCurrentValue);
            // At 1000 the result layout replaces the scanning layout and both the progress
            // animator and the Lottie loop stop.
            if (mCurrentValue >= 1000) {
                showScanResultLayout();
                valueAnimator.cancel();
                junkScanningView.cancelAnimation();
            }
        });

        valueAnimator.start();
    }

    /**
     * Loads a Lottie composition synchronously from an asset path and loops it indefinitely; the
     * progress animator starts even when the composition fails to load.
     */
    private void startScanAnim(boolean isLottie) {
        // 显示扫描
        com.airbnb.lottie.LottieComposition composition = com.airbnb.lottie.LottieComposition.Factory.fromFileSync(PrivacyConfirmActivity.this, KeyedStrings.decrypt(""));
        if (junkScanningView != null && composition != null) {
            junkScanningView.setComposition(composition);
            junkScanningView.setRepeatCount(LottieDrawable.INFINITE);
            junkScanningView.playAnimation();
        }
        startLoadAnim();
    }

    /**
     * Stops the animators so their update listeners stop firing after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (junkScanningView != null && junkScanningView.isAnimating()) {
            junkScanningView.cancelAnimation();
        }
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        if (logoAnimator != null) {
            logoAnimator.cancel();
        }
        if (handler != null && mAnimRunnable != null) {
            handler.removeCallbacks(mAnimRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showSplashAnimation();
    }

    /**
     * One handler for the four clickable views, dispatched by view id from the ButterKnife
     * binding.
     */
    @OnClick({R.id.rt, R.id.bd, R.id.xh, R.id.yr})
    public void onClick(View view) {
                                                        int id = view.getId();
        switch (id) {
            // Opens a URI through an implicit intent; any exception, such as no activity able to
            // handle it, is swallowed.
            case R.id.bd:
                try {
                    Intent intent = new Intent(KeyedStrings.decrypt(""));
                    intent.setData(Uri.parse(KeyedStrings.decrypt("")));
                    startActivityLogged(this, intent);
                } catch (Exception e) {
                    // ignore
                }
                break;
            case R.id.rt:
                Analytics.sendEventByKey(getApplicationContext(), KeyedStrings.decrypt(""));
                // Consent is enforced here: without the tick only a toast appears, and with it the
                // storage dialog's listener leads into goAct.
                if (checkBox.isChecked()) {
                    StoragePermissionDialog storagePermissionDialog = StoragePermissionDialog.Companion.create();
                    storagePermissionDialog.setStoragePermissionListener(() -> {
                        Analytics.sendEventByKey(getApplicationContext(), KeyedStrings.decrypt(""));
                        goAct();
                    });
                    storagePermissionDialog.show(getSupportFragmentManager(), KeyedStrings.decrypt(""));
                } else {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.r7));
                }
                break;
            // The result and skip buttons both open SmartMainActivity and finish, so this screen
            // does not stay on the back stack; they differ only in the extras they send.
            case R.id.xh:
                Analytics.sendEventByKey(getApplicationContext(), KeyedStrings.decrypt(""));
                Intent intent = new Intent(PrivacyConfirmActivity.this, SmartMainActivity.class);
                intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
                intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
                startActivityLogged(this, intent);
                finish();
                break;
            case R.id.yr:
                Analytics.sendEventByKey(getApplicationContext(), KeyedStrings.decrypt(""));
                Intent intentSkip = new Intent(PrivacyConfirmActivity.this, SmartMainActivity.class);
                intentSkip.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
                startActivityLogged(this, intentSkip);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        ContextCompat.startForegroundService(this, new Intent(this, KeepAliveService.class));
        super.onCreate(savedInstanceState);
        StatusBarUtils.applyStatusBarStyle(this, true);

        // When the flag is set, the incoming extras go to SmartSplashActivity and this activity
        // finishes before any layout is inflated. onDestroy then runs with unbinder still null,
        // which its null check covers.
        if (PrefsManager.getInstance().getBooleanWithDefault(KeyedStrings.decrypt(""), false)) {
            Intent intent = new Intent(PrivacyConfirmActivity.this, SmartSplashActivity.class);
            intent.putExtras(getIntent());
            startActivityLogged(this, intent);
            finish();
            return;
        }
        performBilling();
        Analytics.sendEventByKey(getApplicationContext(), KeyedStrings.decrypt(""));

        // Binding must come before initView, which uses checkBox, adNotice, junkSize and openBtn.
        setContentView(R.layout.av);
        unbinder = ButterKnife.bind(this);
        initView();
    }

    /**
     * Logs the call and then starts the intent; a null intent is dropped instead of being passed
     * to startActivity.
     */
    public static void startActivityLogged(Activity p0, Intent p1) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (p1 == null) {
            return;
        }
        p0.startActivity(p1);
    }

}
