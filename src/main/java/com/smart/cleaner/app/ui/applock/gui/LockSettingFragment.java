/*
 * Builds the app-lock settings screen from an XML preference resource kept in its own
 * shared-preferences file, and acts on it in two ways. Taps on three keyed preferences open the
 * password change screen, start or cancel the background lock-check worker, or open
 * security-question setup. Changes to the auto-lock delay preference become a package-scoped
 * broadcast carrying a LockAutoTime and an off flag. The change listener is only registered
 * between onResume and onPause, so changes made while the fragment is paused send nothing.
 */
package com.smart.cleaner.app.ui.applock.gui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.work.Data;

import app.work.WorkScheduler;

import com.safedk.android.utils.Logger;
import com.smart.cleaner.app.ui.applock.databases.bean.LockAutoTime;
import com.smart.cleaner.app.ui.applock.worker.LockLockMasterWorker;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.utils.PrefsManager;
import com.tool.fast.smart.cleaner.R;

public class LockSettingFragment extends PreferenceFragmentCompat implements
    SharedPreferences.OnSharedPreferenceChangeListener{

  public static final String TAG = KeyedStrings.decrypt("");

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    // The file name is the package name plus a keyed suffix, which keeps these settings apart from
    // the default preferences file; it has to be set before addPreferencesFromResource so the
    // inflated preferences read and write this file.
    getPreferenceManager().setSharedPreferencesName(getContext().getPackageName()
        + KeyedStrings.decrypt(""));

    addPreferencesFromResource(R.xml.a);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pairs with the registration in onResume; without it the fragment would keep getting
    // callbacks after it leaves the screen.
    getPreferenceManager().getSharedPreferences()
        .unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public boolean onPreferenceTreeClick(Preference preference) {
    String key = preference.getKey();
    // Preferences with no key skip all three checks and get the default handling.
    if (key != null) {
      if (key.equals(KeyedStrings.decrypt(""))) {
        Intent changePassAct = new Intent(getContext(), LockReplacePasswordAct.class);
        safedkFragmentStartActivity(this, changePassAct);
        // Returning true marks the click as handled, so the default handling below does not run
        // for it.
        return true;
      }
      if (key.equals(KeyedStrings.decrypt(""))) {
        // The flag comes from the app-wide PrefsManager, not from this fragment's file. When it is
        // true, a summary is set and the worker is cancelled; when it is false, the other summary
        // is set and the worker is started with the flag (false) in its input data.
        Boolean enabled = PrefsManager.getInstance().getBoolean(
            KeyedStrings.decrypt(
                ""));
        try {
          if (enabled) {
            preference.setSummary(
                KeyedStrings.decrypt(""));
            WorkScheduler.cancelWork(LockLockMasterWorker.class);
          } else {
            preference.setSummary(
                KeyedStrings.decrypt(""));
            WorkScheduler.startWork(LockLockMasterWorker.class,
                new Data.Builder().putBoolean(KeyedStrings.decrypt(
                    ""), enabled)
                    .build());
          }
        } catch (Exception e) {
        }
        return true;
      }
      if (key.equals(KeyedStrings.decrypt(""))) {
        LockSecurityQuestionAct.startSetSecurityQuestion(getContext());
        return true;
      }
    }
    return super.onPreferenceTreeClick(preference);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Registering here and unregistering in onPause limits callbacks to the time the screen is in
    // front.
    getPreferenceManager().getSharedPreferences()
        .registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    Log.d(TAG, KeyedStrings.decrypt(""));
    // Only the auto-lock delay key is acted on; changes to other keys are only logged.
    if (key.equals(KeyedStrings.decrypt(""))) {
      // Delays in milliseconds, matched by position to the string array: the third entry gives
      // 60000 (one minute), the fifth 1800000 (thirty minutes), and the seventh gives 0.
      Long[] autoTimeMills = {15000L, 30000L, 60000L, 300000L, 1800000L, 3600000L, 0L};
      String[] listItems = getContext().getResources().getStringArray(R.array.i);
      for (int i = 0; i < listItems.length; i++) {
        // The stored choice is reread on each pass, with a keyed default, and compared with entry
        // i; on a match, autoTimeMills[i] is the delay that gets sent.
        String item = sharedPreferences.getString(
            KeyedStrings.decrypt("")
            , KeyedStrings.decrypt(
                ""
            ));
        if (item.equals(listItems[i])) {
          Intent intent = new Intent();
          LockAutoTime autoTime = new LockAutoTime();
          autoTime.setTime(autoTimeMills[i]);
          // the last entry turns auto-lock off
          boolean autoLockOff
              = i == (listItems.length - 1);
          intent.putExtra(KeyedStrings.decrypt(
              ""), autoTime);
          intent.putExtra(KeyedStrings.decrypt(
              ""),
              autoLockOff);
          intent.setAction(KeyedStrings.decrypt(
              ""));
          // Limiting the broadcast to this package means only receivers inside this app get the
          // new delay.
          intent.setPackage(getContext().getPackageName());
          getContext().sendBroadcast(intent);
          Log.d(TAG, KeyedStrings.decrypt(""));
        }
      }
    }
  }

  @Override
  public void setDivider(Drawable divider) {
    // Whatever drawable is passed in, a transparent one is used, so rows show no divider line.
    super.setDivider(new ColorDrawable(Color.TRANSPARENT));
  }

  @Override
  public void setDividerHeight(int height) {
    // The height is forced to zero, so no space is left between rows either.
    super.setDividerHeight(0);
  }

  // Logs the call, then starts the activity unless the intent is null.
  public static void safedkFragmentStartActivity(Fragment fragment, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    fragment.startActivity(intent);
  }
}
