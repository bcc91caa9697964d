/*
 * Finds apps to offer for cleaning and "boosts" the device by stopping the ones the user selected,
 * reporting both jobs to listeners from worker threads. initialize(context) must run first: it
 * stores the application context, system managers and a Handler, and startScan and boost throw
 * IllegalStateException until a context is set. startScan runs AppScanThread, which fills
 * runningApps and reports each app to scanListener. It picks one of three strategies by API level:
 * 24-hour usage stats, running services grouped by uid, or a process listing grouped by uid. boost
 * copies the given list into a BoostThread, which stops each selected package with paced pauses,
 * sets boostCompleted, and schedules BOOST_COMPLETED to clear it 30 seconds later.
 */
package com.smart.cleaner.data.memorymodel;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.usage.StorageStats;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.util.SparseArray;

import app.log.DebugLog;
import app.scheduler.HandlerScheduler;
import com.jaredrummler.android.processes.AndroidProcesses;

import com.smart.cleaner.KeyedStrings;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.smart.cleaner.utils.PermissionUtils;
import com.smart.cleaner.utils.StorageStatsUtils;
import com.smart.cleaner.utils.ViewUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class MemoryManager {
  /**
   * Log tag used by most of the log calls in this class; several calls inside the scan thread pass
   * their own tag instead.
   */
  public static final String LOG_TAG = KeyedStrings.decrypt("");

  // 清理已完成正常
  private static final int BOOST_COMPLETED = 0x00010001;

  /**
   * 不超过3个App关闭用时1秒
   */
  private static final long APP_CLEANING_INTERVAL_L1 = 1000;

  /**
   * 大于3个小于10个App关闭应用用时0.5秒
   */
  private static final long APP_CLEANING_INTERVAL_L2 = 500;

  /**
   * 不少于10个App关闭应用用时0.3秒
   */
  private static final long APP_CLEANING_INTERVAL_L3 = 300;

  /**
   * Shared instance; BoostThread always stops packages through INSTANCE, so INSTANCE must be
   * initialized even when another instance runs the boost.
   */
  public static final MemoryManager INSTANCE = createInstance();

  // 作为第二MemoryManager
  public static final MemoryManager SECONDARY_INSTANCE = createInstance();

  /**
   * Application context set in initialize; while it is null, startScan and boost throw
   * IllegalStateException.
   */
  private Context context;

  private ActivityManager activityManager;

  private PackageManager packageManager;

  /**
   * Called from AppScanThread, not from the thread that started the scan, so implementations that
   * touch UI must switch threads themselves.
   */
  private AppScanListener scanListener;

  /**
   * Called from BoostThread while that thread holds its own monitor.
   */
  private BoostListener boostListener;

  /**
   * 待清理应用
   */
  private ArrayList<RunningAppInfo> runningApps = new ArrayList<RunningAppInfo>();

  /**
   * 已安装应用
   */
  private ArrayList<RunningAppInfo> installedApps = new ArrayList<RunningAppInfo>();

  private AppScanThread scanThread;

  private BoostThread boostThread;

  /**
   * Reused buffer, created lazily by refreshMemoryInfo and refilled on each call.
   */
  private ActivityManager.MemoryInfo memoryInfo;

  /**
   * Computes 75% of used RAM plus 1 GiB, read through INSTANCE. Example: totalMem 4 GiB and
   * availMem 1 GiB give used 3 GiB, so the result is 2.25 GiB + 1 GiB = 3.25 GiB. If INSTANCE was
   * never initialized, the buffer stays zero-filled and the result is exactly 1 GiB.
   */
  public long getMemoryThreshold() {
    ActivityManager.MemoryInfo memoryInfo = INSTANCE.refreshMemoryInfo();
    if (memoryInfo != null) {
      long usedMem = memoryInfo.totalMem - memoryInfo.availMem;
      return (long) (usedMem * 0.75) + 1024 * 1024 * 1024;
    }
    return 0;
  }

  /**
   * Bound in initialize to the looper of the calling thread, so BoostResetCallback runs on that
   * thread.
   */
  private Handler handler;

  /**
   * Once posted, it reposts itself every 5000 ms through HandlerScheduler and does no other work
   * on each run.
   */
  private Runnable refreshTask = new Runnable() {

    @Override
    public void run() {
      HandlerScheduler.postDelayed(refreshTask, 5000);
    }
  };

  /**
   * Set true when a boost finishes and set back to false by BoostResetCallback when the delayed
   * BOOST_COMPLETED message arrives.
   */
  private boolean boostCompleted;


  /**
   * Private so that instances come only from createInstance.
   */
  private MemoryManager() {
  }

  // A stripped (empty) hidden name part excludes no package
  private static boolean startsWithPart(String packageName, String part) {
    return !part.isEmpty() && packageName.startsWith(part);
  }

  /**
   * Same rule as startsWithPart: an empty part matches nothing, because String.contains("") would
   * be true for every name.
   */
  private static boolean containsPart(String packageName, String part) {
    return !part.isEmpty() && packageName.contains(part);
  }

  /**
   * Returns null on any failure, including an unknown package; the scan branches log and skip such
   * packages.
   */
  private ApplicationInfo findApplicationInfo(final String packageName) {
    try {
      return packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
    } catch (Throwable ignored) {
    }
    return null;
  }

  /**
   * Looks up, by reflection, an ActivityManager method that takes one String and whose name comes
   * from KeyedStrings. A failed lookup returns null, and killPackage then falls back to
   * restartPackage.
   */
  private Method getRestartMethod() {
    try {
      return ActivityManager.class.getDeclaredMethod(KeyedStrings.decrypt(""),
              new Class<?>[] { String.class });
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Trick to get a new instance of the memory manager.
   * 
   * @return a new, independent instance of the memory manager
   */
  public static MemoryManager createInstance() {
    return new MemoryManager();
  }

  /**
   * Returns the shared buffer itself, so the fields of an earlier result change on the next call.
   * Before initialize it returns a zero-filled buffer. A failing query is logged and leaves the
   * previous values in place.
   */
  public ActivityManager.MemoryInfo refreshMemoryInfo() {
    if (this.memoryInfo == null) {
      this.memoryInfo = new ActivityManager.MemoryInfo();
    }
    if (activityManager != null) {
      try {
        activityManager.getMemoryInfo(this.memoryInfo);
      } catch (Exception e) {
        DebugLog.d(LOG_TAG, KeyedStrings.decrypt("") + e.toString());
      }
    }
    return memoryInfo;
  }

  /**
   * Returns the live list, which the scan thread clears and appends to while holding the list's
   * lock; callers that iterate during a scan need the same lock.
   */
  public ArrayList<RunningAppInfo> getRunningApps() {
    return runningApps;
  }

  /**
   * Joins the previous scan thread first, so this call blocks its caller until that scan's run
   * returns.
   */
  public void startScan() {
    if (context == null) {
      throw new IllegalStateException(KeyedStrings.decrypt(""));
    }
    if (scanThread != null) {
      scanThread.awaitRelease();
      scanThread = null;
    }
    scanThread = new AppScanThread();
    scanThread.start();
  }

  /**
   * Returns the live list, which scanLaunchableApps clears and refills.
   */
  public ArrayList<RunningAppInfo> getInstalledApps() {
    DebugLog.d(LOG_TAG, KeyedStrings.decrypt("") + installedApps);
    return installedApps;
  }

  public void initialize(final Context context) {
    if (context == null) {
      throw new IllegalArgumentException(KeyedStrings.decrypt(""));
    }
    // Keeps the application context rather than the one passed in, so the manager does not hold on
    // to an activity.
    this.context = context.getApplicationContext();
    this.activityManager = context.getSystemService(ActivityManager.class);
    this.packageManager = context.getPackageManager();
    handler = new Handler(Looper.myLooper(), new BoostResetCallback());
  }

  /**
   * Fallback listing used on API 26+ when usage stats are unavailable or empty. It queries
   * activities matching an intent built from KeyedStrings, filters the packages, sizes each one in
   * KB and adds an entry only when ViewUtils.isRandomHit(80) returns true.
   */
  public void scanLaunchableApps() {
    if (packageManager == null) {
      return;
    }

    // Cleared first so repeated scans do not add duplicates.
    if (installedApps != null) {
      installedApps.clear();
    }

    List<ResolveInfo> resolves = null;
    final Intent intent = new Intent(KeyedStrings.decrypt(""), null);
    intent.addCategory(KeyedStrings.decrypt(""));
    try {
      resolves = packageManager.queryIntentActivities(intent, 0);
    } catch (Exception e) {
      DebugLog.e(LOG_TAG, KeyedStrings.decrypt("") + e.toString());
    }
    if (resolves != null && resolves.size() > 0) {
      for (ResolveInfo ri : resolves) {
        boolean skip = false;
        // Skips five fixed package names, this app's own package, one prefix, names that split
        // into fewer than two pieces and names containing either of two substrings.
        if (ri.activityInfo != null && ri.activityInfo.packageName != null
            && (KeyedStrings.decrypt("").equals(ri.activityInfo.packageName)
            || KeyedStrings.decrypt("").equals(ri.activityInfo.packageName)
            || KeyedStrings.decrypt("").equals(ri.activityInfo.packageName)
            || KeyedStrings.decrypt("").equals(ri.activityInfo.packageName)
            || KeyedStrings.decrypt("").equals(ri.activityInfo.packageName)
            || context.getPackageName().equals(ri.activityInfo.packageName)
            || startsWithPart(ri.activityInfo.packageName, KeyedStrings
                .decrypt(""))
            || ri.activityInfo.packageName.split(KeyedStrings.decrypt("")).length < 2
            || containsPart(ri.activityInfo.packageName, KeyedStrings.decrypt(""))
            || containsPart(ri.activityInfo.packageName, KeyedStrings.decrypt("")))) {
          skip = true;
        }
        if (skip) {
          continue;
        }

        // Storage size in KB, computed as bytes/1000; 52,300,000 app bytes give 52300. Below API
        // 26, or if the storage query throws (for example, an empty result list), it stays 0 and
        // the app is still added.
        int AppBytes = 0;
        try {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<?> storageStates = StorageStatsUtils.queryStorageStats(context,
                ri.activityInfo.packageName);
            AppBytes = (int) (((StorageStats) storageStates.get(0)).getAppBytes() / 1000);
          } else {
            AppBytes = 0;
          }
          DebugLog.d(LOG_TAG, KeyedStrings.decrypt("") + AppBytes);
        } catch (Exception e) {
        }
        // The single array entry is the application's uid; this path collects no process ids.
        final int pids[] = { ri.activityInfo.applicationInfo.uid };
        if (ViewUtils.isRandomHit(80)) {
          if (installedApps != null) {
            RunningAppInfo runningAppInfo =
                new RunningAppInfo(pids, ri.activityInfo.applicationInfo.uid,
                    ri.activityInfo.packageName, ri.activityInfo.applicationInfo.name, AppBytes,
                    ri.activityInfo.loadIcon(packageManager), ri.activityInfo.applicationInfo);
            installedApps.add(runningAppInfo);
            // 添加扫描应用到清理栈
            synchronized (runningApps) {
              if (MemoryManager.this.scanListener != null) {
                MemoryManager.this.scanListener.onAppScanning(runningAppInfo);
                runningApps.add(runningAppInfo);
              }
            }

          }
        }
      }
    }
  }

  /**
   * Tries the reflected method first, else restartPackage, on this instance's activityManager.
   * Every exception is logged and swallowed, so callers cannot tell whether the package was
   * stopped. Before initialize, each call only logs the resulting exception.
   */
  public void killPackage(String packageName) {
    final Method restartMethod = getRestartMethod();
    try {
      if (restartMethod != null) {
        Log.d(LOG_TAG, KeyedStrings.decrypt("") + packageName);
        restartMethod.invoke(activityManager, packageName);
      } else {
        Log.d(LOG_TAG, KeyedStrings.decrypt("") + packageName);
        activityManager.restartPackage(packageName);
      }
    } catch (Exception e) {
      DebugLog.e(LOG_TAG, e.toString());
    }
  }

  /**
   * Copies the list so that later changes to the caller's list do not affect the running boost.
   * The copy shares the RunningAppInfo objects, so their selected flags are read when each app is
   * reached.
   */
  public void boost(List<RunningAppInfo> apps) {
    if (context == null) {
      throw new IllegalStateException(KeyedStrings.decrypt(""));
    }
    if (boostThread != null) {
      // Waits on the previous boost thread's monitor before replacing it.
      boostThread.awaitRelease();
      boostThread = null;
    }

    boostThread = new BoostThread(new ArrayList<RunningAppInfo>(apps));
    boostThread.start();
  }

  public void setScanListener(final AppScanListener listener) {
    this.scanListener = listener;
  }

  public void setBoostListener(final BoostListener listener) {
    this.boostListener = listener;
  }

  private final class BoostThread extends Thread {

    private List<RunningAppInfo> apps;

    public BoostThread(final List<RunningAppInfo> apps) {
      this.apps = apps;
    }

    /**
     * Enters and leaves this thread's monitor, so it waits only while run is inside its
     * synchronized block.
     */
    public void awaitRelease() {
      synchronized (this) { // wait for this thread to return from its run.
      }
    }

    @Override
    public void run() {
      android.os.Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
      synchronized (this) {
        if (MemoryManager.this.boostListener != null) {
          MemoryManager.this.boostListener.onBoostStart();
        }
        /** cleaning off all running application processes **/
        if (apps != null && apps.size() > 0) {
          // previousMemory sums every app, selected or not, while remainingMem subtracts only the
          // selected ones. Example: apps of 100, 200 and 300 KB with the first and third selected
          // give 600; the reports then show 500 and later 200.
          int previousMemory = 0;
          for (RunningAppInfo appInfo : apps) {
            previousMemory += appInfo.memory;
          }
          int remainingMem = previousMemory;
          final int count = apps.size();

          for (int i = 0; i < count; i++) {
            final RunningAppInfo appInfo = apps.get(i);
            /** if selected then kill or clear app **/
            if (appInfo.selected) {
              INSTANCE.killPackage(appInfo.packageName);

              remainingMem -= appInfo.memory;


              if (MemoryManager.this.boostListener != null) {
                MemoryManager.this.boostListener.onBoostInProgress(previousMemory, remainingMem);
                // The step number counts all apps, so unselected ones make it jump. Example: with
                // three apps and only the last selected, the listener sees (3, 3) once.
                MemoryManager.this.boostListener.onBoostProgress(i + 1, count);
              }
              // The pause depends on the total count, including unselected apps: up to 3 apps give
              // 1000 ms, 4 to 9 give 500 ms and 10 or more give 300 ms. Example: 12 apps with 2
              // selected give two 300 ms pauses.
              long interval_ = APP_CLEANING_INTERVAL_L1;
              if (count <= 3) {
                interval_ = APP_CLEANING_INTERVAL_L1;

              } else if (count > 3 && count < 10) {
                interval_ = APP_CLEANING_INTERVAL_L2;

              } else {
                interval_ = APP_CLEANING_INTERVAL_L3;
              }
              try {
                Thread.sleep(interval_);
              } catch (InterruptedException e) {
                // An interrupt only cuts the current pause short; Thread.sleep clears the
                // interrupt flag when it throws, and the loop carries on.
                e.printStackTrace();
              }
            }
          }
        } else {
          // nothing to clean: just wait
          try {
            // With nothing to stop, the thread still waits 2 seconds between onBoostStart and
            // onBoostFinished.
            Thread.sleep(2000);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
        MemoryManager.this.boostCompleted = true;

        // Only one reset is kept pending. Example: a boost at t=0 queues a reset for t=30 s; a
        // second boost ending at t=20 s adds none, so the flag clears 10 seconds after it.
        if (!handler.hasMessages(BOOST_COMPLETED)) {
          // 30秒后重置加速完成状态
          handler.sendEmptyMessageDelayed(BOOST_COMPLETED, 1000 * 30);
        }

        if (MemoryManager.this.boostListener != null) {
          // Called while the monitor is still held, so awaitRelease callers wait until this
          // listener call returns.
          MemoryManager.this.boostListener.onBoostFinished();
        }
      }

    }
  }

  private final class AppScanThread extends Thread {

    public AppScanThread() {
      new HashMap<>();
    }

    /**
     * Joins this thread; an interrupt ends the wait early without being reported.
     */
    public void awaitRelease() {
      try {
        join(); // wait for this thread to return from its run.
      } catch (InterruptedException e) {
      }
    }

    @SuppressLint("NewApi")
    @Override
    public void run() {
      Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
      // 开始清理应用时清空可清理应用表
      synchronized (runningApps) {
        runningApps.clear();
      }
      synchronized (this) {
        if (scanListener == null) {
          return;
        }
        scanListener.onAppScanStart();
      }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        long now = System.currentTimeMillis();
        // The window is the last 86,400,000 ms, that is 24 hours.
        long last24Hours = now - 60 * 60 * 24 * 1000;

        final Map<String, UsageStats> stats;
        final UsageStatsManager statsManager;
        // Without usage access, stats stays null and the scan falls through to scanLaunchableApps.
        if (PermissionUtils.hasUsageAccess(context)) {
          statsManager = (UsageStatsManager) context
              .getSystemService(KeyedStrings.decrypt(""));
          stats = statsManager != null ? statsManager.queryAndAggregateUsageStats(last24Hours, now) : null;
        } else {
          stats = null;
        }

        if (stats != null && !stats.isEmpty()) {
          for (Map.Entry<String, UsageStats> entry : stats.entrySet()) {
            final UsageStats usageStats = entry.getValue();
            final String pkgName = usageStats.getPackageName();
            ApplicationInfo pkgInfo;
            try {
              pkgInfo = packageManager.getApplicationInfo(pkgName, 0);
            } catch (PackageManager.NameNotFoundException e) {
              pkgInfo = null;
            }

            if (pkgInfo == null) {
              DebugLog.w(KeyedStrings.decrypt(""),
                  KeyedStrings.decrypt("") + pkgName
                      + KeyedStrings.decrypt(""));
              continue;
            }

            int numLaunches = 0;
            try {
              // Reads a public int field chosen by a KeyedStrings name through reflection; if the
              // lookup fails, the count stays 0.
              numLaunches = UsageStats.class
                  .getField(KeyedStrings.decrypt(""))
                  .getInt(usageStats);
            } catch (Exception e) {
            }
            int numEvents = 0;
            try {
              numEvents = UsageStats.class
                  .getField(KeyedStrings.decrypt(""))
                  .getInt(usageStats);
            } catch (Exception e) {
            }
            long first = usageStats.getFirstTimeStamp();
            long last = usageStats.getLastTimeStamp();
            long foregrounded = usageStats.getTotalTimeInForeground();

            DebugLog.d(KeyedStrings.decrypt(""),
                KeyedStrings.decrypt("") + pkgName
                    + KeyedStrings.decrypt("") + numEvents
                    + KeyedStrings.decrypt("") + numLaunches
                    + KeyedStrings.decrypt("") + first
                    + KeyedStrings.decrypt("") + last
                    + KeyedStrings.decrypt("")
                    + foregrounded);

            // The shared DEFAULT whitelist gets the package that resolves the KeyedStrings intent
            // added on each pass, so that package is skipped along with the whitelisted ones.
            PackageWhitelist whitelist = DefaultPackageWhitelist.DEFAULT;
            Intent intentList = new Intent(KeyedStrings.decrypt(""));
            intentList.addCategory(KeyedStrings.decrypt(""));
            ResolveInfo resolve = packageManager.resolveActivity(intentList,
                PackageManager.MATCH_DEFAULT_ONLY);
            if (resolve != null && resolve.activityInfo != null) {
              whitelist.add(resolve.activityInfo.packageName);
            }

            // The same name filter as scanLaunchableApps, plus the whitelist.
            if (KeyedStrings.decrypt("").equals(pkgName)
                || KeyedStrings.decrypt("").equals(pkgName)
                || KeyedStrings.decrypt("").equals(pkgName)
                || KeyedStrings.decrypt("").equals(pkgName)
                || KeyedStrings.decrypt("").equals(pkgName)
                || context.getPackageName().equals(pkgName)
                || startsWithPart(pkgName, KeyedStrings.decrypt(""))
                || pkgName.split(KeyedStrings.decrypt("")).length < 2
                || containsPart(pkgName, KeyedStrings.decrypt(""))
                || containsPart(pkgName, KeyedStrings.decrypt(""))
                || whitelist.contains(pkgName)) {
              continue;
            }

            // A package is listed only if it has at least one counted event or launch in the
            // window.
            if (numEvents > 0 || numLaunches != 0) {
              CharSequence label = pkgInfo.loadLabel(packageManager);

              String appName = label != null ? label.toString() : pkgName;
              long totalBytes = 0;
              try {
                List<?> storageState = StorageStatsUtils.queryStorageStats(context,
                    pkgName);
                totalBytes = ((StorageStats) storageState.get(0)).getAppBytes();
                DebugLog.d(KeyedStrings.decrypt(""),
                    KeyedStrings.decrypt("") + totalBytes);
              } catch (Exception e) {
              }

              // KB
              int AppBytes = (int) (totalBytes / 1000);

              // One entry left at 0, since usage stats carry no process ids.
              int pids[] = new int[1];
              RunningAppInfo runningAppInfo = null;

              // 可清理应用内存非零时添加到清理列表中
              if (AppBytes != 0) {
                try {
                  runningAppInfo = new RunningAppInfo(pids, pkgInfo.uid,
                      pkgName, // package name
                      appName, // application name
                      AppBytes, // memory
                      packageManager.getApplicationIcon(pkgInfo), // Icon
                      pkgInfo);

                  DebugLog.d(KeyedStrings.decrypt(""),
                      KeyedStrings.decrypt("") + runningAppInfo);
                  synchronized (runningApps) {
                    if (scanListener != null) {
                      scanListener.onAppScanning(runningAppInfo);
                      runningApps.add(runningAppInfo);
                    }
                  }
                } catch (Exception e) {
                  DebugLog.e(KeyedStrings.decrypt(""), e.toString());
                }
              }

            }
          }

          synchronized (this) {
            if (scanListener != null) {
              scanListener.onAppScanFinished();
              DebugLog.d(KeyedStrings.decrypt(""),
                  KeyedStrings.decrypt(""));
            }
          }

        } else {
          // Falls back to the launcher listing, which feeds the same runningApps list and scan
          // listener.
          scanLaunchableApps();
          synchronized (this) {
            if (scanListener != null) {
              scanListener.onAppScanFinished();
              DebugLog.d(KeyedStrings.decrypt(""),
                  KeyedStrings.decrypt(""));
            }
          }
          return;
        }
      } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        List<ProcessEntry> procEntries = new ArrayList<ProcessEntry>();
        ActivityManager am =
            (ActivityManager) context.getSystemService(KeyedStrings.decrypt(""));
        List<ActivityManager.RunningServiceInfo> listServices =
            am.getRunningServices(Integer.MAX_VALUE);
        List<Object> procList = new ArrayList<Object>();
        if (listServices != null && listServices.size() > 0) {
          ListIterator<ActivityManager.RunningServiceInfo> it = listServices.listIterator();
          while (it.hasNext()) {
            ActivityManager.RunningServiceInfo runServ = it.next();
            // Keeps only the first service seen for each process name; that service supplies the
            // entry's pid, uid and package.
            if (procList.contains(runServ.process)) {
              continue;
            }
            procList.add(runServ.process);
            ProcessEntry procEntry = new ProcessEntry(runServ.pid, runServ.uid,
                runServ.service.getPackageName());
            procEntries.add(procEntry);
          }
        }

        PackageWhitelist whitelist = DefaultPackageWhitelist.DEFAULT;
        Intent intent = new Intent(KeyedStrings.decrypt(""));
        intent.addCategory(KeyedStrings.decrypt(""));
        ResolveInfo resolve = packageManager.resolveActivity(intent,
            PackageManager.MATCH_DEFAULT_ONLY);
        if (resolve != null && resolve.activityInfo != null) {
          whitelist.add(resolve.activityInfo.packageName);
        }

        // Groups the entries by uid, so all processes of one app become one cleaning entry.
        SparseArray<List<Object>> array = new SparseArray<List<Object>>();

        if (procEntries.size() > 0) {
          for (int i = 0; i < procEntries.size(); i++) {
            ProcessEntry entry = procEntries.get(i);
            int key = entry.uid;
            if (array.get(key) == null) {
              List<Object> procs = new ArrayList<Object>();
              procs.add(entry);
              array.put(key, procs);
            } else {
              List<Object> procList2 = array.get(key);
              procList2.add(entry);
            }
          }
        }
        if (array.size() > 0) {
          for (int i = 0; i < array.size(); i++) {
            int key = array.keyAt(i);
            List<Object> procList2 = array.get(key);
            if (procList2 == null || procList2.isEmpty()) {
              continue;
            }
            // The first entry's package names the whole uid group.
            final ProcessEntry procEntry = (ProcessEntry) procList2.get(0);
            final String packageName = procEntry.getPackageName();
            // Uids below FIRST_APPLICATION_UID are system ones and are skipped. This filter has no
            // split or substring checks, unlike the usage-stats branch.
            if ((procEntry.uid >= Process.FIRST_APPLICATION_UID)
                &&
                !KeyedStrings.decrypt("").equals(packageName) &&
                !KeyedStrings.decrypt("").equals(packageName) &&
                !KeyedStrings.decrypt("").equals(packageName) &&
                !KeyedStrings.decrypt("").equals(packageName) &&
                !KeyedStrings.decrypt("").equals(packageName) &&
                !context.getPackageName().equals(packageName)
                &&
                !startsWithPart(packageName, KeyedStrings.decrypt(""))
                && !whitelist.contains(packageName)) {
              ApplicationInfo pkgInfo = findApplicationInfo(packageName);
              if (pkgInfo == null) {
                DebugLog.e(KeyedStrings.decrypt(""),
                    KeyedStrings.decrypt("") + packageName
                        + KeyedStrings.decrypt(""));
                continue;
              }

              CharSequence label = pkgInfo.loadLabel(packageManager);
              String appName = label != null ? label.toString() : packageName;

              final int pids[] = new int[procList2.size()];
              for (int j = 0; j < procList2.size(); j++) {
                final ProcessEntry entry = (ProcessEntry) procList2.get(j);
                pids[j] = entry.pid;
              }

              // KB
              int memory = 0;
              if (am != null) {
                // Sums total PSS, in KB, over all the group's pids. Example: processes of 12,000
                // and 8,500 KB give 20,500.
                Debug.MemoryInfo[] result = am.getProcessMemoryInfo(pids);
                if (result != null && result.length > 0) {
                  for (Debug.MemoryInfo mi : result) {
                    if (mi != null) {
                      memory += mi.getTotalPss();
                    }
                  }
                }
              }

              // A group with no measurable memory is left out of the list.
              if (memory == 0) {
                continue;
              }

              try {
                final RunningAppInfo runningAppInfo = new RunningAppInfo(pids, procEntry.uid,
                    packageName, appName, memory, packageManager.getApplicationIcon(pkgInfo),
                    pkgInfo);

                synchronized (runningApps) {
                  if (scanListener != null) {
                    scanListener.onAppScanning(runningAppInfo);
                    runningApps.add(runningAppInfo);
                  }
                }
              } catch (Exception e) {
                DebugLog.e(KeyedStrings.decrypt(""), e.toString());
              }

            }
          }
        }
        synchronized (this) {
          if (scanListener != null) {
            scanListener.onAppScanFinished();
            DebugLog.d(KeyedStrings.decrypt(""),
                KeyedStrings.decrypt(""));
          }
        }
      } else {
        // NOTE In old versions of Android, processes are the smallest unit of running code to be
        // managed.
        long timeBegin = System.currentTimeMillis();
        // Reads the running app processes through the AndroidProcesses library and logs how long
        // the read took.
        final List<AndroidAppProcess> procLib = AndroidProcesses.getRunningAppProcesses();
        DebugLog.d(KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("")
                + (System.currentTimeMillis() - timeBegin)
                + KeyedStrings.decrypt(""));

        // With no process list, the scan reports finished and ends with nothing added.
        if (procLib == null) {
          synchronized (this) {
            if (scanListener != null) {
              scanListener.onAppScanFinished();
              DebugLog.d(KeyedStrings.decrypt(""),
                  KeyedStrings.decrypt(""));
            }
          }
          return;
        }

        PackageWhitelist whitelist = DefaultPackageWhitelist.DEFAULT;
        Intent intent = new Intent(KeyedStrings.decrypt(""));
        intent.addCategory(KeyedStrings.decrypt(""));
        ResolveInfo resolve = packageManager.resolveActivity(intent,
            PackageManager.MATCH_DEFAULT_ONLY);
        if (resolve != null && resolve.activityInfo != null) {
          whitelist.add(resolve.activityInfo.packageName);
        }

        // Groups the processes by uid, as in the service-based branch.
        SparseArray<List<AndroidAppProcess>> array = new SparseArray<List<AndroidAppProcess>>();

        for (int i = 0; i < procLib.size(); i++) {
          final AndroidAppProcess appProcess = procLib.get(i);
          final int key = appProcess.uid;
          if (array.get(key) == null) {
            List<AndroidAppProcess> procs = new ArrayList<AndroidAppProcess>();
            procs.add(appProcess);
            array.put(key, procs);
          } else {
            List<AndroidAppProcess> procList = array.get(key);
            procList.add(appProcess);
          }
        }

        for (int i = 0; i < array.size(); i++) {
          final int key = array.keyAt(i);
          final List<AndroidAppProcess> procList = array.get(key);
          if (procList == null || procList.isEmpty()) {
            continue;
          }
          final AndroidAppProcess ps = procList.get(0);
          final String packageName = ps.getPackageName();
          // Skips system uids, the fixed names, this app's own package, the prefix and the
          // whitelist.
          if (ps.uid < Process.FIRST_APPLICATION_UID
              || KeyedStrings.decrypt("").equals(packageName)
              || KeyedStrings.decrypt("").equals(packageName)
              || KeyedStrings.decrypt("").equals(packageName)
              || KeyedStrings.decrypt("").equals(packageName)
              || KeyedStrings.decrypt("").equals(packageName)
              || context.getPackageName().equals(packageName)
              || startsWithPart(packageName, KeyedStrings.decrypt(""))
              || whitelist.contains(packageName)) {
            continue;
          }

          final ApplicationInfo pkgInfo = findApplicationInfo(packageName);
          if (pkgInfo == null) {
            DebugLog.e(KeyedStrings.decrypt(""),
                KeyedStrings.decrypt("") + packageName
                    + KeyedStrings.decrypt(""));
            continue;
          }

          CharSequence label = pkgInfo.loadLabel(packageManager);
          String appName = label != null ? label.toString() : packageName;

          final int pids[] = new int[procList.size()];
          for (int j = 0; j < procList.size(); j++) {
            final AndroidAppProcess appProcess = procList.get(j);
            pids[j] = appProcess.pid;
          }

          // KB
          int memory = 0;
          // Unlike the service-based branch, a total of 0 does not keep the app out of the list
          // here.
          if (activityManager != null) {
            Debug.MemoryInfo[] result = activityManager.getProcessMemoryInfo(pids);
            if (result != null || result.length > 0) {
              for (Debug.MemoryInfo mi : result) {
                memory += mi.getTotalPss();
              }
            }
          }

          try {
            final RunningAppInfo runningAppInfo = new RunningAppInfo(pids, ps.uid, packageName,
                appName, memory, packageManager.getApplicationIcon(pkgInfo), pkgInfo);

            synchronized (runningApps) {
              if (scanListener != null) {
                scanListener.onAppScanning(runningAppInfo);
                runningApps.add(runningAppInfo);
              }
            }
          } catch (Exception e) {
            DebugLog.e(KeyedStrings.decrypt(""), e.toString());
          }

        }
        synchronized (this) {
          if (scanListener != null) {
            scanListener.onAppScanFinished();
            DebugLog.d(KeyedStrings.decrypt(""),
                KeyedStrings.decrypt(""));
          }
        }
      }

    }

  }

  /**
   * Runs on the handler's looper and clears boostCompleted when BOOST_COMPLETED arrives. Returning
   * false lets Handler also call its own handleMessage.
   */
  class BoostResetCallback implements Handler.Callback {

    @Override
    public boolean handleMessage(Message msg) {
      DebugLog.d(KeyedStrings.decrypt(""),
          KeyedStrings.decrypt("") + msg.what);
      if (msg != null && msg.what == BOOST_COMPLETED) {
        boostCompleted = false;
      }
      return false;
    }
  }

}
