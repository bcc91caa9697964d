/*
 * Builds each of the three home-screen widgets through the shadow AppWidgetManager and reads the
 * views they render. Beforehand the test fixes the battery level in SmartCleanerApp and the data
 * partition's size in ShadowStatFs. The battery and smart widgets must show the battery level, and
 * the storage widget must show used and total space in gigabytes.
 */
package com.smart.cleaner.app.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.smart.cleaner.SmartCleanerApp;
import com.tool.fast.smart.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Test
    public void widgetsShowBatteryAndStorage() {
        Context context = RuntimeEnvironment.getApplication();
        // the level the app keeps from the battery broadcasts; 64 GB of storage with 16 GB free
        ReflectionHelpers.setStaticField(SmartCleanerApp.class, "batteryLevel", 37);
        // ShadowStatFs counts in blocks, so gigabytes become block counts: 64 GB in total, with 16
        // GB both free and available.
        long gbBlocks = 1024L * 1024 * 1024 / ShadowStatFs.BLOCK_SIZE;
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (64 * gbBlocks), (int) (16 * gbBlocks), (int) (16 * gbBlocks));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

        View battery = widgets.getViewFor(widgets.createWidget(BatteryUseWidget.class, R.layout.i6));
        assertEquals("37", ((TextView) battery.findViewById(R.id.a3a)).getText().toString());
        assertEquals(37, ((ProgressBar) battery.findViewById(R.id.dp)).getProgress());

        View storage = widgets.getViewFor(widgets.createWidget(StorageUseWidget.class, R.layout.i8));
        // Used space is total minus free, 64 − 16 = 48.0, shown against /64.0; the bar's progress
        // below equals the used gigabytes, 48.
        assertEquals("48.0", ((TextView) storage.findViewById(R.id.a3v)).getText().toString());
        assertEquals("/64.0", ((TextView) storage.findViewById(R.id.a3x)).getText().toString());
        assertEquals(48, ((ProgressBar) storage.findViewById(R.id.dp)).getProgress());

        View smart = widgets.getViewFor(widgets.createWidget(SmartCleanWidget.class, R.layout.hs));
        assertEquals("37", ((TextView) smart.findViewById(R.id.a3_)).getText().toString());
    }
}
