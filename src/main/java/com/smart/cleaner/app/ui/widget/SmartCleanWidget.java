/*
 * Widget provider that shows the current time and date plus three gauges: memory use, CPU
 * temperature and battery level. Each gauge inflates a SmartCleanWidgetView layout without a
 * parent and sets its percentage and type. WidgetHelper then captures it to a bitmap, which goes
 * into the RemoteViews next to a text label. bindClickIntents makes five views open the splash
 * activity, each with its own request code and a growing set of extras. updateWidget is static, so
 * it can refresh a single instance outside onUpdate.
 */
package com.smart.cleaner.app.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.SmartCleanerApp;
import com.smart.cleaner.app.ui.cool.CpuTempMonitor;
import com.smart.cleaner.app.ui.splash.SmartSplashActivity;
import com.smart.cleaner.data.memorymodel.MemoryManager;
import com.smart.cleaner.utils.MemoryFormatter;
import com.tool.fast.smart.cleaner.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SmartCleanWidget extends AppWidgetProvider {

    @Override
    public void onEnabled(Context context) {
        WidgetHelper.onWidgetEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        WidgetHelper.onWidgetDisabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.hs);

        bindClickIntents(remoteViews, context);

        // One Calendar snapshot feeds both formatters, so the two text fields show the same
        // instant.
        Calendar calendar = Calendar.getInstance();
        // The first formatter is pinned to English and fills a3i; the second uses the default
        // locale and fills a41.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(KeyedStrings.decrypt(""), Locale.ENGLISH);
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(KeyedStrings.decrypt(""));

        simpleDateFormat2.format(calendar.getTime());
        remoteViews.setTextViewText(R.id.a41, simpleDateFormat2.format(calendar.getTime()));
        remoteViews.setTextViewText(R.id.a3i, simpleDateFormat.format(calendar.getTime()));

        // The view is never shown. Only its captured bitmap reaches the widget, since RemoteViews
        // cannot host a custom view class, so each gauge inflates a fresh copy of the same layout.
        View boostView = LayoutInflater.from(context).inflate(R.layout.i7, null, false);
        // refreshMemoryInfo re-reads memory before the percentage is taken, so each update
        // reflects current use.
        int boostProgress = MemoryFormatter.getUsedMemoryPercent(MemoryManager.INSTANCE.refreshMemoryInfo());
        ((SmartCleanWidgetView) boostView.findViewById(R.id.sc)).setPercentage(boostProgress, SmartCleanWidgetView.WidgetType.BOOST);
        remoteViews.setTextViewText(R.id.a3b, boostProgress + KeyedStrings.decrypt(""));
        Bitmap boostBitmap = WidgetHelper.captureView(boostView);
        // If the capture returns null, the layout's own image stays in place while the text label
        // above still updates.
        if (boostBitmap != null) {
            remoteViews.setImageViewBitmap(R.id.nz, boostBitmap);
        }

        View coolerView = LayoutInflater.from(context).inflate(R.layout.i7, null, false);
        // The reading is cast to int for the gauge, so 41.8 becomes 41, while the label below
        // formats the uncast reading.
        int coolerProgress = (int) CpuTempMonitor.getInstance().getCpuTemp();
        ((SmartCleanWidgetView) coolerView.findViewById(R.id.sc)).setPercentage(coolerProgress, SmartCleanWidgetView.WidgetType.COOLER);
        remoteViews.setTextViewText(R.id.a3h, String.format(KeyedStrings.decrypt(""), CpuTempMonitor.getInstance().getCpuTemp()) + KeyedStrings.decrypt(""));
        Bitmap coolerBitmap = WidgetHelper.captureView(coolerView);
        if (coolerBitmap != null) {
            remoteViews.setImageViewBitmap(R.id.ny, coolerBitmap);
        }

        View powerView = LayoutInflater.from(context).inflate(R.layout.i7, null, false);
        // Battery level comes from the same app-wide source that BatteryUseWidget uses.
        int powerProgress = SmartCleanerApp.getBatteryLevel();
        ((SmartCleanWidgetView) powerView.findViewById(R.id.sc)).setPercentage(powerProgress, SmartCleanWidgetView.WidgetType.BATTERY);
        remoteViews.setTextViewText(R.id.a3_, powerProgress + KeyedStrings.decrypt(""));
        Bitmap powerBitmap = WidgetHelper.captureView(powerView);
        if (powerBitmap != null) {
            remoteViews.setImageViewBitmap(R.id.nt, powerBitmap);
        }

        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    /**
     * One Intent object is reused for every target, and extras added for earlier views stay on it
     * unless later keys overwrite them. The post-increments give request codes 16, 17, 18, 19 and
     * 20, one per clickable view, so the five views do not share a single PendingIntent.
     */
    private static void bindClickIntents(RemoteViews remoteViews, Context context) {
        Intent clickIntent = new Intent(context, SmartSplashActivity.class);
        int clickId = 16;
        clickIntent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
        clickIntent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
        remoteViews.setOnClickPendingIntent(R.id.nz, PendingIntent.getActivity(context, clickId++, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        // These extras are added on top of those already set for the memory gauge.
        clickIntent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
        clickIntent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
        remoteViews.setOnClickPendingIntent(R.id.ny, PendingIntent.getActivity(context, clickId++, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        clickIntent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
        clickIntent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
        remoteViews.setOnClickPendingIntent(R.id.nt, PendingIntent.getActivity(context, clickId++, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        // The time and date views use the intent as last configured for the battery gauge and
        // differ from it only in request code.
        remoteViews.setOnClickPendingIntent(R.id.a41, PendingIntent.getActivity(context, clickId++, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        // There is no increment here, so the last code used is 20.
        remoteViews.setOnClickPendingIntent(R.id.a3i, PendingIntent.getActivity(context, clickId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
