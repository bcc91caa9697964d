package com.smart.cleaner.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;

import app.log.DebugLog;

import com.smart.cleaner.KeyedStrings;

import java.util.Locale;

/**
 * What the three home-screen widgets share: their first/last placement, the offscreen drawing of a gauge
 * into a bitmap, and the storage figures.
 */
public class WidgetHelper {

    private static final String TAG = WidgetHelper.class.getSimpleName();
    private static final float GB = 1024f * 1024f * 1024f;

    public static void onWidgetEnabled(Context context) {
        DebugLog.log(TAG, KeyedStrings.decrypt(""));
    }

    public static void onWidgetDisabled(Context context) {
        DebugLog.log(TAG, KeyedStrings.decrypt(""));
    }

    // Measures, lays out and draws a view that is in no window; null when it has no size.
    public static Bitmap captureView(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // Internal storage as {used, unit, "/" + total, unit}, in GB with one decimal.
    public static String[] getStorageStrings(Context context) {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long total = statFs.getTotalBytes();
        long used = total - statFs.getAvailableBytes();
        return new String[]{
                String.format(Locale.US, "%.1f", used / GB), "GB",
                "/" + String.format(Locale.US, "%.1f", total / GB), "GB"};
    }
}
