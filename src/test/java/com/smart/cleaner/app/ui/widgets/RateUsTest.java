/*
 * Shows the RateUs dialog on a bare FragmentActivity, taps its rating bar at a chosen star, and
 * returns the activity that the tap started. Five stars must lead to an intent whose data is the
 * app's package name, and three stars to a chooser.
 */
package com.smart.cleaner.app.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import app.prefs.AppPreferences;

import com.tool.fast.smart.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateUsTest {

    private Intent rate(int stars) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppPreferences.getInstance().init(activity);
        com.smart.cleaner.utils.PrefsManager.getInstance().init(activity);
        RateUs dialog = RateUs.newInstance();
        dialog.show(activity.getSupportFragmentManager(), "rate");
        shadowOf(Looper.getMainLooper()).idle();
        CustomRatingBar bar = dialog.getDialog().findViewById(R.id.tc);
        // With a 500 px width, the touch x of (stars − 0.5) × 100 is 450 for five stars and 250
        // for three. That is the middle of the wanted star if the bar holds five stars of equal
        // width.
        bar.layout(0, 0, 500, 50);
        long now = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, (stars - 0.5f) * 100, 25, 0));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void fiveStarsOpenTheStoreFewerAskForMail() {
        Intent store = rate(5);
        assertEquals("com.tool.fast.smart.cleaner", store.getData().toString());
        // rate builds a new activity and dialog, so nothing carries over from the five-star tap to
        // this one.
        assertEquals(Intent.ACTION_CHOOSER, rate(3).getAction());
    }
}
