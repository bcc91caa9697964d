package common.daemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * Starts a service without letting a start refused by the system (background limits) break the caller.
 */
public final class ServiceLauncher {

    private ServiceLauncher() {
    }

    public static boolean start(Context context, Class<? extends Service> serviceClass) {
        Intent intent = new Intent(context, serviceClass);
        try {
            context.startService(intent);
            return true;
        } catch (IllegalStateException | SecurityException e) {
            try {
                ContextCompat.startForegroundService(context, intent);
                return true;
            } catch (RuntimeException ignored) {
                return false;
            }
        }
    }
}
