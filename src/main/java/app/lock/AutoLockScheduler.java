package app.lock;

/**
 * Holds the auto-lock setting: an unlocked app is locked again once it has been left for the chosen time
 * (at once when auto-lock is off).
 */
public final class AutoLockScheduler {

    private static volatile boolean enabled;
    private static volatile long autoLockTime;

    private AutoLockScheduler() {
    }

    public static void setAutoLockEnabled(boolean on) {
        enabled = on;
    }

    public static void setAutoLockTime(long millis) {
        autoLockTime = millis;
    }

    /** How long an unlocked app stays unlocked after it is left. */
    public static long getRelockDelay() {
        return enabled ? autoLockTime : 0L;
    }
}
