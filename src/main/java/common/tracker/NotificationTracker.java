package common.tracker;

import android.app.PendingIntent;
import android.content.Context;

import com.smart.cleaner.data.db.model.notificationcleaner.NotificationInfo;

import java.util.HashMap;
import java.util.Map;

/** Keeps the open actions of the collected notifications while the app runs, and drops the ones the user handled. */
public class NotificationTracker {
    private static NotificationTracker sInstance;

    private final Map<Long, PendingIntent> pendingIntents = new HashMap<>();

    public static synchronized NotificationTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NotificationTracker();
        }
        return sInstance;
    }

    public synchronized void track(NotificationInfo info, PendingIntent intent) {
        if (intent != null) {
            pendingIntents.put(info.getId(), intent);
        }
    }

    /** Gives a stored notification back its open action, if the app still holds it. */
    public synchronized void restore(NotificationInfo info) {
        info.pendingIntent = pendingIntents.get(info.getId());
    }

    /** The user opened the notification: it leaves the list. */
    public synchronized void markHandled(NotificationInfo info) {
        pendingIntents.remove(info.getId());
        info.delete();
    }
}
