/*
 * Widget provider that shows storage use as four text fields and a progress bar, and opens the
 * splash activity from one view. updateWidget takes four strings from
 * WidgetHelper.getStorageStrings and derives the bar from two of them. onUpdate calls it for each
 * instance, and enable and disable events go to WidgetHelper.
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
import com.smart.cleaner.app.ui.splash.SmartSplashActivity;
import com.tool.fast.smart.cleaner.R;

public class StorageUseWidget extends AppWidgetProvider {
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
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.i8);
        remoteViews.setTextViewText(R.id.a44, context.getString(R.string.ub));
        remoteViews.setTextViewText(R.id.f4, context.getString(R.string.in));
        // At least four entries are read. Index 0 is later parsed as the used amount, and index 2,
        // minus its first character, as the total.
        String[] strings = WidgetHelper.getStorageStrings(context);

        remoteViews.setTextViewText(R.id.a3v, strings[0]);
        remoteViews.setTextViewText(R.id.a3w, strings[1]);
        remoteViews.setTextViewText(R.id.a3x, strings[2]);
        remoteViews.setTextViewText(R.id.a3y, strings[3]);
        // The click binding is set before the bar, so a bar parse failure below does not stop the
        // tap target from being set.
        bindClickIntent(remoteViews, context);
        try {
            // The bar takes strings[2] without its first character as max and strings[0] as
            // progress, both cast to int. For example, "12.7" and a total whose tail is "64.0"
            // give 12 of 64. Any parse failure is caught, and the widget still updates without the
            // bar.
            remoteViews.setProgressBar(R.id.dp, (int) Float.parseFloat(strings[2].substring(1)), (int) Float.parseFloat(strings[0]), false);
        } catch (Exception e) {
        }
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    private static void bindClickIntent(RemoteViews remoteViews, Context context) {
        // Only R.id.f4 is made clickable. Because of FLAG_UPDATE_CURRENT, a later PendingIntent
        // with code 20 for the same activity replaces these extras.
        int clickId = 20;
        Intent clickIntent = new Intent(context, SmartSplashActivity.class);

        clickIntent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
        clickIntent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
        remoteViews.setOnClickPendingIntent(R.id.f4, PendingIntent.getActivity(context, clickId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
