/*
 * Runs as a long-lived started service that holds a partial wake lock, reacts to shakes and
 * EventBus events, and drives periodic background checks. onCreate sets up the notification
 * channel and foreground notification. initServices then starts the clipboard monitor, CPU
 * temperature monitor, notification listener reset, VIP auto-scan receiver and the RxJava timers
 * for temperature, memory and first-run alerts. Those timers and MemoryScanListener funnel into
 * showNotification, which posts a RemoteViews alert and refreshes the foreground notification.
 * Every subscription goes into one CompositeDisposable, which onDestroy disposes along with
 * clearing the handler, releasing the wake lock and stopping the listeners.
 */
package com.smart.cleaner.app.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.context.Analytics;
import app.prefs.AppPreferences;
import app.remoteconfig.AppConfig2;
import app.work.WorkScheduler;
import app.log.DebugLog;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.applock.worker.LockLockMasterWorker;
import com.smart.cleaner.app.ui.boost.ShakeDetector;
import com.smart.cleaner.app.ui.cool.CpuTempMonitor;
import com.smart.cleaner.app.ui.settings.CleanerChangedEvent;
import com.smart.cleaner.app.ui.settings.NotificationChangedEvent;
import com.smart.cleaner.app.ui.splash.SmartSplashActivity;
import com.smart.cleaner.data.memorymodel.MemoryManager;
import com.smart.cleaner.utils.DeviceStateUtils;
import com.smart.cleaner.utils.ClipboardMonitor;
import com.smart.cleaner.utils.NotificationHelper;
import com.smart.cleaner.utils.PermissionUtils;
import com.smart.cleaner.utils.PrefsManager;
import com.smart.cleaner.vip.autoclean.manager.VipScanManager;
import com.tool.fast.smart.cleaner.R;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StayService extends Service implements ShakeDetector.OnShakeListener {
    /**
     * Package-private because MemoryScanListener logs under the same tag.
     */
    static final String TAG = StayService.class.getSimpleName();
    /**
     * Acquired in onCreate with no timeout and released only in onDestroy, so the CPU stays awake
     * for the whole service lifetime.
     */
    private PowerManager.WakeLock wakeLock;
    private ShakeDetector boostMonitor;
    /**
     * Built once by ensureNotificationChannel and reused on later refreshes.
     */
    private NotificationChannel notificationChannel;
    /**
     * Set by ensureNotificationChannel; showNotification fetches it itself if it is still null.
     */
    private NotificationManager notificationManager;

    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Reassigned on each startTemperatureMonitor call, so it refers to the most recent sampling
     * cycle.
     */
    private Disposable tempDisposable = null; // 温度监控
    private Disposable memoryDisposable = null; //内存扫描
    private NotificationCompat.Builder notificationBuilder;
    private Notification notification;

    /**
     * Shared with MemoryScanListener: zeroed at the start of each scan, incremented per scanned
     * app, and read when the scan finishes to build the notification text.
     */
    int scannedAppCount = 0;
    /**
     * Zero means not yet loaded; initThreshold fills it in.
     */
    private int notifyThreshold = 0;

    /**
     * Main-looper handler whose message 101 drives a repeating lock check: each 101 runs
     * scheduleLockCheck(false), which queues the next 101 three seconds later, so the check loops
     * every 3 s until onDestroy removes all messages.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 101) {
                // Clearing first leaves at most one 101 pending, even if onStartCommand had queued
                // another.
                handler.removeCallbacksAndMessages(null);
                scheduleLockCheck(false);
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        // Registration here is paired with the unregister call in onDestroy; both onEvent handlers
        // depend on it.
        EventBus.getDefault().register(this);

        PowerManager powerManager = getSystemService(PowerManager.class);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        wakeLock.acquire();

        // Channel setup and foreground state are handled before any monitor starts, so alerts
        // posted by the timers have a channel to use.
        refreshForeground();
        initServices();

        // 摇一摇
        boostMonitor = new ShakeDetector(StayService.this);
        // This service is the OnShakeListener, so each detected shake calls onShake.
        boostMonitor.start(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.debug(TAG, KeyedStrings.decrypt(""));
        if (boostMonitor != null) {
            boostMonitor.stop();
        }
        EventBus.getDefault().unregister(this);
        // Stops the CPU temperature monitor singleton, matching its start in initServices.
        CpuTempMonitor.getInstance().stop();

        // The isHeld check skips release when the lock is not currently held.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Cancels every timer and interval, including a pending 180-minute temperature restart and
        // the first-run reminder.
        disposables.dispose();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null refuses binding.
        return null;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotificationChangedEvent e) {
        DebugLog.debug(TAG, KeyedStrings.decrypt(""));
        // Opted in: show the full custom foreground notification. Otherwise: leave foreground
        // state and remove the notification.
        if (AppPreferences.getInstance().isOptedIn()) {
            startForegroundNotification();
        } else {
            stopForeground(true);
        }
    }

    //刷新通知栏
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CleanerChangedEvent e) {
        DebugLog.debug(TAG, KeyedStrings.decrypt(""));
        // Rebuilds through NotificationHelper, the same path refreshForeground takes when
        // AppConfig2 selects it.
        NotificationHelper.startForegroundNotification(this);
    }


    /**
     * 摇一摇
     */
    @Override
    public void onShake() {

        // Shakes are ignored while the keyguard is locked or the screen is off, so only a shake on
        // an unlocked, lit screen opens the app.
        if (DeviceStateUtils.isKeyguardLocked(this)) {
            DebugLog.error(TAG, KeyedStrings.decrypt(""));
            return;
        }

        if (!DeviceStateUtils.isScreenOn(this)) {
            DebugLog.error(TAG, KeyedStrings.decrypt(""));
            return;

        }

        Analytics.reportScanStarted( this);
        Vibrator vibrator = getSystemService(Vibrator.class);
        // Pattern {0, 100} means no delay, then a 100 ms buzz; repeat index -1 plays it once.
        vibrator.vibrate(new long[]{0, 100}, -1);
        // Any failure to start the activity is swallowed, so a shake cannot crash the service.
        try {
            Intent intent1 = new Intent(this, SmartSplashActivity.class);
            intent1.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
            intent1.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
            // NEW_TASK is required when starting an activity from a Service context; SINGLE_TOP
            // reuses an instance already on top.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent1);
        } catch (Exception e) {
            // ignore
        }
    }


    @SuppressLint("WrongConstant")
    final void showNotification(String content, int type) {
        Log.d(TAG, KeyedStrings.decrypt(""));

        if (notificationManager == null) {
            notificationManager = getSystemService(NotificationManager.class);
        }

        RemoteViews notificationViews = new RemoteViews(getPackageName(), R.layout.g0);
        // content may carry HTML markup, which Html.fromHtml renders into styled text.
        notificationViews.setTextViewText(R.id.ce, Html.fromHtml(content));

        int icon = 0;
        int title = 0;
        String message = "";
        int notifyID = 0;
        boolean removeTitle = false;
        String from = "";

        // Types other than 0, 1 and 3 leave icon, title and notifyID at 0 and the message and
        // source empty.
        switch (type) {
            case 0:
                //温度过高的通知
                icon = R.mipmap.ad;
                title = R.string.om;
                message = getString(R.string.oo);
                from = KeyedStrings.decrypt("");
                notifyID = 40;
                break;
            case 1:
                //内存占用过高的通知
                icon = R.mipmap.ac;
                title = R.string.ol;
                message = getString(R.string.on);
                notifyID = 41;
                from = KeyedStrings.decrypt("");
                break;
            case 3:
                icon = R.mipmap.ae;
                title = R.string.r_;
                message = getString(R.string.op);
                removeTitle = true;
                notifyID = 43;
                from = KeyedStrings.decrypt("");
                break;
        }
        // Only type 3 hides the title row, though its text is still set below.
        if (removeTitle) {
            notificationViews.setViewVisibility(R.id.cd, View.GONE);
        }
        notificationViews.setImageViewResource(butterknife.R.id.icon, icon);
        notificationViews.setTextViewText(R.id.cd, getString(title));
        notificationViews.setTextViewText(R.id.f7, message);

        Intent intent = new Intent(this, SmartSplashActivity.class);
        intent.putExtra(KeyedStrings.decrypt(""), from);
        intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Using notifyID as the request code keeps a separate PendingIntent per type, and
        // FLAG_UPDATE_CURRENT puts the latest extras into it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notifyID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Silent alert: no sound, a zero-length vibration pattern, alert only once, and
        // auto-cancel when tapped.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, KeyedStrings.decrypt(""))
                        .setSmallIcon(R.mipmap.a6)
                        .setAutoCancel(true)
                        .setSound(null)
                        .setVibrate(new long[]{0})
                        .setOnlyAlertOnce(true)
                        .setContentIntent(pendingIntent)
                        .setContent(notificationViews)
                        .setWhen(System.currentTimeMillis());
        int versionCode = Build.VERSION.SDK_INT;
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        // VISIBILITY_SECRET hides the notification on a secure lock screen.
        if (versionCode >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_SECRET);
        }
        // Posting errors are swallowed, so the foreground refresh below still runs.
        try {
            notificationManager.notify(notifyID, builder.build());
        } catch (Exception e) {
            // ignore
        }
        // Re-posts the foreground notification through NotificationHelper after every alert,
        // whichever path refreshForeground took.
        NotificationHelper.startForegroundNotification(StayService.this);
    }

    /**
     * On Android O and later, the start waits until the calling thread's message queue goes idle;
     * earlier versions start at once. Looper.myQueue requires the calling thread to have a Looper.
     * ContextCompat.startForegroundService falls back to startService below O.
     */
    public static void start(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            long startTime = System.currentTimeMillis();
            // 等主线程空闲后再启动服务
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Elapsed milliseconds divided by 1000.0F gives seconds, e.g. 1500 ms logs
                    // 1.5.
                    Log.v(TAG, KeyedStrings.decrypt("") + (currentTimeMillis - startTime) / 1000.0F
                            + KeyedStrings.decrypt(""));
                    ContextCompat.startForegroundService(context, new Intent(context, StayService.class));
                    // Returning false removes the idle handler, so the service is started only
                    // once per call.
                    return false;
                }
            });
        } else {
            ContextCompat.startForegroundService(context, new Intent(context, StayService.class));
        }
    }

    /**
     * Disabling and then re-enabling the listener component, with DONT_KILL_APP so the process
     * keeps running, is a known way to make the system rebind a notification listener. It runs on
     * API 19 and later.
     */
    public static void toggleNotificationListener(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            PackageManager pm = context.getPackageManager();
            pm.setComponentEnabledSetting(new ComponentName(context, NotificationListener.class),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(new ComponentName(context, NotificationListener.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }


    @SuppressLint("WrongConstant")
    private void startForegroundNotification() {
        AppPreferences preferences = AppPreferences.getInstance();
        if (!preferences.isOptedIn()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    startForeground(4130, new NotificationCompat.Builder(this, KeyedStrings.decrypt("")).build());
                } catch (Exception e) {
                    // ignore
                }
            }
            return;
        }
        RemoteViews notificationViews = new RemoteViews(getPackageName(), R.layout.dm);

        notificationBuilder
                = new NotificationCompat.Builder(this, KeyedStrings.decrypt(""))
                .setSmallIcon(R.drawable.ry);
        notificationBuilder.setContent(notificationViews);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationBuilder.setVisibility(Notification.VISIBILITY_SECRET);
        notification = notificationBuilder.build();
        initThreshold();
        startForeground(4130, notification);
    }

    /**
     * Acts only while the first-run flag is false. One minute later it posts the type 3 reminder
     * and sets the flag, so later starts skip it. If the service is destroyed before the minute
     * passes, disposal cancels the timer, the flag stays false, and the next start schedules the
     * reminder again.
     */
    private void scheduleDelayedNotification() {
        AppPreferences prefsManager = AppPreferences.getInstance();
        boolean first = prefsManager.getBooleanOrDefault(KeyedStrings.decrypt(""), false);
        //首次运行时延迟一分钟弹出一次通知提醒用户
        if (!first) {
            disposables.add(Observable.timer(1, TimeUnit.MINUTES)
                    .observeOn(Schedulers.io())
                    .subscribe(aLong -> {
                        showNotification(getString(R.string.oq), 3);
                        prefsManager.saveBoolean(KeyedStrings.decrypt(""), true);
                    }, throwable -> Log.e(TAG, throwable.getLocalizedMessage())));
        }
    }


    /**
     * Samples CPU temperature 1 minute after start and every 2 minutes after that. A reading above
     * 40 posts the type 0 alert, disposes this interval and schedules a fresh call in 180 minutes.
     * Example: a reading of 45 at minute 3 alerts, sampling pauses, and the next sample comes at
     * minute 184.
     */
    private void startTemperatureMonitor() {
        tempDisposable = Observable.interval(1L, 2L, TimeUnit.MINUTES)
                .observeOn(Schedulers.io())
                .subscribe(aLong -> {
                    float temperature = CpuTempMonitor.getInstance().getCpuTemp();
                    Log.d(TAG, KeyedStrings.decrypt("") + temperature);
                    if (temperature > 40) {
                        showNotification(getString(R.string.hz, (int) temperature), 0);
                        //开启下个周期的定时器
                        tempDisposable.dispose();
                        disposables.add(Observable.timer(180L, TimeUnit.MINUTES).observeOn(Schedulers.io()).subscribe(aLong1 -> startTemperatureMonitor(), throwable -> Log.e(TAG, throwable.getLocalizedMessage())));
                    }
                }, throwable -> Log.e(TAG, throwable.getLocalizedMessage()));
        disposables.add(tempDisposable);
    }


    /**
     * The first scan runs 5 minutes after start, then every 180 minutes. Each tick resets the
     * shared counter, creates and initializes a MemoryManager, attaches a new MemoryScanListener
     * and starts the scan; any notification comes from the listener.
     */
    private void startMemoryScan() {
        memoryDisposable = Observable.interval(5L, 180L, TimeUnit.MINUTES)
                .observeOn(Schedulers.io())
                .subscribe(integer -> {
                    scannedAppCount = 0;
                    MemoryManager memoryManager = MemoryManager.createInstance();
                    memoryManager.initialize(StayService.this);
                    memoryManager.setScanListener(new MemoryScanListener(StayService.this));
                    memoryManager.startScan();
                }, throwable -> Log.e(TAG, throwable.getLocalizedMessage()));
        disposables.add(memoryDisposable);
    }


    /**
     * AppConfig2 picks the path: either NotificationHelper's notification, or
     * startForegroundNotification followed at once by stopForeground(true), which takes the
     * service out of foreground and removes that notification. Both onCreate and onStartCommand
     * call this.
     */
    private void refreshForeground() {
        ensureNotificationChannel();
        if (AppConfig2.useNotificationHelper()) {
            NotificationHelper.startForegroundNotification(this);
        } else {
            startForegroundNotification();
            stopForeground(true);
        }
    }

    /**
     * Refetches the manager on every call. On O and later it builds the channel object once and
     * registers it only when the system has no channel with that ID.
     */
    private void ensureNotificationChannel() {
        notificationManager = getSystemService(NotificationManager.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""), NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.setShowBadge(true);
                notificationChannel.setSound(null, null);
            }
            if (notificationManager != null && notificationManager.getNotificationChannel(KeyedStrings.decrypt("")) == null) {
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
        }
    }

    /**
     * With delay true (from onStartCommand), it just restarts the loop by clearing pending 101
     * messages and sending one with no delay. With false, it enqueues LockLockMasterWorker when
     * that work is not running and the app-lock preference is on, then queues the next 101 for
     * 3000 ms later.
     */
    private void scheduleLockCheck(Boolean delay) {
        if (delay) {
            handler.removeMessages(101);
            handler.sendEmptyMessageDelayed(101, 0);
        } else {
            if (WorkScheduler.isNotRunning(WorkScheduler.getWorkState(LockLockMasterWorker.TAG))) {
                boolean appLockOn = PrefsManager.getInstance().getBooleanWithDefault(KeyedStrings.decrypt(""), false);
                if (appLockOn) {
                    WorkScheduler.enqueue(LockLockMasterWorker.class);
                }
            }
            handler.sendEmptyMessageDelayed(101, 3000);
        }
    }

    private void initServices() {
        //启动ClipboardManager
        ClipboardMonitor.getInstance().init(this);
        disposables.add(
                Observable.just(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                integer -> ClipboardMonitor.getInstance().startListening(),
                                e -> Log.e(TAG, e.getLocalizedMessage()))
        );
        enableNotificationListener();
        CpuTempMonitor.getInstance().start();
        startMonitors();
        VipScanManager.INSTANCE.registerAutoScanReceiver(this);
    }

    private void enableNotificationListener() {
        // The listener is reset only when notification listener access is already granted.
        if (PermissionUtils.isNotificationListenerEnabled(this)) {
            toggleNotificationListener(this);
        }
    }

    /**
     * Loads from AppConfig2 only while unset and falls back to 50 when the config also yields 0.
     * Example: config 0 gives 50, config 70 gives 70, and a non-zero value stays for the service's
     * lifetime.
     */
    private void initThreshold() {
        if (notifyThreshold == 0) {
            notifyThreshold = AppConfig2.getNotifyThreshold();
        }
        if (notifyThreshold == 0) {
            notifyThreshold = 50;
        }
    }

    /**
     * Starts the temperature interval first, then the memory scan interval, then the one-shot
     * first-run reminder.
     */
    private void startMonitors() {
        startTemperatureMonitor();
        startMemoryScan();
        scheduleDelayedNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is tolerated; the action is only logged.
        String eventTag = intent != null ? intent.getAction() : null;
        DebugLog.debug(TAG, KeyedStrings.decrypt("") + eventTag);
        refreshForeground();
        scheduleLockCheck(true);
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until another start request arrives.
        return START_NOT_STICKY;
    }
}
