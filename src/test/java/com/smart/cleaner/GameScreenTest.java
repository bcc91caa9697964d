/*
 * Launches the first game screen through AppLauncher under Robolectric and asserts that the
 * activity's content frame holds a first child, which is null unless the screen set its content.
 */
package com.smart.cleaner;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    @Test
    public void launcherOpensFirstGameScreenWithItsContent() throws Exception {
        Activity activity = AppLauncher.launch("com.smart.game.first.FirstScreenActivity", null);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertNotNull(content.getChildAt(0));
    }
}
