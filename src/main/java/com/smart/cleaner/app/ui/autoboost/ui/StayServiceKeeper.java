package com.smart.cleaner.app.ui.autoboost.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.smart.cleaner.app.service.StayService;

/**
 * Keeps the resident service up: each time the user unlocks the screen it is started again.
 */
public class StayServiceKeeper {

    public static void init(Context context) {
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                StayService.start(c);
            }
        }, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }
}
