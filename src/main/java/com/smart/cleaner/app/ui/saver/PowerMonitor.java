/*
 * Singleton that follows the battery broadcast, remembers the last battery state and loads per-app
 * power usage. init must run first: it stores the application context, registers with EventBus and
 * installs the battery receiver, whose BatteryState posts come back to onEvent. onEvent starts a
 * 15-minute countdown, ticked by RefreshTickEvent about once a minute, when the charger is
 * connected at 100% or the level reaches 100% while charging, and stops it on unplugging.
 * restartUpdates reloads average power and the app list under the instance lock, the same lock
 * getAppList holds, then posts AppListUpdatedEvent.
 */
package com.smart.cleaner.app.ui.saver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.os.Process;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import app.log.DebugLog;
import app.scheduler.HandlerScheduler;

import com.android.internal.os.PowerProfile;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.utils.ReflectionUtils;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PowerMonitor extends PhoneStateListener {
    private static final String logTag = KeyedStrings.decrypt("");
    private static PowerMonitor instance = null;
    private Context context;
    private BatteryState lastState;
    private boolean polling = false;
    private BatteryInfo batteryInfo;
    private List<AppPowerUsage> appList;
    private long startTime = 0L;

    private PowerMonitor() {
    }

    // reads four counters by reflection and returns (c1 + c2 + c3) / c0
    private static double computeAveragePower() {
        try {
            long[] dataA = new long[4];
            dataA[0] = 30L;
            dataA[1] = -30L;

            Method actMethodA = ReflectionUtils.findMethod(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""), String.class, String[].class, long[].class);
            actMethodA.invoke(null, KeyedStrings.decrypt(""), new String[]{KeyedStrings.decrypt(""), KeyedStrings.decrypt(""), KeyedStrings.decrypt(""), KeyedStrings.decrypt("")}, dataA);

            for (int i = 0; i < dataA.length; ++i) {
                DebugLog.i(logTag, KeyedStrings.decrypt("") + i + KeyedStrings.decrypt("") + dataA[i]);
            }
            // Example: counters 10, 5, 3 and 2 give (5 + 3 + 2) / 10 = 1.0. The division is in
            // double, so a zero first counter yields infinity or NaN rather than an exception; any
            // exception from lookup or invocation returns 0.0.
            return (double) (dataA[1] + dataA[2] + dataA[3]) * 1.0 / (double) dataA[0];
        } catch (Exception e) {
        }

        return 0.0;
    }

    /**
     * Creates the instance on first call; it does nothing useful until init is called with a
     * context.
     */
    public static PowerMonitor getInstance() {
        if (null == instance) {
            instance = new PowerMonitor();
        }

        return instance;
    }

    /**
     * Posts one tick, then re-posts itself 60 seconds later while the countdown has time left;
     * removing pending copies first keeps a single chain. Started at time 0, it ticks at about 0,
     * 60, ... 900 seconds and stops once getRemainingSeconds reaches 0.
     */
    private Runnable periodicRefresh = new Runnable() {
        public void run() {
            EventBus.getDefault().post(new RefreshTickEvent());
            if (getRemainingSeconds() > 0) {
                HandlerScheduler.removeCallbacks(periodicRefresh);
                HandlerScheduler.postDelayed(periodicRefresh, 60000L);
            }
        }
    };

    /**
     * Samples average power off the main thread at background priority and publishes it in
     * onPostExecute.
     */
    private class PowerSampleTask extends AsyncTask<Void, Void, Double> {
        private PowerSampleTask() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
            DebugLog.i(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
        }

        protected Double doInBackground(Void... parameters) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            return PowerMonitor.computeAveragePower();
        }

        protected void onPostExecute(Double pwr) {
            super.onPostExecute(pwr);
            // pwr is never null, since computeAveragePower returns a primitive that gets boxed.
            averagePower = pwr.doubleValue();
            if (lastState != null) {
                // Re-posting the last battery state makes its subscribers, this class's onEvent
                // included, run again with the same state.
                EventBus.getDefault().post(lastState);
            }

            // While polling is set, the next sample is scheduled 1,800,000 ms (30 minutes) later,
            // replacing any pending one.
            if (polling) {
                HandlerScheduler.removeCallbacks(powerTask);
                HandlerScheduler.postDelayed(powerTask, 1800000L);
            }

        }
    }

    private Runnable powerTask = new Runnable() {
        public void run() {
            try {
                PowerSampleTask psTask = new PowerSampleTask();
                psTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
            }

        }
    };

    /**
     * Returns false instead of throwing when loading fails, and only a successful load posts
     * AppListUpdatedEvent.
     */
    private class AppListLoadTask extends AsyncTask<Void, Void, Boolean> {

        private AppListLoadTask() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
            DebugLog.i(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
        }

        protected Boolean doInBackground(Void... parameters) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            DebugLog.i(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));

            try {
                // The instance lock is held for the whole load, so getAppList waits for a load in
                // progress to finish.
                synchronized (PowerMonitor.this) {
                    appList = batteryInfo.loadAppUsages();
                }

                return Boolean.valueOf(true);
            } catch (Exception e) {
                e.printStackTrace();
                return Boolean.valueOf(false);
            }
        }

        protected void onPostExecute(Boolean pwr) {
            super.onPostExecute(pwr);
            DebugLog.i(KeyedStrings.decrypt(""), KeyedStrings.decrypt("") + pwr);
            if (pwr) {
                EventBus.getDefault().post(new AppListUpdatedEvent());
            }

            if (polling) {
                HandlerScheduler.removeCallbacks(appListTask);
                HandlerScheduler.postDelayed(appListTask, 1800000L);
            }

        }
    }

    private Runnable appListTask = new Runnable() {
        public void run() {
            try {
                PowerMonitor.AppListLoadTask psTask = new PowerMonitor.AppListLoadTask();
                psTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
            }

        }
    };

    /**
     * Calling again restarts the 15-minute window from now; the immediate run removes any delayed
     * tick still pending, so chains do not pile up.
     */
    private void startRefresh() {
        this.startTime = System.currentTimeMillis();
        HandlerScheduler.post(this.periodicRefresh);
    }

    private void stopRefresh() {
        HandlerScheduler.removeCallbacks(this.periodicRefresh);
        // A zero start time is what makes getRemainingSeconds report 0.
        this.startTime = 0L;
    }

    /**
     * Does the work of both background tasks in one step when HandlerScheduler runs it, keeping
     * both under the instance lock; an exception is printed and no event is posted.
     */
    private Runnable updateRunnable = new Runnable() {
        public void run() {
            try {
                long startTime = System.currentTimeMillis();
                synchronized (PowerMonitor.this) {
                    averagePower = PowerMonitor.computeAveragePower();
                    appList = batteryInfo.loadAppUsages();
                }

                DebugLog.i(KeyedStrings.decrypt(""), KeyedStrings.decrypt("") + (System.currentTimeMillis() - startTime) + KeyedStrings.decrypt(""));
                EventBus.getDefault().post(new AppListUpdatedEvent());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Written by updateRunnable and PowerSampleTask; a failed sample stores 0.0.
     */
    private double averagePower;

    public synchronized List<AppPowerUsage> getAppList() {
        return this.appList;
    }

    /**
     * Removing a pending run first keeps at most one update queued however often this is called.
     */
    public void restartUpdates() {
        HandlerScheduler.removeCallbacks(this.updateRunnable);
        HandlerScheduler.post(this.updateRunnable);
    }

    public int getLevelPercent() {
        // Float division: level 45 of scale 100 gives 45, and 199 of 200 gives 99 after truncation
        // to int.
        return this.lastState != null ? (int) ((float) this.lastState.level / (float) this.lastState.scale * 100.0F) : 0;
    }

    /**
     * Returns 0 both before the first battery state and when on battery, so isCharging reads false
     * in either case.
     */
    public int getPluggedState() {
        return this.lastState != null ? this.lastState.plugged : 0;
    }

    // seconds left of the 15-minute period started by startRefresh(), never negative
    public int getRemainingSeconds() {
        if (this.startTime == 0L) {
            return 0;
        }
        // Example: started 200,999 ms ago gives 900 - 200 = 700 seconds, since the millisecond
        // difference is divided as a long.
        long remaining = 900L - (System.currentTimeMillis() - this.startTime) / 1000L;
        return remaining >= 0L ? (int) remaining : 0;
    }

    public boolean isCharging() {
        return this.getPluggedState() != 0;
    }

    public void onStart() {
        // The battery broadcast (sticky, then every change) feeds onEvent(BatteryState)
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BatteryState state = new BatteryState();
                // Missing extras default to level 0, scale 100 and plugged 0, which reads as 0% on
                // battery.
                state.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                state.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                state.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                EventBus.getDefault().post(state);
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Subscribe
    public void onEvent(BatteryState batteryState) {
        int levelPercent;
        // lastState is replaced only at the end, so getLevelPercent and isCharging here describe
        // the previous state.
        if (this.lastState != null) {
            levelPercent = this.getLevelPercent();
            int newPercent = (int) ((float) batteryState.level / (float) batteryState.scale * 100.0F);
            if ((this.isCharging() || batteryState.plugged != 0) && this.isCharging()) {
                int plugged = batteryState.plugged;
            }

            // Three transitions: plugging in at 100% starts the countdown, unplugging stops it,
            // and reaching 100% while charging starts it. Example: 99% plugged then 100% plugged
            // starts it once; a later 100% plugged state does not restart it, because the previous
            // percent is already 100.
            if (!this.isCharging() && batteryState.plugged != 0 && newPercent == 100) {
                DebugLog.i(logTag, KeyedStrings.decrypt(""));
                this.startRefresh();
            } else if (this.isCharging() && batteryState.plugged == 0) {
                this.stopRefresh();
            } else if (this.isCharging() && levelPercent != 100 && newPercent == 100) {
                DebugLog.i(logTag, KeyedStrings.decrypt(""));
                this.startRefresh();
            }
        } else {
            // On the first state, the countdown starts only if the device is plugged in and
            // already at 100%.
            levelPercent = (int) ((float) batteryState.level / (float) batteryState.scale * 100.0F);
            if (batteryState.plugged != 0 && levelPercent == 100) {
                DebugLog.i(logTag, KeyedStrings.decrypt(""));
                this.startRefresh();
            }
        }

        this.lastState = batteryState;
    }

    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        int lGSMSignalStrength = signalStrength.getGsmSignalStrength();
        int lsignalLevel;
        DebugLog.i(logTag, KeyedStrings.decrypt("") + lGSMSignalStrength);
        // SignalStrength.getLevel exists only from API 23, so older versions read just the GSM
        // strength.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            lsignalLevel = signalStrength.getLevel();
        }
    }

    public void init(Context context) {
        // Storing the application context keeps the singleton from holding on to whichever context
        // was passed in.
        this.context = context.getApplicationContext();
        BatteryManager lBatterManager = (BatteryManager) this.context.getSystemService(KeyedStrings.decrypt(""));
        PowerProfile lPowerProfile = new PowerProfile(this.context);
        TelephonyManager lTelephonyManager = (TelephonyManager) this.context.getSystemService(KeyedStrings.decrypt(""));
        PowerManager lPowerManager = (PowerManager) this.context.getSystemService(KeyedStrings.decrypt(""));
        // Registering before onStart means onEvent is subscribed by the time the receiver starts
        // posting BatteryState.
        EventBus.getDefault().register(this);
        // BatteryInfo gets the context passed in, not the application context stored above.
        this.batteryInfo = new BatteryInfo(context);
        this.onStart();
    }
}
