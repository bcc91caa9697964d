/*
 * Drives the permission request flow under Robolectric. requestPermissions starts the PermissionUI
 * activity, and the test builds that activity from the started intent. It then grants the
 * permission on the shadow application and delivers the result callback by hand. The grant list
 * captured by the callback, and the activity's finishing state, show that the grant reached the
 * caller and that the screen closed.
 */
package com.smart.cleaner.app.ui.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/** The permission guide asks the system, and once the permission is granted hands the grant on to its feature. */
@RunWith(RobolectricTestRunner.class)
@Config(application = org.litepal.LitePalApplication.class)
public class PermissionUITest {

    @Test
    public void grantedPermissionGoesOnToTheFeature() {
        Application app = RuntimeEnvironment.getApplication();
        String permission = Manifest.permission.READ_CONTACTS;
        // A one-element array lets the lambda store the grant list, since a lambda may only
        // capture locals that are effectively final.
        @SuppressWarnings("unchecked") List<String>[] granted = new List[1];
        PermissionUI.requestPermissions(app, Collections.singletonList(permission),
                (grantList, notGrantList, isFirstTime) -> granted[0] = grantList);

        // The intent that requestPermissions started is replayed into a built activity, so the
        // screen sees the same extras the caller sent.
        Intent guide = shadowOf(app).getNextStartedActivity();
        PermissionUI ui = Robolectric.buildActivity(PermissionUI.class, guide).setup().get();

        // Granting on the shadow first means any permission check inside
        // onRequestPermissionsResult finds the permission held, which agrees with the grant array
        // passed next.
        shadowOf(app).grantPermissions(permission);
        ui.onRequestPermissionsResult(291, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Collections.singletonList(permission), granted[0]);
        assertTrue(ui.isFinishing());
    }
}
