/*
 * Hosts LockSettingFragment and applies auto-lock choices that arrive by broadcast. onCreate sets
 * the layout, toolbar and fragment, then registers a receiver for ON_ITEM_CLICK_ACTION, which
 * onDestroy unregisters. On a matching broadcast, the receiver writes the auto-lock time and
 * on/off flag to PrefsManager. It passes the same values to AutoLockScheduler, so the stored
 * settings and the scheduler stay in step.
 */
package com.smart.cleaner.app.ui.applock.gui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.lock.AutoLockScheduler;

import com.bytedance.applog.tracker.Tracker;
import com.smart.cleaner.app.ui.applock.databases.bean.LockAutoTime;
import com.smart.cleaner.app.ui.base.BaseActivity;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.utils.PrefsManager;
import com.tool.fast.smart.cleaner.R;

public class LockSettingAct extends BaseActivity
    implements View.OnClickListener, DialogInterface.OnDismissListener{

  public static final String ON_ITEM_CLICK_ACTION
      = KeyedStrings.decrypt("");
  private Toolbar mToolbar;
  private LockSettingReceiver mLockSettingReceiver;
  private void initData() {
    // Registered here and unregistered in onDestroy, and the two calls must stay paired, since
    // unregistering a receiver that was never registered throws.
    mLockSettingReceiver = new LockSettingReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(ON_ITEM_CLICK_ACTION);
    registerReceiver(
        mLockSettingReceiver,
        intentFilter
    );
  }

  private void initToolBar() {
    mToolbar = findViewById(R.id.a1m);
    if(mToolbar != null) {
      setSupportActionBar(mToolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(R.string.re);
    }
  }

  private void initViews(Bundle savedInstanceState) {
    // replace swaps out any fragment already in the container, including one restored after
    // recreation, so only one is shown.
    getSupportFragmentManager().beginTransaction()
        .replace(androidx.navigation.ui.R.id.container, new LockSettingFragment(),
            KeyedStrings.decrypt(
                ""))
        .commit();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ff);
    initToolBar();
    initViews(savedInstanceState);
    initData();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver(mLockSettingReceiver);
  }

  @Override
  public void onDismiss(DialogInterface d) {

  }


  @Override
  public void onClick(View v) {
    // Clicks are only reported to the tracker, and nothing else happens.
    Tracker.onClick(v);
  }

  private class LockSettingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // Only a broadcast whose action matches the expected string is handled, and any other is
      // ignored.
      if (intent.getAction()
          .equals(KeyedStrings.decrypt(
              ""))) {
        LockAutoTime autoTime
            = (LockAutoTime) intent.getParcelableExtra(
                KeyedStrings.decrypt(
                    ""));
        // The flag defaults to true, so a broadcast without it turns auto-lock off.
        boolean autoLockOff = intent.getBooleanExtra(
            KeyedStrings.decrypt(
                ""), true);
        // Off stores time 0 and disabled, while on stores the chosen time and enabled. Each branch
        // updates both prefs and scheduler so they agree.
        if (autoLockOff) {
          PrefsManager.getInstance().putLong(
              KeyedStrings.decrypt(
                  ""), 0L);
          AutoLockScheduler.setAutoLockTime(0L);
          PrefsManager.getInstance().putBoolean(
              KeyedStrings.decrypt(
                  ""), false);
          AutoLockScheduler.setAutoLockEnabled(false);
        } else {
          // Only this branch reads autoTime, so a broadcast that turns auto-lock on must carry the
          // LockAutoTime extra.
          PrefsManager.getInstance().putLong(
              KeyedStrings.decrypt(""),
              autoTime.getTime());
          AutoLockScheduler.setAutoLockTime(autoTime.getTime());
          PrefsManager.getInstance().putBoolean(
              KeyedStrings.decrypt(""), true);
          AutoLockScheduler.setAutoLockEnabled(true);
        }
      }
    }
  }
}
