/*
 * Turns clipboard recording on or off with a switch backed by AppPreferences' notification-enabled
 * flag, the same flag that ClipboardManagerActivity.updateView checks. The switch and its label
 * are set from the stored value at start, and every change is stored again.
 */
package com.smart.cleaner.app.ui.clipboardmanager;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.prefs.AppPreferences;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.applog.tracker.Tracker;
import com.smart.cleaner.app.ui.base.ToolBarActivity;
import com.tool.fast.smart.cleaner.R;

public class ClipboardSettingActivity extends ToolBarActivity {

    @BindView(R.id.a1m)
    Toolbar toolbar;

    @BindView(R.id.gm)
    SwitchCompat clipboard_switch;

    @BindView(R.id.a3g)
    TextView tv_clipboardEnableText;

    private void initData() {

    }

    private void initView() {
        setContentView(R.layout.aa);
        ButterKnife.bind(this);

        initActionBar(toolbar, getString(R.string.h_));

        // Runs before the listener is attached, so setting the initial state does not write the
        // preference back.
        updateClipboardRecordSetting(AppPreferences.getInstance().isNotificationEnabled());

        clipboard_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Tracker.onCheckedChanged(buttonView, isChecked);
            AppPreferences.getInstance().setNotificationEnabled(isChecked);
            // setChecked here receives the value the switch already holds, so CompoundButton does
            // not call this listener a second time.
            updateClipboardRecordSetting(isChecked);

        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    /**
     * Keeps the label and the switch in step: text h9 with the switch on, h8 with it off.
     */
    private void updateClipboardRecordSetting(boolean isEnable) {
        if (isEnable) {
            tv_clipboardEnableText.setText(R.string.h9);
            clipboard_switch.setChecked(true);

        } else {
            tv_clipboardEnableText.setText(R.string.h8);
            clipboard_switch.setChecked(false);

        }

    }

}
