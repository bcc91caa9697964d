/*
 * Creates the notification channel that the app's services post to, on Android 8.0 (API 26) and
 * later, at minimum importance and named after the app. init is the startup entry point and does
 * only this. A channel that already exists under the same id is left as it is, so repeated calls
 * change nothing.
 */
package common.startup;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.tool.fast.smart.cleaner.R;

/**
 * Startup hooks that must run before the app posts anything: the notification channel of its services.
 */
public final class StartupInitializer {

    public static final String SERVICE_CHANNEL_ID = "service";

    private StartupInitializer() {
    }

    public static void init(Context context) {
        createServiceChannel(context);
    }

    public static void createServiceChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(SERVICE_CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(SERVICE_CHANNEL_ID,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
            }
        }
    }
}
