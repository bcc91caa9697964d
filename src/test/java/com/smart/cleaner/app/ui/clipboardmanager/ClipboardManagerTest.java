/*
 * Runs the clipboard history end to end, with LitePalApplication as the test app so the monitor's
 * storage has its context. Two copies become two list rows. Deleting the newest copy from its
 * detail screen leaves the older one in the history. After the toggle in settings is clicked, a
 * further copy is not stored. The monitor is a singleton, and it is initialised and listening
 * before any clip is set.
 */
package com.smart.cleaner.app.ui.clipboardmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.cleaner.utils.ClipboardMonitor;
import com.tool.fast.smart.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = org.litepal.LitePalApplication.class)
public class ClipboardManagerTest {

    @Test
    public void keepsClipsDeletesFromDetailAndStopsWhenOff() {
        Context context = RuntimeEnvironment.getApplication();
        app.prefs.AppPreferences.getInstance().init(context);
        ClipboardMonitor.getInstance().init(context);
        ClipboardMonitor.getInstance().startListening();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("a", "first text"));
        clipboard.setPrimaryClip(ClipData.newPlainText("b", "second text"));

        Activity activity = Robolectric.buildActivity(ClipboardManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Two different texts give two rows.
        assertEquals(2, list.getAdapter().getItemCount());

        // open the newest clip, delete it in the detail screen: the history keeps the other one
        ((ClipboardManagerActivity) activity).onContentClick(0);
        // The detail screen is started for a result, so its Intent comes from the
        // started-for-result queue and is used to build the detail activity itself.
        Intent detailIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity detail = Robolectric.buildActivity(ClipboardDetailActivity.class, detailIntent).setup().get();
        // Row 0 is the newest clip, which is why its text is "second text".
        assertEquals("second text", ((android.widget.TextView) detail.findViewById(R.id.a3j)).getText().toString());
        detail.findViewById(R.id.f6).performClick();
        // Robolectric does not pass results between separately built activities, so the detail's
        // result code is handed back to the list screen by hand.
        shadowOf(activity).receiveResult(detailIntent, shadowOf(detail).getResultCode(), null);
        // The history is read from the monitor itself, not from the list adapter.
        assertEquals(1, ClipboardMonitor.getInstance().queryClipboardHistory().size());
        assertEquals("first text", ClipboardMonitor.getInstance().queryClipboardHistory().get(0).getData());

        // capture off: a new copy is not kept
        Activity settings = Robolectric.buildActivity(ClipboardSettingActivity.class).setup().get();
        // The test assumes capture starts switched on, so this one click turns it off.
        settings.findViewById(R.id.gm).performClick();
        clipboard.setPrimaryClip(ClipData.newPlainText("c", "third text"));
        // The count is still one, which means "third text" was not stored.
        assertEquals(1, ClipboardMonitor.getInstance().queryClipboardHistory().size());
    }
}
