package com.smart.cleaner.startBack;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a reminder screen from the background: the intent is started in a new task.
 */
public class BackLauncher {

    public static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // the system refused a background start
        }
    }
}
