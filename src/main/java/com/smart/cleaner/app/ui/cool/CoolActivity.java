/*
 * Hosts the cooling screen: onCreate reads whether it was opened from a notification alert,
 * requests ads, sets up the toolbar, then either shows CoolFragment or, when no update is due,
 * opens CleanResultActivity and finishes. It stays registered on the default EventBus until
 * onDestroy, and each StatusColorEvent recolours the toolbar and status bar, which is how the
 * fragment's colour animation reaches the window. initView must run before showCoolerView, because
 * setStatusColor needs the toolbar that initView assigns.
 */
package com.smart.cleaner.app.ui.cool;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.ads.AdDisplayHelper;
import app.ads.AdManager;
import app.ads.RemoteConfigUtil;
import app.log.DebugLog;
import app.model.StatusColorEvent;
import app.prefs.AppPreferences;

import com.safedk.android.utils.Logger;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.SmartCleanerApp;
import com.smart.cleaner.app.ui.base.BaseActivity;
import com.smart.cleaner.app.ui.cleanresult.CleanResultActivity;
import com.smart.cleaner.utils.StatusBarUtils;
import com.tool.fast.smart.cleaner.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoolActivity extends BaseActivity
{
  private static final String TAG = KeyedStrings.decrypt("");
  /**
   * 30 × 60 × 1000 = 1,800,000 milliseconds.
   */
  public static final long MIN_COOLER_THRESHOLD = 30 * 60 * 1000; // 30mins
  private ActionBar actionBar;
  private Toolbar toolbar;
  private static final int REQUEST_CODE_PERMISSION_GUIDE = 5;
  public boolean isNotifAlert = false;

  private void initData()
  {
    // The flag turns true only when the extra is present and matches ignoring case; otherwise it
    // stays false.
    if (getIntent() != null && getIntent().hasExtra(KeyedStrings.decrypt(""))
        && getIntent().getStringExtra(KeyedStrings.decrypt("")).equalsIgnoreCase(KeyedStrings.decrypt(""))) {
      isNotifAlert = true;
    }

    AdManager.INSTANCE.showAd(SmartCleanerApp.getContext(), RemoteConfigUtil.fetchPromotionText(), null);
    AdDisplayHelper.show(this, null);
  }

  private void initView()
  {
    toolbar = findViewById(R.id.a1m);
    setSupportActionBar(toolbar);
    actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(R.string.av);
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    // Top padding equal to the status bar height keeps this view from sitting under the status
    // bar.
    findViewById(R.id.ui).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
  }

  private void setStatusColor(int barColor)
  {
    if (toolbar != null) toolbar.setBackgroundColor(barColor);
    // Window.setStatusBarColor exists only from API 21, so older devices get only the toolbar
    // colour.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) getWindow().setStatusBarColor(barColor);
  }

  private void showCoolerView()
  {
    if (AppPreferences.getInstance().isUpdateDue()) {
      CoolFragment coolFragment = CoolFragment.newInstance();
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.h0, coolFragment, KeyedStrings.decrypt("")).commitAllowingStateLoss();
    } else {
      Intent intent = new Intent(this, CleanResultActivity.class);
      intent.putExtra(KeyedStrings.decrypt(""), 2);
      intent.putExtra(KeyedStrings.decrypt(""), isNotifAlert);
      intent.putExtra(KeyedStrings.decrypt(""), getString(R.string.hw));
      startActivitySafely(this, intent);
      finish();
    }
    // Runs in both branches, even after finish has been called.
    setStatusColor(getResources().getColor(R.color.i3));
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Only results for request code 5 close the screen.
    if (requestCode == REQUEST_CODE_PERMISSION_GUIDE) {
      finish();
    }
  }

  @Override public void onBackPressed()
  {
    super.onBackPressed();
  }

  @Override protected void onCreate(Bundle savedInstanceState)
  {
    setImmersiveStatusBar(true);
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
    setContentView(R.layout.a6);
    initData();
    initView();
    showCoolerView();
  }

  @Override public void onDestroy()
  {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(StatusColorEvent event)
  {
    DebugLog.d(TAG, KeyedStrings.decrypt("") + event.value);
    setStatusColor(event.value);
  }

  @Override protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // Later getIntent calls see the new intent, but initData is not rerun, so isNotifAlert keeps
    // its first value.
    setIntent(intent);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item)
  {
    // The toolbar's up arrow acts like the back button, unless the activity is already finishing.
    if (item.getItemId() == android.R.id.home && !isFinishing()) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public void onPause()
  {
    super.onPause();
    // Zero resource ids turn off the transition animation when leaving.
    overridePendingTransition(0, 0);
  }

  public static void startActivitySafely(Activity activity, Intent intent) {
    Logger.d("");
    // A null intent is ignored instead of being passed to startActivity.
    if (intent == null) {
      return;
    }
    activity.startActivity(intent);
  }
}
