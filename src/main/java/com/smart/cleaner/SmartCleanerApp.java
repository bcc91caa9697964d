/*
 * Application class whose onCreate sets up analytics, preferences, ad listeners, install
 * attribution, services, workers and monitors, but only in the main process, found by matching the
 * running process name to the package name. attachBaseContext installs MultiDex and starts a
 * keep-alive service before onCreate runs. Attribution results from AppsFlyer are stored in
 * AppPreferences and reported once each through Analytics. appContext is set during main-process
 * onCreate and returned by getContext. batteryLevel is updated by the callback registered in
 * initManagers.
 */
package com.smart.cleaner;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import app.ads.AdDailyGate;
import app.ads.AdManager;
import app.context.Analytics;
import app.context.AppContextHolder;
import bs.applock.sync.AppLockSync;
import app.remoteconfig.AppConfig;
import app.remoteconfig.AppConfig2;
import app.log.DebugLog;
import bs.lock.LockManager;
import app.log.LogUtil;
import app.prefs.AppPreferences;
import app.scheduler.HandlerScheduler;
import app.work.WorkScheduler;

import com.ad.report.TCUtil;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;
import com.smart.cleaner.app.service.KeepAliveService;
import com.smart.cleaner.app.service.StayService;
import com.smart.cleaner.app.ui.applock.worker.LockLockMasterWorker;
import com.smart.cleaner.app.ui.autoboost.ui.StayServiceKeeper;
import com.smart.cleaner.app.ui.cool.CpuTempMonitor;
import com.smart.cleaner.app.ui.newscene.AppCacheSceneManager;
import com.smart.cleaner.app.ui.newscene.AppUninstallManager;
import com.smart.cleaner.app.ui.newscene.BatteryManager;
import com.smart.cleaner.app.ui.newscene.UnlockRemindManager;
import com.smart.cleaner.app.ui.saver.PowerMonitor;
import com.smart.cleaner.data.memorymodel.MemoryManager;
import app.util.AppUtil;
import com.smart.cleaner.utils.ForegroundCleanup;
import com.smart.cleaner.utils.PrefsManager;

import java.util.Date;
import java.util.Map;

import org.litepal.LitePalApplication;

public class SmartCleanerApp extends LitePalApplication {

    private static final String TAG;

    private static  Context appContext;


    /**
     * Stays 0 until BatteryManager first reports a level through the callback set in initManagers.
     */
    private static int batteryLevel = 0;


    static {
        // Results are not kept; the calls only warm up the string decoder.
        KeyedStrings.decrypt("");
        KeyedStrings.decrypt("");
        // TAG is assigned only after the decoder calls above have run.
        TAG = SmartCleanerApp.class.getSimpleName();
    }

    public static int getBatteryLevel() {
        return batteryLevel;
    }


    /**
     * Scans the running processes for the one whose pid matches this process and returns its name.
     * The result is an empty string if none matches, the manager is null, or anything throws,
     * including a null process list.
     */
    private String currentProcessName() {
        final int pid = android.os.Process.myPid();
        String result = "";

        try {
            ActivityManager manager = getApplicationContext().getSystemService(ActivityManager.class);

            if (manager != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                    if (processInfo.pid == pid) {
                        result = processInfo.processName;
                    }
                }
            }
        } catch (Exception e) {
            return result;
        }

