/*
 * Renders the settings screen from an XML resource backed by a named SharedPreferences file, and
 * reacts to edits of it. The fragment listens to that file only between onResume and onPause.
 * onResume first aligns the shake-boost switch and the shake-level list's visibility with the
 * premium flag. Change callbacks post EventBus events for the notification and cleaner keys, show
 * or hide the level list with the switch, refresh the list's shown value and stamp a time for one
 * key. Taps on two keyed rows open the about screen or the notification reminder screen.
 */
package com.smart.cleaner.app.ui.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import app.context.Analytics;
import app.prefs.AppPreferences;

import com.safedk.android.utils.Logger;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.widgets.preference.ShakeLevelListPreference;
import com.smart.cleaner.notification.NotificationRemindActivity;
import com.tool.fast.smart.cleaner.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;

/**
 * Implementing the listener lets the fragment register itself on its own preference file.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String TAG = KeyedStrings.decrypt("");
    private static final String KEY_SMART_LOCK = KeyedStrings.decrypt("");
    private static final String KEY_ENABLE_CREATE_SHORTCUT = KeyedStrings.decrypt("");
    private static final String KEY_ENABLE_NOTIFICATION = KeyedStrings.decrypt("");
    private static final String KEY_NOTIFICATION_CLEANER = KeyedStrings.decrypt("");
    private static final String KEY_SHAKE_BOOST = KeyedStrings.decrypt("");
    private static final String KEY_SHAKE_LEVEL = KeyedStrings.decrypt("");
    private Toast mToast;
    private AppPreferences settingHelper;
    private boolean doEventChange = false;
    private boolean doUsageChange = false;

    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    getActivity();
                    break;
            }
        }
    };

    private static int RESULT_ACTION_USAGE_ACCESS_SETTINGS = 101;
    private static int RESULT_ACTION_OVERLAY_ACCESS_SETTINGS = 102;

    //	 onCreate --> onCreateView -->onViewCreated->onActivityCreated-->
    public SettingsFragment() {
    }

    //先调用onCreate -> onCreateView
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on each creation, including recreation, so the analytics event can fire more than
        // once per session.
        Analytics.onEvent(getActivity(), KeyedStrings.decrypt(""));
    }

    @Override public void onCreatePreferences(Bundle savedInstanceState, final String rootKey) {
        // The file name has to be set before inflating, so the preferences read and write that
        // file, and the listener in onResume watches the same file.
        getPreferenceManager().setSharedPreferencesName(KeyedStrings.decrypt(""));
        addPreferencesFromResource(R.xml.h);
        settingHelper = AppPreferences.getInstance();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            view.setBackgroundColor(Color.WHITE); // 或者其他颜色
            return view;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onPause() {
        super.onPause();
        // This undoes the registration made at the end of onResume, so changes made while paused
        // do not reach onSharedPreferenceChanged.
        getPreferenceManager().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override public boolean onPreferenceTreeClick(Preference preference) {
        String key = preference.getKey();
        if (key != null) {
            // Returning true marks the click handled and skips the superclass; keys matching
            // neither branch, or a null key, fall through to it.
            if (key.equals(KeyedStrings.decrypt(""))) {
                startActivityLogged(this, new Intent(getActivity(), AboutActivity.class));
                return true;
            } else  if (key.equals(KeyedStrings.decrypt(""))) {
                startActivityLogged(this, new Intent(getActivity(), NotificationRemindActivity.class));
                return true;
            }
        }
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPreferences appPreferences = AppPreferences.getInstance();
        if (appPreferences != null) {
            ListPreference preference = getPreferenceManager().findPreference(KEY_SHAKE_LEVEL);
            SwitchPreferenceCompat shakeBoost = getPreferenceManager().findPreference(KEY_SHAKE_BOOST);
            // setChecked persists the value, but the listener is registered only after this block,
            // so this sync does not trigger onSharedPreferenceChanged.
            if (appPreferences.isPremium()) {
                if (shakeBoost != null) shakeBoost.setChecked(true);
                if (preference != null)
                    preference.setVisible(true);
            } else {
                if (shakeBoost != null) shakeBoost.setChecked(false);
                if (preference != null)
                    preference.setVisible(false);
            }
        }

        getPreferenceManager().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals(KEY_ENABLE_NOTIFICATION)) {
            EventBus.getDefault().post(new NotificationChangedEvent());
        }  else if (key.equalsIgnoreCase(KEY_SHAKE_BOOST)) {
            // Defaults to false, so when no value is stored the level list stays hidden.
            boolean shakeBoostOn = sharedPreferences.getBoolean(key, false);
            ShakeLevelListPreference preference = getPreferenceManager().findPreference(KEY_SHAKE_LEVEL);
            if (preference != null)
                preference.setVisible(shakeBoostOn);

            // Only turning the switch off sends this report.
            if (!shakeBoostOn)
                Analytics.reportScanFinished(getContext());

        }else if (key.equalsIgnoreCase(KEY_SHAKE_LEVEL)) {
            ShakeLevelListPreference preference = getPreferenceManager().findPreference(KEY_SHAKE_LEVEL);
            // A null or non-numeric list value leaves 1, which shows the array's second entry; a
            // stored "0" parses to 0 and shows the first entry.
            int value = 1;
            try {
                value = Integer.parseInt(preference.getValue());
            } catch (Exception e) {
            }

            if (getResources() != null) {
                preference.setCurrentValue(getResources().getStringArray(R.array.f)[value]);
            }
        } else if (key.equalsIgnoreCase(KeyedStrings.decrypt(""))) {
            Analytics.sendEventByKey(getContext(), KeyedStrings.decrypt(""));
            // Records the current time in milliseconds since the epoch under a decoded key.
            AppPreferences.getInstance().saveLong(KeyedStrings.decrypt(""), new Date().getTime());
        }

        // This check sits outside the else-if chain, so it runs for every key, whichever branch
        // above matched.
        if (key.equals(KeyedStrings.decrypt(""))) {
            EventBus.getDefault().post(new CleanerChangedEvent());
        }
    }

    /**
     * The given drawable is ignored and a transparent one installed, and with the zero height
     * below, list dividers never show.
     */
    @Override
    public void setDivider(Drawable divider) {
        super.setDivider(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void setDividerHeight(int height) {
        super.setDividerHeight(0);
    }

    // Logs, then starts the given intent unless it is null.
    public static void startActivityLogged(Fragment fragment, Intent intent) {
        Logger.d("");
        if (intent == null) {
            return;
        }
        // Fragment.startActivity needs the fragment to be attached to a host, otherwise it throws
        // IllegalStateException.
        fragment.startActivity(intent);
    }

}
