/*
 * Shows a guide screen after a cleaning task finishes, offering either the app lock or the
 * notification cleaner feature. onCreate reads the launch extras in initData, then initView builds
 * the view, whose title, images and texts depend on the clean mode and the guide mode. onStart
 * plays the check animation; when it ends, a short timer runs a layout transition that reveals the
 * result text and the offer. The button sends app lock mode to the lock screens, and sends
 * notification mode to the system notification access settings while two timers show a hint window
 * and poll for the grant. The three Disposable fields hold these timers and are disposed in
 * onResume and onStop.
 */
package com.smart.cleaner.app.ui.featureguide.feature;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.context.Analytics;
import app.prefs.AppPreferences;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.bytedance.applog.tracker.Tracker;
import com.safedk.android.utils.Logger;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.applock.gui.LockVerifyPasswordAct;
import com.smart.cleaner.app.ui.applock.gui.LockMasterAct;
import com.smart.cleaner.app.ui.base.ToolBarActivity;
import com.smart.cleaner.app.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.smart.cleaner.app.ui.permissionguide.AppUsageGuideWindowActivity;
import com.smart.cleaner.utils.DeviceUtils;
import com.smart.cleaner.utils.PackageUtils;
import com.smart.cleaner.utils.PermissionUtils;
import com.smart.cleaner.utils.PrefsManager;
import com.tool.fast.smart.cleaner.R;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class FeatureGuideActivity extends ToolBarActivity {

  private static final String TAG = FeatureGuideActivity.class.getSimpleName();

  /**
   * Intent extra key for the clean mode; its values are the CLEAN_MODE_ constants, read with a
   * default of 0 (junk clean).
   */
  public static final String EXTRA_CLEAN_MODE = KeyedStrings.decrypt("");

  public static final int CLEAN_MODE_JUNK_CLEAN = 0;
  public static final int CLEAN_MODE_PHONE_BOOST = 1;
  public static final int CLEAN_MODE_CPU_COOLER = 2;
  public static final int CLEAN_MODE_BATTERY_SAVER = 3;
  public static final int CLEAN_MODE_LARGE_FILE = 4;

  /**
   * Extra key for which feature the guide offers, read with a default of 0 (app lock).
   */
  public static final String GUIDE_MODE = KeyedStrings.decrypt("");
  public static final int GUIDE_APPLOCK_MODE = 0;
  public static final int GUIDE_NOTIFICATION_MODE = 1;

  /**
   * Extra holding the result text; for junk clean it gets a prefix, and for other modes it is
   * shown as given.
   */
  public static final String EXTRA_JUNK_CLEAN_INFO = KeyedStrings.decrypt("");

  /**
   * Request code passed when the notification access settings screen is opened.
   */
  private static final int REQUEST_NOTIF_ACCESS_SETTINGS = 2;

  @BindView(R.id.a1m)
  Toolbar mToolbar;
  @BindView(R.id.uh)
  LinearLayout mRootContainer;
  @BindView(R.id.ed)
  RelativeLayout mInfoContainer;
  @BindView(R.id.mf)
  ImageView ic_logo ;
  @BindView(R.id.mg)
  LottieAnimationView mIcYes;
  @BindView(R.id.xd)
  TextView mScanResult;
  @BindView(R.id.me)
  ImageView ic_content;
  @BindView(R.id.oq)
  LinearLayout linContent;
  @BindView(R.id.ua)
  RelativeLayout rlContent ;
  @BindView(R.id.a34)
  TextView tvTitle;
  @BindView(R.id.a32)
  TextView tvSubTitle;

  private int mCleanMode;
  // 0 , Applock
  // 1 , Notification
  private  int mGuideMode;
  /**
   * Text put into mScanResult once the animation ends; it stays null for unknown modes or when the
   * extra is missing in non-junk modes.
   */
  private String mJunkCleanInfo;
  /**
   * Poll that waits for notification access.
   */
  private Disposable mDis;
  /**
   * Timer that runs the reveal transition after the animation ends; disposed in onStop.
   */
  private Disposable mDisposable;
  /**
   * One-shot 500 ms timer that opens the hint window.
   */
  private Disposable mGuideWinDis;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initData();
    initView();
    Analytics.sendEventByKey(this, KeyedStrings.decrypt(""));
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A new intent reaching this instance, such as the relaunch from the permission poll, closes
    // it. finish() then opens the notification cleaner if access is now granted.
    finish();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Returning to the foreground, for example from the settings screen, stops the poll and any
    // pending hint timer, so polling ends once the user comes back.
    if (mDis != null && !mDis.isDisposed()) {
      mDis.dispose();
    }
    if (mGuideWinDis != null && !mGuideWinDis.isDisposed()){
      mGuideWinDis.dispose();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Plays the animation set up in initIconYes each time the activity starts; its end listener
    // triggers the reveal.
    mIcYes.playAnimation();
  }

  @Override
  protected void onStop() {
    // Cancels a pending reveal timer so it cannot change views after the activity stops.
    if (mDisposable != null) mDisposable.dispose();
    super.onStop();
  }

  private String getResultTitle() {
    // Falls back to the junk clean title for modes outside 0 to 4.
    String title = getString(R.string.mb);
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
      case CLEAN_MODE_LARGE_FILE:
        title = getString(R.string.ms);
        break;
    }
    return title;
  }

  private void gotoPermission() {
    // This intent is used only to check that an exported activity handles the action; a second
    // intent is built to launch it.
    Intent intent = new Intent(KeyedStrings.decrypt(""));
    if (PermissionUtils.hasExportedActivity(this, intent)) {
      Analytics.reportNotifyFinished(this);
      try {
        intent = new Intent(KeyedStrings.decrypt(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResultLogged(this, intent, REQUEST_NOTIF_ACCESS_SETTINGS);
      } catch (Exception exc) {
        Analytics.reportBoostFinished(this);
        new AlertDialog.Builder(this)
                .setMessage(R.string.qy)
                .setPositiveButton(com.tapjoy.sdk.R.string.ok, (dialog, which) -> {
                  Tracker.onClick(dialog, which);
                  dialog.dismiss();
                })
                .create()
                .show();
        return;
      }
      String message = getString(R.string.os, getString(org.litepal.R.string.app_name));
      Intent guideTipIntent = new Intent(FeatureGuideActivity.this, AppUsageGuideWindowActivity.class);
      guideTipIntent.putExtra(KeyedStrings.decrypt(""), message);
      // After 500 ms, on the main thread, opens the hint window over the settings screen unless
      // this activity is gone, then disposes its own timer.
      mGuideWinDis = Observable.timer(500, TimeUnit.MILLISECONDS)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(aLong -> {
                if (!PackageUtils.isActivityGone(FeatureGuideActivity.this)) {
                  startActivityLogged(this, guideTipIntent);
                  overridePendingTransition(R.anim.a8, 0);
                }
                mGuideWinDis.dispose();
              });

      // poll until notification access is granted, then reopen this guide
      mDis = Observable.interval(200, TimeUnit.MILLISECONDS)
              .subscribe(aLong -> {
                // Checks every 200 ms; with no observeOn, this runs on RxJava's computation
                // scheduler. The relaunch passes empty info and the current clean mode, so in junk
                // clean mode initData shows the fallback text.
                if (isPermissionGranted()) {
                  if (!PackageUtils.isActivityGone(this)) {
                    startActivityLogged(this,
                            showNotificationGuideActivity(getBaseContext(), "", mCleanMode));
                  }
                  // Stops polling after the first grant, so the guide is reopened once.
                  mDis.dispose();
                }
              });
    } else {
      // With no handler for the settings action, only the dialog is shown.
      Analytics.reportBoostFinished(this);
      new AlertDialog.Builder(this)
              .setMessage(R.string.qy)
              .setPositiveButton(com.tapjoy.sdk.R.string.ok, (dialog, which) -> {
                Tracker.onClick(dialog, which);
                dialog.dismiss();
              })
              .create()
              .show();
    }
  }

  private void initData() {
    Intent intent = getIntent();
    if (intent != null) {
      // Missing extras default to 0, which means junk clean and app lock mode.
      mCleanMode = intent.getIntExtra(EXTRA_CLEAN_MODE, 0);
      mGuideMode = intent.getIntExtra(GUIDE_MODE , 0);
      switch (mCleanMode) {
        case CLEAN_MODE_JUNK_CLEAN:
          String junkCleanInfo = intent.getStringExtra(EXTRA_JUNK_CLEAN_INFO);
          // Null or empty info falls back to a fixed string; otherwise a prefix string and a space
          // are placed before the info.
          if (junkCleanInfo == null || junkCleanInfo.isEmpty()) {
            mJunkCleanInfo = getString(R.string.m_);
          } else {
            mJunkCleanInfo = getString(R.string.gt) + " " + junkCleanInfo;
          }
          break;
        case CLEAN_MODE_PHONE_BOOST:
        case CLEAN_MODE_CPU_COOLER:
        case CLEAN_MODE_BATTERY_SAVER:
        case CLEAN_MODE_LARGE_FILE:
          // Other modes use the extra as given, which may be null.
          mJunkCleanInfo = intent.getStringExtra(EXTRA_JUNK_CLEAN_INFO);
          break;
        default:
          break;
      }
    }
  }

  private void initIconYes() {
    // Loads the animation synchronously from the app's assets on the calling thread, before the
    // end listener is attached.
    LottieComposition composition =
            LottieComposition.Factory.fromFileSync(this, KeyedStrings.decrypt(""));
    mIcYes.setComposition(composition);
    mIcYes.addAnimatorListener(
            new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Waits 100 ms after the animation ends, then on the main thread starts one
                // transition on mRootContainer: bounds changes first (excluding mScanResult), then
                // fades, run in sequence over 750 ms.
                mDisposable = Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                aLong -> {
                                  TransitionSet transitionSet = new TransitionSet();
                                  transitionSet
                                          .addTransition(new ChangeBounds().excludeTarget(mScanResult, true))
                                          .addTransition(new Fade())
                                          .setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
                                  transitionSet.setDuration(750);
                                  // beginDelayedTransition must come before the layout changes
                                  // below so that they are animated.
                                  TransitionManager.beginDelayedTransition(mRootContainer, transitionSet);

                                  LinearLayout.LayoutParams infoContainerLayoutParams =
                                          (LinearLayout.LayoutParams) mInfoContainer.getLayoutParams();
                                  // Letting the info container wrap its content, and shrinking the
                                  // icon to 100 dp at the left with a 20 dp margin, are the bounds
                                  // changes being animated; the views made visible fade in.
                                  infoContainerLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                  mInfoContainer.setLayoutParams(infoContainerLayoutParams);

                                  RelativeLayout.LayoutParams layoutParams =
                                          (RelativeLayout.LayoutParams) mIcYes.getLayoutParams();
                                  layoutParams.height = DeviceUtils.dpToPx(FeatureGuideActivity.this, 100);
                                  layoutParams.width = DeviceUtils.dpToPx(FeatureGuideActivity.this, 100);
                                  layoutParams.leftMargin = DeviceUtils.dpToPx(FeatureGuideActivity.this, 20);

                                  layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

                                  mScanResult.setText(mJunkCleanInfo);
                                  mScanResult.setVisibility(View.VISIBLE);
                                  linContent.setVisibility(View.VISIBLE);
                                  rlContent.setVisibility(View.VISIBLE);

                                });
              }
            });
  }

  private void initView() {
    setContentView(R.layout.ac);
    // Views must be bound before initActionBar and the mode switch use them.
    ButterKnife.bind(this);
    initActionBar(mToolbar, getResultTitle());
    // Unknown guide modes keep the layout's default images and texts.
    switch (mGuideMode){
          case GUIDE_APPLOCK_MODE:
            ic_content.setImageDrawable(getResources().getDrawable(R.drawable.g0));
            ic_logo.setImageDrawable(getResources().getDrawable(R.drawable.os));
            tvTitle.setText(getResources().getString(R.string.vx));
            tvSubTitle.setText(getResources().getString(R.string.w5));
          break;
          case GUIDE_NOTIFICATION_MODE:
          ic_content.setImageDrawable(getResources().getDrawable(R.drawable.fy));
          ic_logo.setImageDrawable(getResources().getDrawable(R.drawable.pe));
          tvTitle.setText(R.string.vz);
          tvSubTitle.setText(R.string.p5);
          break;
          default:
            break;
    }
    // Runs last, after binding, because it configures the bound mIcYes view.
    initIconYes();
  }

  private boolean isPermissionGranted() {
    // A gone activity always reports that access is not granted.
    if (!PackageUtils.isActivityGone(this)) {
      return PermissionUtils.isNotificationListenerEnabled(getBaseContext());
    } else {
      return false;
    }
  }

  /**
   * Builds the launch intent for app lock mode; mode is one of the CLEAN_MODE_ constants and info
   * is the result text.
   */
  public static Intent showAppLockGuideActivity(Context context, String info, int mode) {
    Intent intent = new Intent(context, FeatureGuideActivity.class);
    intent.putExtra(EXTRA_CLEAN_MODE, mode);
    intent.putExtra(GUIDE_MODE, GUIDE_APPLOCK_MODE);
    intent.putExtra(EXTRA_JUNK_CLEAN_INFO, info);
    return intent;
  }

  public static Intent showNotificationGuideActivity(Context context, String info, int mode) {
    Intent intent = new Intent(context, FeatureGuideActivity.class);
    intent.putExtra(EXTRA_CLEAN_MODE, mode);
    intent.putExtra(GUIDE_MODE, GUIDE_NOTIFICATION_MODE);
    intent.putExtra(EXTRA_JUNK_CLEAN_INFO, info);
    return intent;
  }

  @Override
  public void finish() {
    // Any finish in notification mode with access granted also marks the feature supported and
    // opens the notification cleaner; app lock mode just finishes.
    if (mGuideMode == GUIDE_NOTIFICATION_MODE){
      if (PermissionUtils.isNotificationListenerEnabled(this)){
        Analytics.reportHomeFinished(this);
        Analytics.buildJsonParam(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
        AppPreferences.getInstance().setFeatureSupported(true);
        startActivityLogged(this,
                new Intent(this, NotificationCleanerActivity.class));
      }
    }
    super.finish();
  }

  @OnClick(R.id.os)
  public void onCleanClick(View view) {
    Analytics.sendEventByKey(this, KeyedStrings.decrypt(""));
    switch (mGuideMode){
          case GUIDE_APPLOCK_MODE:
            Intent intent;
            // When the stored flag is true or unset, opens LockMasterAct; otherwise opens
            // LockVerifyPasswordAct with two extras.
            if (PrefsManager.getInstance().getBooleanWithDefault(KeyedStrings.decrypt(""), true)) {
              intent = new Intent(FeatureGuideActivity.this, LockMasterAct.class);
            } else {
              intent = new Intent(FeatureGuideActivity.this, LockVerifyPasswordAct.class);
              intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
              intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
            }
            startActivityLogged(this, intent);
            // The guide closes once a lock screen has been started.
            finish();
          break;
          case GUIDE_NOTIFICATION_MODE:
            Analytics.reportCleanFinished(this);
            // Notification mode stays open here; it closes through onNewIntent after the grant.
            gotoPermission();
          break;
          default:
            break;
    }


  }

  public static void startActivityLogged(Activity activity, Intent intent){
    // Writes a fixed debug log line, then starts the intent; a null intent is ignored.
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    activity.startActivity(intent);
  }

  public static void startActivityForResultLogged(FragmentActivity fragmentActivity, Intent intent, int requestCode){
    // Same as startActivityLogged but starts the activity for a result with the given request
    // code.
    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
    if (intent == null) {
      return;
    }
    fragmentActivity.startActivityForResult(intent, requestCode);
  }

}
