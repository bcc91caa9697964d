/*
 * Home-screen widget provider that shows the battery level as text and a progress bar, and opens
 * the splash activity when tapped. onUpdate redraws each placed instance through the static
 * updateWidget, which can also refresh one instance directly. Enable and disable events are
 * forwarded to WidgetHelper.
 */
package com.smart.cleaner.app.ui.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.SmartCleanerApp;
import com.smart.cleaner.app.ui.splash.SmartSplashActivity;
import com.tool.fast.smart.cleaner.R;

public class BatteryUseWidget extends AppWidgetProvider {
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
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // A new RemoteViews is built on every call and replaces the widget's previous state, so
        // every text, bar and click intent has to be set before updateAppWidget.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.i6);
        remoteViews.setTextViewText(R.id.a44, context.getString(R.string.cx));
        remoteViews.setTextViewText(R.id.fa, context.getString(R.string.px));
        // The click binding is redone on each update because the fresh RemoteViews carries no
        // earlier bindings.
        bindClickIntent(remoteViews, context);
        int process = SmartCleanerApp.getBatteryLevel();
        remoteViews.setTextViewText(R.id.a3a, process + KeyedStrings.decrypt(""));
        // The maximum is fixed at 100, so the level is treated as a percentage; a level of 72
        // fills 72 of 100.
        remoteViews.setProgressBar(R.id.dp, 100, process, false);
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    private static void bindClickIntent(RemoteViews remoteViews, Context context) {
        // The request code separates this PendingIntent from others that target the same activity.
        // With FLAG_UPDATE_CURRENT, a matching PendingIntent with the same code would have its
        // extras replaced.
        int clickId = 19;
        Intent clickIntent = new Intent(context, SmartSplashActivity.class);
        clickIntent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
        clickIntent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
        remoteViews.setOnClickPendingIntent(R.id.fa, PendingIntent.getActivity(context, clickId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
