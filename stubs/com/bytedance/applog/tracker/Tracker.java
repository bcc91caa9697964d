// Stand-in for ByteDance AppLog's auto-tracker (com.bytedance.applog.tracker.Tracker), which no registry serves:
// the real one is injected by a Gradle plugin to record clicks and touches. This one logs the event, nothing more.
package com.bytedance.applog.tracker;

import android.content.DialogInterface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

public final class Tracker {
    private static final String TAG = "Tracker";

    private Tracker() {
    }

    public static void onClick(View view) {
        Log.d(TAG, "click " + view);
    }

    public static void onClick(DialogInterface dialog, int which) {
        Log.d(TAG, "dialog click " + which);
    }

    public static void onCheckedChanged(CompoundButton button, boolean checked) {
        Log.d(TAG, "checked " + button + " " + checked);
    }

    public static void dispatchTouchEvent(MotionEvent event) {
        Log.v(TAG, "touch " + event.getActionMasked());
    }
}
