/*
 * Runs the launch screen: onCreate binds the views, reports launch-intent analytics, starts
 * billing, pre-requests a clean-result ad and plays a Lottie intro, then a progress bar. The
 * billing callback calls loadSplash, which requests the splash ad and sets defaultLoadIsFinish
 * once the request loads or fails. The progress bar's long first phase watches that flag: once the
 * flag is set and at least 3 s have passed, it switches to a 600 ms finishing phase. That phase
 * ends in showSplash, which shows the ad when ready. Every exit path calls goAct, which opens
 * SmartMainActivity and finishes this screen.
 */
package com.smart.cleaner.app.ui.splash;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import app.adcallback.AdCallback;
import app.ads.AdDailyGate;
import app.ads.AdManager;
import app.ads.RemoteConfigUtil;
import app.adcore.AdLoader;
import app.context.Analytics;
import app.billing.BillingManager;
import bs.purchase.PurchaseStats;
import app.remoteconfig.AppConfig2;
import app.tracking.EventTracker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.bytedance.applog.tracker.Tracker;
import com.safedk.android.utils.Logger;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.SmartCleanerApp;
import com.smart.cleaner.app.ui.base.BaseActivity;
import com.smart.cleaner.app.ui.main.SmartMainActivity;
import com.smart.cleaner.app.ui.newscene.NotificationHelper;
import com.smart.cleaner.utils.NotificationUtils;
import com.smart.cleaner.utils.PackageUtils;
import com.smart.cleaner.utils.ScreenshotUtils;
import com.smart.cleaner.utils.StatusBarUtils;
import com.tool.fast.smart.cleaner.R;

public class SmartSplashActivity extends BaseActivity {

    private static final String TAG = SmartSplashActivity.class.getSimpleName();
    private Handler handler = new Handler();

