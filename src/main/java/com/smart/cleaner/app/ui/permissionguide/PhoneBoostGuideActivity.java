/*
 * Guides the user to grant the permission checked by PermissionUtils.hasUsageAccess, then moves
 * on. Tapping the allow button opens a settings screen for result, shows
 * AppUsageGuideWindowActivity over it after 500 ms, and polls the permission every 200 ms. Once
 * the permission is granted, the poll starts this activity again, and onNewIntent forwards to the
 * class named in the original launch extras. onResume cancels both timers and, if the permission
 * is already held, opens JunkCleanActivity and finishes. The two Disposable fields are shared by
 * gotoPermission, onResume and onDestroy, which dispose them so neither timer outlives the screen.
 */
package com.smart.cleaner.app.ui.permissionguide;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.log.DebugLog;
import app.context.Analytics;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.applog.tracker.Tracker;
import com.safedk.android.utils.Logger;
import com.smart.cleaner.app.ui.base.ToolBarActivity;
import com.smart.cleaner.app.ui.junkclean.JunkCleanActivity;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.utils.StatusBarUtils;
import com.smart.cleaner.utils.PackageUtils;
import com.smart.cleaner.utils.PermissionUtils;
import com.tool.fast.smart.cleaner.R;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class PhoneBoostGuideActivity
    extends ToolBarActivity
    implements View.OnClickListener
{

  private static final String TAG = PhoneBoostGuideActivity.class.getSimpleName();
  /**
   * Request code passed when the settings screen is opened for result.
   */
  private static final int REQUEST_USAGE_ACCESS_SETTINGS = 1;

  @BindView(R.id.ui)
  ViewGroup rootLayout;
  @BindView(R.id.f8)
  TextView allowBtn;
  @BindView(R.id.a1m)
  Toolbar mToolbar;

  /**
   * Class name read from the launch intent in onCreate; goAct loads it with Class.forName, and an
   * unknown name is caught so the screen simply finishes.
   */
  private String activityName = KeyedStrings.decrypt("");
  private String activityType = "";
  /**
   * Subscription of the 200 ms permission poll; it is disposed by the poll itself once the
   * permission is seen, and also by onResume and onDestroy.
   */
  private Disposable mPollDis;

  /**
   * Subscription of the one-shot 500 ms timer that opens the guide window.
   */
  private Disposable mGuideWinDis;

  private void gotoPermission()
  {
    // Proceeds only when an exported activity can handle this intent; otherwise a dialog is shown
    // instead of a launch that would fail.
    Intent settings = new Intent(KeyedStrings.decrypt(""));
    if (PermissionUtils.hasExportedActivity(this, settings)){
      Analytics.reportScanEvent(this);
      Intent intent = new Intent(KeyedStrings.decrypt(""));
      // Above API 28 the intent carries a data URI built from this package name; if no exported
      // activity accepts that form, the data is cleared so the plain screen opens instead.
      if (Build.VERSION.SDK_INT > 28){
        intent.setData(Uri.parse(KeyedStrings.decrypt("") + getPackageName()));
      }
      if (!PermissionUtils.hasExportedActivity(this, intent)) {
        intent.setData(null);
      }
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivityForResultLogged(this, intent, REQUEST_USAGE_ACCESS_SETTINGS);

      // show the guide window
      String guideText = getString(R.string.b8, getString(org.litepal.R.string.app_name));
      Intent guideWin = new Intent(this, AppUsageGuideWindowActivity.class);
      guideWin.putExtra(KeyedStrings.decrypt(""), guideText);
      // The delay lets the settings screen open first, so the guide window lands on top of it; the
      // window is skipped if this activity is already gone, and the timer disposes itself after
      // its single tick.
      mGuideWinDis = Observable.timer(500, TimeUnit.MILLISECONDS)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(v ->{
            if (!PackageUtils.isActivityGone(this)) {
              startActivityLogged(this, guideWin);
              overridePendingTransition(R.anim.a8, 0);
            }
            mGuideWinDis.dispose();
          });

      // No observeOn is set, so ticks run on RxJava's computation scheduler; when the permission
      // appears, this activity is started again to bring the user back, and the poll stops.
      mPollDis = Observable.interval(200, TimeUnit.MILLISECONDS)
          .subscribe(v -> {
            Log.d(TAG, KeyedStrings.decrypt(""));
            if (isPermissionGranted()){
              Log.d(TAG, KeyedStrings.decrypt(""));
              if (!PackageUtils.isActivityGone(this)) {
                Log.d(TAG, KeyedStrings.decrypt(""));

                startActivityLogged(this, new Intent(this, PhoneBoostGuideActivity.class));
              }
              mPollDis.dispose();
            }
          });
    }else{
      Analytics.reportNotifyEvent(this);
      // Single-button dialog shown when no settings screen can handle the request.
      new AlertDialog.Builder(this)
          .setMessage(R.string.qb)
          .setPositiveButton(com.tapjoy.sdk.R.string.ok, (dialog, which) -> {
            Tracker.onClick(dialog, which);
            dialog.dismiss();
          })
          .create().show();
    }
  }

  /**
   * Bound fields are usable only after ButterKnife.bind, which must follow setContentView; the
   * root is padded by the status bar height so content sits below the immersive status bar set in
   * onCreate.
   */
  private void initView(){
    setContentView(R.layout.ae);
    ButterKnife.bind(this);
    String title = getString(R.string.r2);
    initActionBar(mToolbar, title);

    int height = StatusBarUtils.getStatusBarHeight(this);
    rootLayout.setPadding(0, height, 0, 0);

    allowBtn.setOnClickListener(this);
  }

  /**
   * Returns false once PackageUtils.isActivityGone reports this activity gone, so the background
   * poll stops acting on a closed screen.
   */
  private boolean isPermissionGranted(){
    if (!PackageUtils.isActivityGone(this)) {
      return PermissionUtils.hasUsageAccess(this);
    }

    return false;
  }

  @Override
  public void onBackPressed() {
    // The caller receives RESULT_CANCELED when the user leaves with back.
    setResult(RESULT_CANCELED);
    super.onBackPressed();
  }

  @Override
  public void onClick(View v){
    Tracker.onClick(v);
    if (v == allowBtn){
      Analytics.reportBoostEvent(this);
      gotoPermission();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState){
    setImmersiveStatusBar(true);
    super.onCreate(savedInstanceState);
    initView();

    // These extras name the activity class and type that goAct forwards to after the permission is
    // granted.
    if (getIntent() != null) {
      activityName = getIntent().getStringExtra(KeyedStrings.decrypt(""));
      activityType = getIntent().getStringExtra(KeyedStrings.decrypt(""));
    }
  }

  @Override
  public void onDestroy(){
    if (mPollDis != null && !mPollDis.isDisposed()){
      mPollDis.dispose();
    }
    if (mGuideWinDis != null && !mGuideWinDis.isDisposed()){
      mGuideWinDis.dispose();
    }

    super.onDestroy();
  }

  @Override
  protected void onNewIntent(Intent intent){
    // Handles the relaunch from the poll: sets RESULT_OK and passes the new intent to goAct, which
    // reuses it as the intent for the target activity.
    super.onNewIntent(intent);
    DebugLog.log(TAG, KeyedStrings.decrypt(""));
    setResult(RESULT_OK);
    goAct(intent);
  }

  @Override
  protected void onResume(){
    super.onResume();
    DebugLog.log(TAG, KeyedStrings.decrypt(""));
    // Coming back to the screen cancels any pending guide timer and poll, so a later tap cannot
    // leave two of them running.
    if (mPollDis != null && !mPollDis.isDisposed()){
      mPollDis.dispose();
    }
    if (mGuideWinDis != null && !mGuideWinDis.isDisposed()){
      mGuideWinDis.dispose();
    }

    // If the permission was granted while in settings, go straight to JunkCleanActivity and close
    // with RESULT_OK.
    if (isPermissionGranted()){
      if (!PackageUtils.isActivityGone(this)) {
        Analytics.reportCleanEvent(this);
        Analytics.buildJsonParam(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
        startActivityLogged(this, new Intent(this, JunkCleanActivity.class));
        setResult(RESULT_OK);
        finish();
      }
    }
  }

  /**
   * Forwards only when the permission is held, retargeting the incoming intent to activityName
   * while keeping its extras and adding activityType; the activity finishes in every case,
   * including when the class is unknown.
   */
  private void goAct(Intent intent){
    if (PermissionUtils.hasUsageAccess(this)) {
      Analytics.reportCleanEvent(this);
      Analytics.buildJsonParam(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
      try {
        intent.setClass(this, Class.forName(activityName));
        intent.putExtra(KeyedStrings.decrypt(""), activityType);
        startActivityLogged(this, intent);
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      }
    }
    finish();
  }

  /**
   * A null intent is ignored and nothing is started.
   */
  public static void startActivityLogged(Activity activity, Intent intent) {
    Logger.d("");
    if (intent == null) {
      return;
    }
    activity.startActivity(intent);
  }

  /**
   * A null intent is ignored; otherwise the result comes back to fragmentActivity under the given
   * code.
   */
  public static void startActivityForResultLogged(FragmentActivity fragmentActivity, Intent intent, int code) {
    Logger.d("");
    if (intent == null) {
      return;
    }
    fragmentActivity.startActivityForResult(intent, code);
  }
}
