package com.smart.cleaner.app.ui.newscene;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.remoteconfig.AppConfig2;
import app.context.Analytics;
import app.prefs.AppPreferences;
import app.log.LogUtil;

import com.safedk.android.utils.Logger;
import com.smart.cleaner.app.ui.newscene.activity.NotificationCleanActivity;
import com.smart.cleaner.app.ui.splash.SmartSplashActivity;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.data.memorymodel.MemoryManager;
import com.smart.cleaner.notification.NotificationRemindSettings;
import com.smart.cleaner.startBack.BackLauncher;
import com.smart.cleaner.utils.ActivityLaunchUtils;
import com.smart.cleaner.utils.DeviceUtils;
import com.smart.cleaner.utils.MemoryFormatter;
import com.tool.fast.smart.cleaner.R;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHelper {

    private static class SingletonHolder {
        private static NotificationHelper INSTANCE = new NotificationHelper();
    }

    public static NotificationHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static final String EXTRA_FROM_CLICK = KeyedStrings.decrypt("");

    public static final String EXTRA_FROM_SPLASH = KeyedStrings.decrypt("");

    public static final String EXTRA_NOTIFY_TYPE = KeyedStrings.decrypt("");

    public NotificationHelper() {
    }

    public void handleNotification(Context context, String type, Intent intent) {
        LogUtil.i(LogUtil.TAG, KeyedStrings.decrypt("") + type);

        if (AppConfig2.isBackLaunchEnabled()) {
            // Hand the prepared content view and pending intent to the background launcher.
            intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
            intent.putExtra(KeyedStrings.decrypt(""), buildContentView(context, type));
            intent.putExtra(KeyedStrings.decrypt(""), getNotifyId(type));
            PendingIntent builtPendingIntent = PendingIntent.getActivities(context, 100, new Intent[]{intent},
                    PendingIntent.FLAG_UPDATE_CURRENT);
            intent.putExtra(KeyedStrings.decrypt(""), builtPendingIntent);
            BackLauncher.start(context, intent);
            Analytics.sendEventOnce(context, KeyedStrings.decrypt(""));
        } else {
            if (!NotificationRemindSettings.isSceneEnabled(type)) {
                LogUtil.i(LogUtil.TAG, KeyedStrings.decrypt("") + type);
                return;
            }
            if (checkConfigFlag(type)) {
                showNotification(context, type, intent, true);
            } else if (AppConfig2.isFullScreenNotificationEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                showNotification(context, type, intent, false);
            } else {
                startNotificationActivity(context, intent, new Random().nextInt(1000) + 3000);
            }
        }

        updateCounter(type);
    }

    public void reportEvent(Context context, String type, boolean fromClick) {
        if (fromClick) {
            Analytics.sendEventWithLabel(context, KeyedStrings.decrypt(""), type);
        } else {
            Analytics.sendEventWithLabel(context, KeyedStrings.decrypt(""), type);
        }
    }

    public void updateCounter(String type) {
        if (TextUtils.equals(KeyedStrings.decrypt(""), type)
                || TextUtils.equals(KeyedStrings.decrypt(""), type)
                || TextUtils.equals(KeyedStrings.decrypt(""), type)) {
            int sessionCount = AppPreferences.getInstance().getSessionCount();
            AppPreferences.getInstance().setRebooted(false);
            AppPreferences.getInstance().markLastSavedTime();
            AppPreferences.getInstance().setSessionCount(sessionCount + 1);
        }
    }

    private int getNotifyId(String type) {
        if (type.equals(KeyedStrings.decrypt(""))) {
            return 100;
        } else if (type.equals(KeyedStrings.decrypt(""))) {
            return 101;
        } else if (type.equals(KeyedStrings.decrypt(""))) {
            return 103;
        }

        return 102;
    }

    private RemoteViews buildContentView(Context context, String type) {
        RemoteViews remoteViews;

        if (type.equals(KeyedStrings.decrypt(""))) {
            remoteViews = buildPlainView(context, type);
        } else if (type.equals(KeyedStrings.decrypt(""))
                || type.equals(KeyedStrings.decrypt(""))) {
            remoteViews = buildCompactView(context, type);
        } else {
            remoteViews = buildTextView(context, type);
        }
        return remoteViews;
    }

    private RemoteViews buildPlainView(Context context, String type) {
        RemoteViews remoteViews;

        PendingIntent builtPendingIntent;

        if (isCustomMode(context, type)) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.gj);
            builtPendingIntent = PendingIntent.getActivity(context, 0, createSplashIntent(context, type), PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.g5);

            Intent cleanIntent = new Intent(context, NotificationCleanActivity.class);
            cleanIntent.putExtra(EXTRA_FROM_CLICK, true);
            cleanIntent.putExtra(EXTRA_NOTIFY_TYPE, getNotifyId(type));
            cleanIntent.putExtra(KeyedStrings.decrypt(""), type);

            remoteViews.setOnClickPendingIntent(R.id.fx, PendingIntent.getActivity(context, 1, cleanIntent, PendingIntent.FLAG_UPDATE_CURRENT));

            builtPendingIntent = PendingIntent.getActivities(context, 0, buildIntents(context, type),
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.to, null);
        remoteViews.setOnClickPendingIntent(R.id.fw, builtPendingIntent);

        return remoteViews;
    }

    private RemoteViews buildCompactView(Context context, String type) {
        RemoteViews remoteViews;

        PendingIntent skipPendingIntent;

        if (isCustomMode(context, type)) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.gl);
            skipPendingIntent = PendingIntent.getActivity(context, 0, createSplashIntent(context, type),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent.getActivity(context, 1, createSplashIntentWithPrefix(context, type),
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.g4);
            Intent cleanIntent = new Intent(context, NotificationCleanActivity.class);
            cleanIntent.putExtra(EXTRA_NOTIFY_TYPE, getNotifyId(type));
            cleanIntent.putExtra(EXTRA_FROM_CLICK, true);
            cleanIntent.putExtra(KeyedStrings.decrypt(""), type);
            remoteViews.setOnClickPendingIntent(R.id.it, PendingIntent.getActivity(context, 0, cleanIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT));
            skipPendingIntent = PendingIntent.getActivities(context, 1, buildIntents(context, type),
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        remoteViews.setOnClickPendingIntent(R.id.tr, null);
        remoteViews.setOnClickPendingIntent(R.id.gc, skipPendingIntent);

        if (TextUtils.equals(type, KeyedStrings.decrypt(""))) {
            remoteViews.setTextViewText(R.id.gc, context.getString(R.string.gv));
            remoteViews.setTextViewText(R.id.ga, Html.fromHtml(context.getString(R.string.ce,
                    MemoryFormatter.formatSize(MemoryManager.INSTANCE.getMemoryThreshold()))));
        } else {
            remoteViews.setTextViewText(R.id.gc, context.getString(R.string.sq));
            remoteViews.setTextViewText(R.id.ga, Html.fromHtml(context.getString(R.string.c2,
                    AppUninstallManager.uninstalledAppName)));
        }


        return remoteViews;
    }

    private RemoteViews buildTextView(Context context, String type) {
        RemoteViews remoteViews;
        PendingIntent builtPendingIntent;

        if (isCustomMode(context, type)) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.gk);
            builtPendingIntent = PendingIntent.getActivity(context, 0, createSplashIntent(context, type),
                    PendingIntent.FLAG_UPDATE_CURRENT);

        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.g8);
            remoteViews.setTextViewText(R.id.a1c, getTitle(context, type));
            Intent cleanIntent = new Intent(context, NotificationCleanActivity.class);
            cleanIntent.putExtra(EXTRA_NOTIFY_TYPE, getNotifyId(type));
            cleanIntent.putExtra(EXTRA_FROM_CLICK, true);
            cleanIntent.putExtra(KeyedStrings.decrypt(""), type);
            remoteViews.setOnClickPendingIntent(R.id.go, PendingIntent.getActivity(context, 1, cleanIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT));

            builtPendingIntent = PendingIntent.getActivities(context, 0, buildIntents(context, type),
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.tp, null);
        remoteViews.setOnClickPendingIntent(R.id.l5, builtPendingIntent);

        remoteViews.setTextViewText(com.bytedance.R.id.content, Html.fromHtml(getContentText(context, type)));
        remoteViews.setImageViewBitmap(R.id.mi, getIconBitmap(context, type));
        remoteViews.setTextViewText(R.id.l5, getButtonText(context, type));

        return remoteViews;
    }

    private Intent[] buildIntents(Context context, String type) {
        Intent splashIntent = new Intent(context, SmartSplashActivity.class);
        splashIntent.putExtra(KeyedStrings.decrypt(""), type);

        Intent cleanIntent = new Intent(context, NotificationCleanActivity.class);
        cleanIntent.putExtra(KeyedStrings.decrypt(""), type);
        cleanIntent.putExtra(EXTRA_NOTIFY_TYPE, getNotifyId(type));

        return new Intent[]{splashIntent, cleanIntent};
    }

    private Intent createSplashIntent(Context context, String type) {
        Intent intent = new Intent(context, SmartSplashActivity.class);
        intent.putExtra(KeyedStrings.decrypt(""), type);
        intent.putExtra(EXTRA_NOTIFY_TYPE, getNotifyId(type));

        intent.putExtra(EXTRA_FROM_SPLASH, true);
        return intent;
    }

    private Intent createSplashIntentWithPrefix(Context context, String type) {
        Intent intent = new Intent(context, SmartSplashActivity.class);
        intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt("") + type);
        intent.putExtra(EXTRA_NOTIFY_TYPE, getNotifyId(type));

        intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt("") + type);

        intent.putExtra(EXTRA_FROM_SPLASH, true);
        return intent;
    }

    private Bitmap getIconBitmap(Context context, String type) {
        int id;
        if (type.equals(KeyedStrings.decrypt(""))) {
            id = R.drawable.ps;
        } else if (type.equals(KeyedStrings.decrypt(""))) {
            id = R.drawable.pq;
        } else if (type.equals(KeyedStrings.decrypt(""))) {
            id = R.drawable.pr;
        } else {
            id = R.drawable.pu;
        }

        return ((BitmapDrawable) context.getResources().getDrawable(id)).getBitmap();
    }

    private String getContentText(Context context, String type) {
        if (context == null) {
            return "";
        }

        String text;
        if (type.equals(KeyedStrings.decrypt(""))) {
            text = context.getString(R.string.om);
        } else if (type.equals(KeyedStrings.decrypt(""))) {
            text = context.getString(R.string.xg);
        } else if (type.equals(KeyedStrings.decrypt(""))) {
            text = context.getString(R.string.ma, MemoryFormatter.formatSize(AppCacheSceneManager.INSTANCE.getCacheSize()));
        } else {
            text = context.getString(R.string.xx);
        }

        return text;
    }

    private String getButtonText(Context context, String type) {
        if (context == null) {
            return "";
        }

        int id;
        if (type.equals(KeyedStrings.decrypt(""))) {
            id = R.string.oo;
        } else if (type.equals(KeyedStrings.decrypt(""))) {
            id = R.string.on;
        } else if (type.equals(KeyedStrings.decrypt(""))) {
            id = R.string.ti;
        } else {
            id = R.string.nx;
        }
        return context.getString(id);
    }

    private String getTitle(Context context, String type) {
        if (context == null) {
            return "";
        }

        int id;
        if (type.equals(KeyedStrings.decrypt(""))) {
            id = R.string.av;
        } else if (type.equals(KeyedStrings.decrypt(""))) {
            id = R.string.d7;
        } else if (type.equals(KeyedStrings.decrypt(""))) {
            id = R.string.xa;
        } else {
            id = R.string.at;
        }
        return context.getString(id);
    }

    private boolean isCustomMode(Context context, String type) {
        return DeviceUtils.isRestrictedDevice(context) || checkConfigFlag(type);
    }

    private boolean checkConfigFlag(String type) {
        String config = AppConfig2.getCustomStyleConfig();
        try {
            JSONObject json = new JSONObject(config);
            return json.optInt(type) == 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void showNotification(Context context, String type, Intent intent, boolean forceCustomStyle) {
        intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));

        String channelId = KeyedStrings.decrypt("");
        String channelName = KeyedStrings.decrypt("");

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(KeyedStrings.decrypt(""));

        if (notificationManager != null) {
            notificationManager.cancelAll();
        }

        PendingIntent fullPendingIntent = PendingIntent.getActivities(context, 100,
                new Intent[]{intent}, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, forceCustomStyle ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(KeyedStrings.decrypt(""));
            channel.setSound(null, null);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.a7)
                .setPriority(forceCustomStyle ? NotificationCompat.PRIORITY_DEFAULT : NotificationCompat.PRIORITY_HIGH)
                .setCustomContentView(buildContentView(context, type))
                .setFullScreenIntent(fullPendingIntent, true)
                .build();

        if (notificationManager != null) {
            notificationManager.notify(getNotifyId(type), notification);
        }
    }

    private void startNotificationActivity(Context context, Intent intent, int delay) {
        intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(context, delay, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pendingIntent.send();
        } catch (Exception e) {
            if (intent != null) {
                try {
                    startActivityLogged(context, intent);
                } catch (Exception ignore) {
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityLaunchUtils.showFullScreenAlert(context, pendingIntent, intent);
        }
    }

    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");

        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
