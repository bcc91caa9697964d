/*
 * Runs when a notification is tapped. It cancels that notification when the launch intent carries
 * a positive id, passes the intent's action type and new-user flag to
 * NotificationHelper.reportEvent, and finishes inside onCreate, so no layout is ever shown.
 */
package com.smart.cleaner.app.ui.newscene.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.bytedance.applog.tracker.Tracker;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.newscene.NotificationHelper;

/**
 * 由通知打开：取消对应通知并转交事件
 */
public class NotificationCleanActivity extends Activity{
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays 0 when there is no intent, and the extra defaults to -1. Either way the cancel
        // below is skipped, because only positive ids count.
        int id = 0;
        if (getIntent() != null) {
            id = getIntent().getIntExtra(KeyedStrings.decrypt(""),-1);
        }
        if (id > 0) {
            NotificationManagerCompat compat = NotificationManagerCompat.from(this);
            compat.cancel(id);
        }
        String actionType = "";
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is missing, which replaces the empty
            // default, so reportEvent can receive null.
            actionType = getIntent().getStringExtra(KeyedStrings.decrypt(""));
        }
        boolean isNewUserType = getIntent() != null && getIntent().getBooleanExtra(KeyedStrings.decrypt(""),false);
        NotificationHelper.getInstance().reportEvent(this,actionType,isNewUserType);
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Each touch is handed to Tracker before normal dispatch continues.
        Tracker.dispatchTouchEvent(e);
        return super.dispatchTouchEvent(e);
    }
}
