/*
 * Checks the settings screen and the reminder screen under Robolectric. A switch click must reach
 * shared preferences, and two rows must start their screens. A reminder switch changed on one
 * NotificationRemindActivity must show the same state on a freshly built one.
 */
package com.smart.cleaner.app.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.Switch;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import app.prefs.AppPreferences;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.notification.NotificationRemindActivity;
import com.smart.cleaner.notification.NotificationRemindSettings;
import com.tool.fast.smart.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void switchIsKeptAndRowsOpenTheirScreens() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().init(context);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager().getFragments().get(0);

        SwitchPreferenceCompat notification = fragment.findPreference("notification");
        // After the click the stored value must be false. The default of true in getBoolean makes
        // the check fail if the click wrote nothing.
        notification.performClick();
        assertFalse(context.getSharedPreferences(KeyedStrings.decrypt(""), 0).getBoolean("notification", true));

        // Rows are picked by position in the preference screen, so adding or moving a preference
        // changes which rows indexes 4 and 6 reach.
        fragment.getPreferenceScreen().getPreference(4).performClick();
        assertEquals(NotificationRemindActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        fragment.getPreferenceScreen().getPreference(6).performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // the reminder screen reads its switches off the main thread, then sets them on it
    private static void settle() throws InterruptedException {
        // Fifty rounds of 20 ms give the background read about a second to finish. Each round
        // idles the main looper, so the switch updates posted back to it run.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void reminderSwitchIsKept() throws Exception {
        AppPreferences.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(NotificationRemindActivity.class).setup().get();
        settle();
        Switch cpu = activity.findViewById(R.id.cup_remind_btn);
        // The expected value is the opposite of whatever state the switch loaded with, so the test
        // works from either starting state.
        boolean wanted = !cpu.isChecked();
        cpu.performClick();
        assertEquals(wanted, NotificationRemindSettings.INSTANCE.readSceneEnabled(KeyedStrings.decrypt("")));

        // A second activity loads the stored value again, showing the choice was persisted and not
        // only held by the first screen's view.
        Activity again = Robolectric.buildActivity(NotificationRemindActivity.class).setup().get();
        settle();
        assertEquals(wanted, ((Switch) again.findViewById(R.id.cup_remind_btn)).isChecked());
    }
}