        return result;
    }


    /**
     * LockManager is set up before the sync starts. The master worker is scheduled only when a
     * stored boolean preference is true, and it defaults to false.
     */
    private void initWorkers() {
        DebugLog.log(TAG, KeyedStrings.decrypt(""));

        LockManager.init(this);

        new AppLockSync().start(this);


        boolean lockLock = PrefsManager.getInstance().getBooleanWithDefault(KeyedStrings.decrypt(""), false);
        if (lockLock) {

            WorkScheduler.schedule(LockLockMasterWorker.class);

        }


    }

    private void initAppsFlyer() {
        final long timestamp = new Date().getTime();
        // Reads a text asset and turns on AppsFlyer debug logging only when it equals a decoded
        // value. The timestamp feeds the elapsed-time log at the end.
        String env = AppUtil.readAssetText(this, KeyedStrings.decrypt(""));

        AppsFlyerLib.getInstance().setDebugLog(TextUtils.equals(env, KeyedStrings.decrypt("")));

        final AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                try {
                    AppPreferences preferences = AppPreferences.getInstance();

                    // Any conversion result, success or failure, sets this flag, and the check
                    // before registerConversionListener reads it. So the listener is registered
                    // only until the first result arrives.
                    preferences.setRateDialogShown(true);

                    String firstLaunch = null;

                    if (conversionData.containsKey(KeyedStrings.decrypt(""))) {
                        firstLaunch = (String) conversionData.get(KeyedStrings.decrypt(""));
                        if (Log.isLoggable(TAG, Log.VERBOSE)) {
                            Log.v(TAG, KeyedStrings.decrypt("") + firstLaunch);
                        }

                        preferences.setLastVersion(firstLaunch);

                        // Identifiers are pushed as user properties only while a stored flag is
                        // false and AppConfig2.isReportEnabled() is true; saving the flag
                        // afterwards stops this repeating.
                        if (!AppPreferences.getInstance().getBoolean(KeyedStrings.decrypt("")) && AppConfig2.isReportEnabled()) {

                            String afUid = AppsFlyerLib.getInstance().getAppsFlyerUID(appContext);


                            String openUdid = OpenUDIDClient.getOpenUDID(appContext);


                            LogUtil.i(LogUtil.TAG, KeyedStrings.decrypt("") + afUid + KeyedStrings.decrypt("") + openUdid);

                            AppConfig.AnalyticsHolder.setUserProperty(KeyedStrings.decrypt(""), afUid);
                            AppConfig.AnalyticsHolder.setUserProperty(KeyedStrings.decrypt(""), openUdid);
                            AppPreferences.getInstance().saveBoolean(KeyedStrings.decrypt(""), true);
                        }

                    }

                    String campaign = null;

                    if (conversionData.containsKey(KeyedStrings.decrypt(""))) {
                        campaign = (String) conversionData.get(KeyedStrings.decrypt(""));
                        if (Log.isLoggable(TAG, Log.VERBOSE)) {
                            Log.v(TAG, KeyedStrings.decrypt("") + campaign);
                        }

                        // The campaign value is kept through setDeviceToken.
                        preferences.setDeviceToken(campaign);
                    }


                    // Each event is sent only for a non-empty value and only once. Its flag is
                    // saved before the event, so a second conversion result with the same data
                    // sends nothing.
                    if (!TextUtils.isEmpty(firstLaunch) && !preferences.getBoolean(KeyedStrings.decrypt(""))) {
                        preferences.saveBoolean(KeyedStrings.decrypt(""), true);
                        Analytics.sendEventWithLabel(appContext, KeyedStrings.decrypt(""), firstLaunch);
                    }
                    if (!TextUtils.isEmpty(campaign) && !preferences.getBoolean(KeyedStrings.decrypt(""))) {
                        preferences.saveBoolean(KeyedStrings.decrypt(""), true);
                        Analytics.sendEventWithLabel(appContext, KeyedStrings.decrypt(""), campaign);
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onConversionDataFail(String statusMessage) {
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, KeyedStrings.decrypt("") + statusMessage);
                }
                AppPreferences.getInstance().setRateDialogShown(true);
            }


            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {

            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, KeyedStrings.decrypt("") + errorMessage);
                }
            }
        };

        // Skips re-registering once a conversion result has already been recorded.
        if (!AppPreferences.getInstance().isRateDialogShown()) {
            AppsFlyerLib.getInstance().registerConversionListener(getApplicationContext(), conversionListener);
        }

        // AppContextHolder is initialised before AppsFlyer init and startTracking, which pass the
        // same listener again.
        AppContextHolder.init(this);
        AppsFlyerLib.getInstance().init(KeyedStrings.decrypt(""), conversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this);
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            // Logs how many milliseconds AppsFlyer setup took.
            Log.v(TAG, KeyedStrings.decrypt("") + (new Date().getTime() - timestamp));
        }
    }

    public static Context getContext() {
        return appContext;
    }

    private void initManagers() {
        AppCacheSceneManager.INSTANCE.init(this);
        UnlockRemindManager.INSTANCE.init(this);
        // The lambda is the only writer of batteryLevel in this class.
        BatteryManager.INSTANCE.register(this, level -> batteryLevel = level);
        AppUninstallManager.INSTANCE.init(this);
    }

    /**
     * Posts the background loader to HandlerScheduler, which onCreate starts beforehand, so the
     * load runs after the remaining startup steps are queued.
     */
    private void initDeferred() {
        HandlerScheduler.post(() -> {
            common.loader.BackgroundLoader.getInstance(this).load();
        });
    }

    private void initStayServiceKeeper() {
        StayServiceKeeper.init(this);
    }

    private void initLibs() {
        AppConfig2.init(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/smart/cleaner/SmartCleanerApp;->onCreate()V");
        // The SafeDK hook runs before super.onCreate and any other setup.
        DexBridge.appClassOnCreateBefore(this);
        final long time = new Date().getTime();


        // LitePalApplication's own setup must run before anything below uses it.
        super.onCreate();
        Analytics.setContext(this);
        // Other processes of the app get only the super call and Analytics.setContext.
        if (isMainProcess()) {
            DebugLog.enabled = false;



            // appContext must be set here, before initAppsFlyer and StayService.start read it;
            // outside the main process getContext returns null.
            Analytics.initFlurry(appContext = getApplicationContext());
            Analytics.initAppLog(this);



            // Both preference stores are initialised before initAppsFlyer, whose listener and
            // registration check use AppPreferences.
            PrefsManager.getInstance().init(this);
            AppPreferences.getInstance().init(this);

            Log.d(TAG, KeyedStrings.decrypt("") + (new Date().getTime() - time));
            AdManager.INSTANCE.setupAdListener(this);

            initAppsFlyer();
            initLibs();

            // Started before initDeferred posts work to it.
            HandlerScheduler.start();

            CpuTempMonitor.getInstance().init(this);


            StayService.start(appContext);

            initWorkers();
            MemoryManager.INSTANCE.initialize(this);
            MemoryManager.SECONDARY_INSTANCE.initialize(this);
            PowerMonitor.getInstance().init(this);

            initDeferred();
            refreshConfig();
            TCUtil.init(this);

            initStayServiceKeeper();
            initManagers();

            common.startup.StartupInitializer.init(this);

            // These callbacks track activities for the daily ad gate and for foreground cleanup.
            registerActivityLifecycleCallbacks(new AdDailyGate.ActivityTracker());

            registerActivityLifecycleCallbacks(new ForegroundCleanup.ActivityWatcher());

            // Logs total main-process startup time in milliseconds since the start of onCreate.
            Log.d(TAG, KeyedStrings.decrypt("") + (new Date().getTime() - time));


        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // The first MultiDex install ignores RuntimeException so the keep-alive service launch
            // still happens. The second install after it is not guarded, so a failure there
            // propagates.
            MultiDex.install(this);
        } catch (RuntimeException ignored) {
        }

        common.daemon.ServiceLauncher.start(this, KeepAliveService.class);

        MultiDex.install(this);
    }


    /**
     * Only marks the install start in preferences; it loads no configuration itself.
     */
    public void refreshConfig() {
        AppPreferences.getInstance().markInstallStart();

    }

    /**
     * Returns false when the process name cannot be found, since an empty name never equals the
     * package name, or when anything throws.
     */
    public boolean isMainProcess() {
        try {
            return getApplicationContext().getPackageName().equals(currentProcessName());
        } catch (Exception e) {
            return false;
        }
    }





}