    private Runnable runnable = () -> {
        goAct();
        finish();
    };
    @BindView(R.id.z9)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.sy)
    ProgressBar progressbar;
    @BindView(R.id.d2)
    TextView appName;
    @BindView(R.id.ui)
    ViewGroup rootLayout;
    @BindView(R.id.e7)
    ImageView bgImage;
    private Unbinder unbinder;
    private ValueAnimator valueAnimator;
    /**
     * Last progress value written by the long phase, from 0 to 1000; the short finishing phase
     * starts from it.
     */
    private int mCurrentValue;
    /**
     * Computed once in initData. When true, loadSplash only sets defaultLoadIsFinish and
     * showSplash goes straight to goAct.
     */
    private boolean mNotLoadSplash;
    /**
     * Set when the splash ad request ends either way, or when loading is skipped. The progress
     * animation reads it to decide whether to cut the long phase short.
     */
    private boolean defaultLoadIsFinish;
    /**
     * Set when the ad is clicked. onAdClosed then does not navigate; onResume navigates instead
     * once the user returns.
     */
    private boolean splashAdClicked;

    /**
     * Logs the call before starting the activity; a null intent is ignored and nothing starts.
     */
    public static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Runs only when the launch intent has the checked extra. A notification id of 0 or less,
     * including the -1 default, cancels nothing, but the event string is reported in every case.
     */
    private void doRemindEvent() {
        if (getIntent() != null && getIntent().hasExtra(KeyedStrings.decrypt(""))) {
            int id = getIntent().getIntExtra(KeyedStrings.decrypt(""), -1);
            if (id > 0) {
                NotificationManagerCompat.from(SmartSplashActivity.this).cancel(id);
            }
            String event = getIntent().getStringExtra(KeyedStrings.decrypt(""));
            NotificationHelper.getInstance().reportEvent(this, event, false);
        }
    }

    /**
     * Forwards a string extra from the launch intent as the label of an analytics event, only when
     * the checked extra is present.
     */
    private void doWidgetEvent() {
        if (getIntent() != null && getIntent().hasExtra(KeyedStrings.decrypt(""))) {
            Analytics.sendEventWithLabel(this, KeyedStrings.decrypt(""), getIntent().getStringExtra(KeyedStrings.decrypt("")));
        }
    }

    private void goAct() {
        Intent intent = new Intent(this, SmartMainActivity.class);
        if (getIntent() != null) {
            // Absent extras become "", so the main activity always receives both keys.
            String cleanType = getIntent().hasExtra(KeyedStrings.decrypt("")) ? getIntent().getStringExtra(KeyedStrings.decrypt("")) : "";
            String jumpPage = getIntent().hasExtra(KeyedStrings.decrypt("")) ? getIntent().getStringExtra(KeyedStrings.decrypt("")) : "";
            intent.putExtra(KeyedStrings.decrypt(""), cleanType);
            intent.putExtra(KeyedStrings.decrypt(""), jumpPage);
        }
        SmartSplashActivity.startActivityLogged(this, intent);
        finish();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(KeyedStrings.decrypt(""))) {
                String showEvent = intent.getStringExtra(KeyedStrings.decrypt(""));
                if (!TextUtils.isEmpty(showEvent)) {
                    Analytics.sendEventByKey(getApplicationContext(), showEvent);
                }
            }
        }
        // Must run before performBilling, because the billing callback can reach loadSplash, which
        // reads this flag.
        mNotLoadSplash = notLoadSplash();
    }

    //lottie anim
    private void initSplashLottieView() {
        //load asset from lottie res
        LottieComposition composition = LottieCompositionFactory.fromAssetSync(this, KeyedStrings.decrypt(""))
                .getValue();
        // If the intro composition fails to load, the intro is skipped and the progress phase
        // starts at once.
        if (composition == null) {
            appName.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.VISIBLE);
            // Passing !defaultLoadIsFinish means that when the ad request already finished, only
            // the 600 ms finishing phase runs.
            startLoadAnim(!defaultLoadIsFinish);
            return;
        }
        lottieAnimationView.setComposition(composition);
        lottieAnimationView.playAnimation();
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end callback can arrive after the activity is gone, and then the bound views
                // must not be touched.
                if (PackageUtils.isActivityGone(SmartSplashActivity.this)) {
                    return;
                }
                appName.setVisibility(View.VISIBLE);

                progressbar.setVisibility(View.VISIBLE);
                startLoadAnim(!defaultLoadIsFinish);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //do-nothing
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private void initView() {
        initSplashLottieView();
    }

    private void loadCleanResultAd() {
        // The placement name for the clean-result ad comes from a remote-config value. The ad is
        // requested here, ahead of use, unless the feature is disabled or AdManager blocks that
        // placement.
        String trackPage = RemoteConfigUtil.fetchPromotionText();
        if (!AppConfig2.isCleanResultAdEnabled() || AdManager.INSTANCE.isBlocked(getApplicationContext(), trackPage)) {
            return;
        }
        AdManager.INSTANCE.requestAd(SmartCleanerApp.getContext(), trackPage);
    }

    private void loadSplash() {
        if (mNotLoadSplash) {
            defaultLoadIsFinish = true;
            return;
        }
        // A different event is logged depending on whether the launch came from outside the
        // launcher icon.
        if (notFromLaunchIcon()) {
            EventTracker.logEvent(getApplicationContext(), KeyedStrings.decrypt(""), null, null);
        } else {
            EventTracker.logEvent(getApplicationContext(), KeyedStrings.decrypt(""), null, null);
        }
        //request splash ad.
        AdLoader.getInstance(this).loadAd(KeyedStrings.decrypt(""), new AdCallback() {
            @Override
            public void onAdLoaded(String placementId, String platform) {
                super.onAdLoaded(placementId, platform);
                // Success and error both set the flag, so the progress bar never waits on a
                // request that has ended.
                defaultLoadIsFinish = true;
            }

            @Override
            public void onError(String placementId, String error) {
                super.onError(placementId,error);
                defaultLoadIsFinish = true;
            }
        });
    }

    //not launch by launcher
    private boolean notFromLaunchIcon() {
        // Only the presence of the extra matters, not its value.
        return getIntent() != null && getIntent().hasExtra(KeyedStrings.decrypt(""));
    }

    private boolean notLoadSplash() {
        // Launcher-icon launches always try the splash ad; other launches skip it only when the
        // daily gate refuses.
        return notFromLaunchIcon() && !AdDailyGate.shouldShowAd();
    }

    private void performBilling() {
        //billing manager
        BillingManager.setCallback(new BillingManager.PurchaseCallback() {
            @Override
            public void onPurchasesRefreshed(boolean isServiceReady, boolean isPremium) {
                super.onPurchasesRefreshed(isServiceReady, isPremium);
                PurchaseStats.record(isServiceReady, isPremium);
                // loadSplash is reached only from here, and only when the service is not ready.
                // Otherwise defaultLoadIsFinish stays false and the progress bar runs its full
                // configured duration, then goAct.
                if (!isServiceReady && !PackageUtils.isActivityGone(SmartSplashActivity.this)) {
                    loadSplash();
                }
            }
        });

        BillingManager.init(getApplicationContext());
    }

    private void showSplash() {
        if (mNotLoadSplash) {
            goAct();
            return;
        }

        AdManager.INSTANCE.prepareAd(this, KeyedStrings.decrypt(""), new AdCallback() {
            @Override
            public void onAdShown(String placementId, String platform) {
                super.onAdShown(placementId, platform);

                try {
                    // Only non-launcher launches are counted against the daily gate.
                    if (notFromLaunchIcon()) {
                        AdDailyGate.recordAdShown();
                        EventTracker.logEvent(getApplicationContext(), KeyedStrings.decrypt(""), null, null);
                    } else {
                        EventTracker.logEvent(getApplicationContext(), KeyedStrings.decrypt(""), null, null);
                    }
                    //rend bg
                    rootLayout.postDelayed(() -> {
                        if (PackageUtils.isActivityGone(SmartSplashActivity.this)) {
                            return;
                        }
                        Bitmap bitmap = ScreenshotUtils.captureView(rootLayout);
                        if (null == bitmap) {
                            return;
                        }
                        Drawable rst = ScreenshotUtils.toDrawable(SmartSplashActivity.this, bitmap);
                        if (null == rst) {
                            return;
                        }
                        bgImage.setVisibility(View.VISIBLE);
                        bgImage.setBackground(rst);
                    }, 1000L);
                } catch (Exception ignored) {
                }

            }

            @Override
            public void onAdClicked(String placementId, String platform, String message) {
                super.onAdClicked(placementId, platform, message);
                splashAdClicked = true;
            }

            @Override
            public void onAdClosed(String placementId, String error) {
                super.onAdClosed(placementId, error);
                //do not continue the jump
                if (splashAdClicked) return;
                goAct();
            }
        });

        // If no ad is ready, the user goes straight to the main screen. When an ad shows, tapping
        // the root layout skips it.
        if (AdLoader.getInstance(this).isAdReady(KeyedStrings.decrypt(""))) {
            AdLoader.getInstance(this).showAd(KeyedStrings.decrypt(""), rootLayout);

            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    goAct();
                }
            });
        } else {
            goAct();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //translucent
        setImmersiveStatusBar(true);
        // The immersive status bar is requested before super.onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.au);
        StatusBarUtils.setStatusBarLightMode(SmartSplashActivity.this, true);
        // Binding must precede initView, which uses the bound views right away.
        unbinder = ButterKnife.bind(this);
        initData();

        performBilling();

        loadCleanResultAd();

        doWidgetEvent();
        doRemindEvent();
        if (!AppConfig2.isNotificationDisabled()) {
            //show notify
            NotificationUtils.showNotification(getApplicationContext());
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the animator stops its update listeners from calling goAct or showSplash
        // after destruction.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }

        if (lottieAnimationView != null) {
            lottieAnimationView.cancelAnimation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Completes the navigation held back when the splash ad was clicked.
        if (splashAdClicked) {
            goAct();
        }
    }

    public void startLoadAnim(boolean advanceAnim) {
        if (advanceAnim) {
            // The three values are spread evenly over the duration, which comes from config with a
            // 16000 ms default. With linear timing at 16 s, 0 to 600 takes 8 s and 600 to 1000
            // takes 8 s, so at 4 s the value is 300.
            valueAnimator = ValueAnimator.ofInt(0, 600, 1000);
            valueAnimator.setDuration(AppConfig2.getLong(KeyedStrings.decrypt(""), 16000L));
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(animation -> {
                if (PackageUtils.isActivityGone(SmartSplashActivity.this)) {
                    return;
                }
                // Keeps the splash up for at least 3 s. This check runs before mCurrentValue is
                // updated, so the finishing phase starts from the previous frame's value.
                if (valueAnimator.getCurrentPlayTime() > 3000L && defaultLoadIsFinish) {
                    valueAnimator.cancel();
                    startLoadAnim(false);
                } else {
                    mCurrentValue = (int) animation.getAnimatedValue();
                    progressbar.setProgress(mCurrentValue);
                    // Reaching 1000 in the long phase means the ad never finished loading, so
                    // navigation happens without showing it.
                    if (mCurrentValue >= 1000) {
                        valueAnimator.cancel();
                        goAct();
                    }
                }
            });
        } else {
            // Finishes the bar in a fixed 600 ms whatever the distance: from 300, it covers 700
            // units in that time.
            valueAnimator = ValueAnimator.ofInt(mCurrentValue, 1000);
            valueAnimator.setDuration(600);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(animation -> {
                int progressValue = (int) animation.getAnimatedValue();
                if (PackageUtils.isActivityGone(SmartSplashActivity.this)) {
                    return;
                }
                progressbar.setProgress(progressValue);
                if (progressValue >= 1000) {
                    showSplash();
                }
            });
        }

        valueAnimator.start();
    }

}
