/*
 * Polls a CPU temperature sensor file every two seconds on HandlerScheduler, keeps the latest
 * reading and posts each one as a TempEvent on the default EventBus. init stores the application
 * context once, and a poll does nothing until it is set; start queues the first poll and stop
 * removes the queued one. Each poll either reads the sensor path cached in AppPreferences or,
 * without one, tries the built-in paths in order and caches the first that yields a plausible
 * value.
 */
package com.smart.cleaner.app.ui.cool;

import android.content.Context;

import app.log.DebugLog;
import app.prefs.AppPreferences;
import app.scheduler.HandlerScheduler;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.utils.DoubleFileReader;

import org.greenrobot.eventbus.EventBus;

public class CpuTempMonitor
{
  private Context context;

  /**
   * Candidate sensor files, tried in array order; the first one with a usable value wins.
   */
  static final String[] sensorPaths;

  static {
    KeyedStrings.decrypt("");
    sensorPaths = new String[]{KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt(""),
        KeyedStrings.decrypt("")
    };
  }

  private static CpuTempMonitor instance = null;
  private boolean running = false;
  private boolean contextReady = false;
  private Double lastTemp = 0d;

  private CpuTempMonitor() { }

  /**
   * Accepts -30 to 250 inclusive; null is rejected.
   */
  private boolean isValidTemp(Double temp)
  {
    return temp != null && temp >= -30 && temp <= 250;
  }

  public static CpuTempMonitor getInstance()
  {
    if (instance == null) {
      instance = new CpuTempMonitor();
    }
    return instance;
  }

  public synchronized float getCpuTemp()
  {
    // Returns the last stored reading as a float; it is 0 until a poll stores a value.
    return (float) (lastTemp.doubleValue());
  }

  public synchronized void init(Context context)
  {
    if (!contextReady) {
      // Keeps the application context, so later calls with another context are ignored and no
      // activity is held.
      this.context = context.getApplicationContext();
      contextReady = true;
    }
  }

  private Runnable pollTask = new Runnable() {
    @Override public void run() {
      try {
        if (context == null) return;

        String region = null;

        AppPreferences preferences = AppPreferences.getInstance();
        if (preferences != null) {
          region = preferences.getCachedRegion();
        }

        if (region != null) {
          try {
            Double temp = DoubleFileReader.readDoubleFromFile(region);

            if (temp != null) {
              // Out-of-range values are retried as thousandths of a degree, otherwise reported as 0
              if (!isValidTemp(temp)) {
                // For example a raw 45000 is out of range, 45.0 passes and is stored; a raw 400000
                // gives 400, which fails, so 0 is stored.
                if (!isValidTemp(temp / 1000d)) {
                  temp = 0d;
                } else {
                  temp = temp / 1000d;
                }
              }

              HandlerScheduler.postDelayed(pollTask, 2000);
              lastTemp = temp;
              EventBus.getDefault().post(new TempEvent(temp));
              return;
            }
          } catch (Exception e) {
          }
          // the cached sensor gave nothing: scan the sensor paths again on the next poll
          if (preferences != null) preferences.setCachedRegion(null);
        } else {
          // A path that throws, gives null or stays out of range even after dividing by 1000 is
          // skipped, and the loop moves on.
          for (String sensorRegion : sensorPaths) {
            Double temp;
            try {
              temp = DoubleFileReader.readDoubleFromFile(sensorRegion);
              if (temp == null) continue;
            } catch (Exception e) {
              DebugLog.e(KeyedStrings.decrypt(""), KeyedStrings.decrypt("") + sensorRegion);
              continue;
            }

            if (isValidTemp(temp)) {
              if (preferences != null) preferences.setCachedRegion(sensorRegion);
              DebugLog.e(KeyedStrings.decrypt(""), KeyedStrings.decrypt("") + sensorRegion);

              HandlerScheduler.postDelayed(pollTask, 2000);
              lastTemp = temp;
              EventBus.getDefault().post(new TempEvent(temp));
              return;
            }
            // Milli-degree files, e.g. 38500 read as 38.5, are cached the same way as plain ones.
            if (isValidTemp(temp / 1000d)) {
              if (preferences != null) preferences.setCachedRegion(sensorRegion);
              DebugLog.e(KeyedStrings.decrypt(""), KeyedStrings.decrypt("") + sensorRegion);

              Double scaledTemp = temp / 1000d;
              HandlerScheduler.postDelayed(pollTask, 2000);
              lastTemp = scaledTemp;
              EventBus.getDefault().post(new TempEvent(scaledTemp));
              return;
            }

            DebugLog.e(KeyedStrings.decrypt(""), KeyedStrings.decrypt("") + temp + KeyedStrings.decrypt("") + sensorRegion);
          }
        }

        // Reached when no reading was usable: polling continues and 0 is posted, but lastTemp
        // keeps its previous value.
        HandlerScheduler.postDelayed(pollTask, 2000);
        EventBus.getDefault().post(new TempEvent(0));
      } catch (Exception e) {

      }
    }
  };

  public synchronized void start()
  {
    if (!running) {
      running = true;
      // Removing first leaves only one queued copy of the task when polling starts.
      HandlerScheduler.removeCallbacks(pollTask);
      HandlerScheduler.post(pollTask);
    }
  }

  public synchronized void stop()
  {
    if (running) {
      running = false;
      HandlerScheduler.removeCallbacks(pollTask);
    }
  }
}
