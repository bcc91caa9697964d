/*
 * Shows the screen reached after a cleaning feature finishes. It reads the mode and result text
 * from the intent and plays a check-mark animation. When that ends, it moves the header into a
 * compact layout that shows the result text and a close button. Below, a list holds up to five
 * shuffled suggestion cards picked from device state. onCreate runs initData before initView
 * because the title and text depend on mCleanMode. It also counts launches up to a remote limit
 * and may open the billing guide on the second.
 */
package com.smart.cleaner.app.ui.cleanresult;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import app.ads.AdManager;
import app.ads.RemoteConfigUtil;
import app.context.Analytics;
import io.reactivex.disposables.Disposable;
import app.prefs.AppPreferences;
import bs.purchase.PurchaseStats;
import app.remoteconfig.AppConfig2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import bs.storage.StorageInfo;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.safedk.android.utils.Logger;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.base.ToolBarActivity;
import com.smart.cleaner.app.ui.cool.CpuTempMonitor;
import com.smart.cleaner.app.ui.saver.PowerMonitor;
import com.smart.cleaner.data.memorymodel.MemoryManager;
import com.smart.cleaner.utils.DeviceUtils;
import com.smart.cleaner.utils.MemoryFormatter;
import com.smart.cleaner.utils.PackageUtils;
import com.smart.cleaner.utils.PermissionUtils;
import com.smart.cleaner.utils.PrefsManager;
import com.smart.cleaner.utils.StatusBarUtils;
import com.smart.cleaner.vip.billing.activity.VipBillingGuideActivity;
import com.tool.fast.smart.cleaner.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CleanResultActivity extends ToolBarActivity {

    /**
     * Mode codes passed as the int extra under EXTRA_CLEAN_MODE. They pick the title, the result
     * text and which suggestion cards are left out.
     */
    public static final int CLEAN_MODE_JUNK_CLEAN = 0;
    public static final int CLEAN_MODE_PHONE_BOOST = 1;
    public static final int CLEAN_MODE_CPU_COOLER = 2;
    public static final int CLEAN_MODE_BATTERY_SAVER = 3;
    public static final int CLEAN_MODE_LARGE_FILE = 4;
    public static final int CLEAN_MODE_SECURITY = 5;
    public static final int CLEAN_MODE_DUPLICATE_PHOTO = 6;
    /**
     * Intent extra keys shared with the screens that start this activity.
     */
    public static final String EXTRA_CLEAN_MODE = KeyedStrings.decrypt("");
    public static final String EXTRA_JUNK_CLEAN_INFO = KeyedStrings.decrypt("");
    public static final String EXTRA_CLEAN_RESULT_TITLE = KeyedStrings.decrypt("");
    
    private static final String TAG = CleanResultActivity.class.getSimpleName();

    @BindView(androidx.legacy.preference.R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Text shown in mScanResult. It is filled per mode by initData.
     */
    private String mJunkCleanInfo;

    private int mCleanMode;
    private FeatureGuideAdapter guideAdapter;

    @BindView(R.id.uh)
    LinearLayout mRootContainer;
    @BindView(R.id.ed)
    RelativeLayout mInfoContainer;
    @BindView(R.id.mg)
    LottieAnimationView mIcYes;
    @BindView(R.id.xd)
    TextView mScanResult;
    @BindView(R.id.a1m)
    Toolbar mToolbar;
    @BindView(R.id.bm)
    ViewGroup mAdContainer;
    /**
     * Holds the 10 ms timer from showResultInfoWithAnimation. It is disposed in onStop so the
     * layout change is not run on a stopped screen.
     */
    private Disposable mDisposable;
    @BindView(R.id.ks)
    FrameLayout flWrapper;
    @BindView(R.id.gp)
    ImageView close_btn;

    /**
     * A title extra in the intent wins over the mode. Without one, each mode has its own string,
     * and CLEAN_MODE_DUPLICATE_PHOTO or an unknown mode keeps the R.string.mb default.
     */
    private String getResultTitle() {

        String title = getString(R.string.mb);
        if (this.getIntent() != null && this.getIntent().hasExtra(EXTRA_CLEAN_RESULT_TITLE)) {
            title = this.getIntent().getStringExtra(EXTRA_CLEAN_RESULT_TITLE);
        } else {
            switch (mCleanMode) {
                case CLEAN_MODE_JUNK_CLEAN:
                    title = getString(R.string.mb);
                    break;
                case CLEAN_MODE_PHONE_BOOST:
                    title = getString(R.string.au);
                    break;
                case CLEAN_MODE_CPU_COOLER:
                    title = getString(R.string.av);
                    break;
                case CLEAN_MODE_BATTERY_SAVER:
                    title = getString(R.string.at);
                    break;
                case CLEAN_MODE_LARGE_FILE: {
                    title = getString(R.string.ms);
                    break;
                }
                case CLEAN_MODE_SECURITY: {
                    title = getString(R.string.t6);
                    break;
                }
            }
        }
        return title;
    }

    /**
     * A missing mode extra falls back to junk clean. Junk clean prefixes the given text with
     * R.string.gt, or uses R.string.m_ when it is empty. Security ignores the extra, and the other
     * known modes show it as is. An unknown mode leaves the text null.
     */
    private void initData() {
        final Intent intent = getIntent();
        if (intent != null) {
            mCleanMode = intent.getIntExtra(EXTRA_CLEAN_MODE, CLEAN_MODE_JUNK_CLEAN);
            switch (mCleanMode) {
                case CLEAN_MODE_JUNK_CLEAN:
                    String junkCleanInfo = intent.getStringExtra(EXTRA_JUNK_CLEAN_INFO);
                    if (!junkCleanInfo.isEmpty()) {
                        mJunkCleanInfo = getString(R.string.gt) + " " + junkCleanInfo;
                    } else {
                        mJunkCleanInfo = getString(R.string.m_);
                    }

                    break;
                case CLEAN_MODE_PHONE_BOOST:
                    mJunkCleanInfo = intent.getStringExtra(EXTRA_JUNK_CLEAN_INFO);
                    break;
                case CLEAN_MODE_CPU_COOLER:
                    mJunkCleanInfo = intent.getStringExtra(EXTRA_JUNK_CLEAN_INFO);
                    break;
                case CLEAN_MODE_BATTERY_SAVER:
                    mJunkCleanInfo = intent.getStringExtra(EXTRA_JUNK_CLEAN_INFO);
                    break;
                case CLEAN_MODE_LARGE_FILE:
                case CLEAN_MODE_DUPLICATE_PHOTO:
                    mJunkCleanInfo = intent.getStringExtra(EXTRA_JUNK_CLEAN_INFO);
                    break;
                case CLEAN_MODE_SECURITY:
                    mJunkCleanInfo = getString(R.string.oj);
                    break;
            }
        }

        // The count only grows while below the remote limit, so it stays at the limit from then
        // on. showIAD reads it right after.
        if (AppPreferences.getInstance().getLaunchCount() < AppConfig2.getLaunchCountLimit()) {
            AppPreferences.getInstance().incrementLaunchCount();
        }
    }

    /**
     * The composition is loaded synchronously. If it cannot be loaded, the result is posted to
     * show without the check-mark animation.
     */
    private void initIconYes() {
        final LottieComposition lottieComposition = LottieComposition.Factory.fromFileSync(this, KeyedStrings.decrypt(""));
        mIcYes.setComposition(lottieComposition);
        if (lottieComposition == null) {
            // the check mark's (hidden) animation asset can't be had: the result shows without it
            mIcYes.post(this::showResultInfoWithAnimation);
        }
        // Once the animation ends: if the ad manager reports a block, the ad is dismissed and the
        // result waits 1 s, otherwise the result shows at once. Any exception is swallowed, and
        // the result then stays hidden.
        mIcYes.addAnimatorListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    if (AdManager.INSTANCE.isBlocked(CleanResultActivity.this, RemoteConfigUtil.fetchPromotionText())) {
                        AdManager.INSTANCE.dismissAd(CleanResultActivity.this, RemoteConfigUtil.fetchPromotionText());
                        mIcYes.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showResultInfoWithAnimation();
                            }
                        }, 1000L);
                    } else {
                        showResultInfoWithAnimation();
                    }
                } catch (Exception ignored) {}
            }
        });
    }

    /**
     * ButterKnife.bind has to follow setContentView and come before initIconYes, which uses
     * mIcYes. The top padding equals the status-bar height because onCreate asks for an immersive
     * status bar. The cards are built 150 ms later.
     */
    private void initView() {
        setContentView(R.layout.a8);
        ButterKnife.bind(this);
        initIconYes();
        initActionBar(mToolbar, getResultTitle());
        findViewById(R.id.ui).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        this.mRecyclerView.postDelayed(this::initGuide, 150L);

    }

    /**
     * Acts only once the close button is visible, that is after showResultInfoWithAnimation. It
     * hides the wrapper and the button, shows the list and rebuilds the cards.
     */
    private void showGuideCard() {
        if (this.close_btn.getVisibility() == View.VISIBLE) {
            this.flWrapper.setVisibility(View.GONE);
            this.close_btn.setVisibility(View.GONE);
            this.mRecyclerView.setVisibility(View.VISIBLE);
            this.mRecyclerView.postDelayed(this::initGuide, 150L);
        }
    }

    /**
     * Fires only when the count is exactly 2. Because initData runs first and caps the count, this
     * is the launch that raised it to 2.
     */
    private void showIAD() {
        if (AppPreferences.getInstance().getLaunchCount() == 2) {
            showVIPBillingAct();
        }
    }

    /**
     * A 10 ms timer moves the work to the main thread. The change bounds (not applied to
     * mScanResult) and then a fade run in order over 750 ms each. They shrink the info container
     * to 160 dp and move the check mark to a 100 dp square at the left with a 10 dp margin.
     */
    private void showResultInfoWithAnimation() {
        try {
            mDisposable = Observable.timer(10, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Long aLong) -> {
                TransitionSet set = new TransitionSet();
                set.addTransition(new ChangeBounds()
                        .excludeTarget(mScanResult, true))
                        .addTransition(new Fade())
                        .setOrdering(TransitionSet.ORDERING_SEQUENTIAL);

                set.setDuration(750L);

                TransitionManager.beginDelayedTransition(mRootContainer, set);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mInfoContainer.getLayoutParams();
                layoutParams.height = DeviceUtils.dpToPx(this, 160);
                mInfoContainer.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIcYes.getLayoutParams();
                lp.height = DeviceUtils.dpToPx(this, 100);
                lp.width = DeviceUtils.dpToPx(this, 100);
                lp.leftMargin = DeviceUtils.dpToPx(this, 10);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                // Text and close button show only in this step, and showGuideCard relies on
                // close_btn being visible.
                mScanResult.setText(mJunkCleanInfo);
                mScanResult.setVisibility(View.VISIBLE);
                close_btn.setVisibility(View.VISIBLE);
            });
        } catch (Exception ignored) {}
    }

    /**
     * Opens the billing guide and logs an event only when the purchase stats enable that flag.
     */
    private void showVIPBillingAct() {
        if (PurchaseStats.isEnabled(KeyedStrings.decrypt(""))) {
            startActivityLogged(this, new Intent(this, VipBillingGuideActivity.class));
            Analytics.onEventWithValue(this, KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
        }
    }

    /**
     * Cards are added when they apply. Boost is left out in boost mode or after a recent prompt.
     * Junk is offered when not in junk mode and at least 3 minutes (180000 ms) have passed since
     * the last clean. Battery needs 1 to 49 percent outside battery mode, and cooling needs a
     * temperature above 30 outside cooler mode.
     */
    public List<FeatureGuideItem> getGuideFeatures() {
        List<FeatureGuideItem> features = new ArrayList<>();
        if (mCleanMode != CLEAN_MODE_PHONE_BOOST && !AppPreferences.getInstance().isRecentPrompt()) {
            final int runningApkCount = MemoryManager.SECONDARY_INSTANCE.getRunningApps().size();
            String desc = getString(R.string.up);
            if (runningApkCount > 0) {
                // Starts the text with the running-app count, for example 4 followed by
                // R.string.v2.
                desc = runningApkCount + getString(R.string.v2);
            }
            features.add(new FeatureGuideItem(desc, 1, R.drawable.ns, getString(R.string.uq), 1));
        }

        long currentTime = (new Date()).getTime();
        long lastCleanTime = AppPreferences.getInstance().getLastCleanTime();
        if (mCleanMode != CLEAN_MODE_JUNK_CLEAN &&  currentTime - lastCleanTime > 180000) {
            long av = StorageInfo.getInstance(this).getAvailableBytes();
            String desc = getString(R.string.ux);
            if (av > 0) {
                String[] parts = MemoryFormatter.getSizeParts(av);
                // Joins the number and unit parts of the free bytes between two strings.
                desc = getString(R.string.uw) + parts[0] + parts[1] + getString(R.string.v6);
            }
            features.add(new FeatureGuideItem(desc, 1, R.drawable.ny, getString(R.string.uy), 0));
        }

        if (!PrefsManager.getInstance().getBoolean(KeyedStrings.decrypt(""))) {
            features.add(new FeatureGuideItem(getString(R.string.uz), 1, R.drawable.nv, getString(R.string.v0), 3));
        }
        if (!PermissionUtils.isNotificationListenerEnabled(this)) {
            features.add(new FeatureGuideItem(getString(R.string.v3), 1, R.drawable.nw, getString(R.string.v4), 5));
        }

        final PowerMonitor batteryManager = PowerMonitor.getInstance();
        int levelPercent = batteryManager.getLevelPercent();
        if (levelPercent > 0 && levelPercent < 50 && mCleanMode != CLEAN_MODE_BATTERY_SAVER) {
            features.add(new FeatureGuideItem(getString(R.string.un, levelPercent), 1, R.drawable.nr, getString(R.string.uo), 6));
        }

        final float cpuTemp = CpuTempMonitor.getInstance().getCpuTemp();
        if ((int) cpuTemp > 30 && mCleanMode != CLEAN_MODE_CPU_COOLER) {
            features.add(new FeatureGuideItem(getString(R.string.v_), 1, R.drawable.nt, getString(R.string.va), 7));
        }

        // These three cards are always added, so the list is never empty and the size check below
        // always passes.
        features.add(new FeatureGuideItem(getString(R.string.v8), 1, R.drawable.nx, getString(R.string.v7), 8));
        features.add(new FeatureGuideItem(getString(R.string.uu), 1, R.drawable.nu, getString(R.string.uv), 9));

        features.add(new FeatureGuideItem(getString(R.string.ul), 1, R.drawable.nq, getString(R.string.um), 12));

        // The shuffle comes before the fixed slots so the ad card (type 0) stays first and the
        // type-2 card second.
        Collections.shuffle(features);
        try {
            if (features.size() > 0) {
                if (!PurchaseStats.isPurchased()) {
                    features.add(0, new FeatureGuideItem(0));
                }

                if (PurchaseStats.isEnabled(KeyedStrings.decrypt(""))) {
                    features.add(1, new FeatureGuideItem(2));
                }
            }
        } catch (Exception ignored) {}

        // Keeps at most five. For example, 4 cards plus the ad and type-2 cards make 6, and the
        // list shows the two fixed ones and three shuffled. subList returns a view over the same
        // list.
        return features.size() >= 5 ? features.subList(0, 5) : features;
    }

    /**
     * Each call builds a new adapter from a fresh getGuideFeatures() and replays the layout
     * animation.
     */
    public void initGuide() {
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.guideAdapter = new FeatureGuideAdapter(this, getGuideFeatures());
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.z);
        mRecyclerView.setLayoutAnimation(controller);
        mRecyclerView.setAdapter(this.guideAdapter);
        mRecyclerView.scheduleLayoutAnimation();
    }

    @OnClick(R.id.gp)
    public void onClick(View search) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window is set up before the base class builds it.
        this.setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        initData();
        initView();
        showIAD();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && !PackageUtils.isActivityGone(this)) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the screen replays the check mark and runs its
        // end listener again.
        mIcYes.playAnimation();
    }

    @Override
    protected void onStop() {
        if (mDisposable != null) mDisposable.dispose();
        super.onStop();
    }


    /**
     * Logs the call, then starts the activity. A null intent is skipped after logging.
     */
    public static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        activity.startActivity(intent);
    }
}
