/*
 * Decides, on each battery broadcast, whether to post a charging reminder or to report a charge
 * percentage. BatteryChangeReceiver checks the action. One action leads to shouldRemind, which
 * parses a JSON config from AppConfig2 and checks a switch field and a minimum delay since
 * install. Any other action carries two int extras, which are turned into a percentage and passed
 * to the ProgressListener. The listener field is the only state the receiver reads from the
 * enclosing instance.
 */
package com.smart.cleaner.app.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.remoteconfig.AppConfig2;
import app.prefs.AppPreferences;
import app.log.LogUtil;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.newscene.NotificationHelper;
import com.smart.cleaner.app.ui.newscene.activity.ChargeRemindActivity;

import org.json.JSONObject;

/**
 * 监听电量变化，并判断是否显示充电提示
 */
public class BatteryListener {

    /**
     * Receives the percentages that BatteryChangeReceiver computes; while it is null, each
     * computed value is dropped.
     */
    private ProgressListener listener;

    private String readBatteryInfo() {
        return AppConfig2.getConfig();
    }

    /**
     * Returns false only when the config parses and either the switch field does not match or the
     * configured delay has not yet passed since install start. A parse failure is caught and falls
     * through to true, and a missing delay key reads as 0 through optLong.
     */
    private boolean shouldRemind() {
        String info = readBatteryInfo();
        try {
            LogUtil.logInfo(LogUtil.TAG, KeyedStrings.decrypt("") + info);
            JSONObject jsonObject = new JSONObject(info);
            if (!TextUtils.equals(KeyedStrings.decrypt(""), jsonObject.optString(KeyedStrings.decrypt("")))) {
                return false;
            }
            // Example: installed 3,600,000 ms ago with a configured 86,400,000 ms gives 3,600,000
            // < 86,400,000, so there is no reminder yet.
            if (System.currentTimeMillis() - AppPreferences.getInstance().getInstallStartTime() < jsonObject.optLong(KeyedStrings.decrypt(""))) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * As an inner class it needs an enclosing BatteryListener and uses that instance's listener
     * and shouldRemind on each broadcast.
     */
    public class BatteryChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();

                if (action.equals(KeyedStrings.decrypt(""))) {
                    if (shouldRemind()) {
                        NotificationHelper.getInstance().handleNotification(context, KeyedStrings.decrypt(""), new Intent(context, ChargeRemindActivity.class));
                    }
                } else {
                    int current = intent.getIntExtra(KeyedStrings.decrypt(""), -1);
                    int total = intent.getIntExtra(KeyedStrings.decrypt(""), -1);
                    // Multiplying before dividing keeps integer math from truncating to 0: current
                    // 45 of total 50 gives 4500 / 50 = 90.
                    int percent = current * 100 / total;
                    if (listener != null) {
                        listener.onProgress(percent);
                    }
                }
            }
        }
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }
}
