/*
 * Builds system intents aimed at one package: an uninstall request that reports back to the
 * calling activity, and the system app details page.
 */
package com.smart.cleaner.app.ui.appmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Starts the system uninstaller and the system app info page. */
public final class AppIntentHelper {
    /**
     * 0x1001 is 4097, the request code the calling activity's onActivityResult sees after an
     * uninstall.
     */
    public static final int REQUEST_CODE_UNINSTALL = 0x1001;

    private AppIntentHelper() {
    }

    /** Asks the system to uninstall the package; the result comes back with REQUEST_CODE_UNINSTALL. */
    public static void requestUninstall(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.fromParts("package", packageName, null));
        // This extra asks the uninstaller to return a result; without it, no result is delivered
        // to the activity.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        activity.startActivityForResult(intent, REQUEST_CODE_UNINSTALL);
    }

    public static void openAppSettings(Activity activity, String packageName) {
        // A null activity is ignored here, while openAppInfo itself does no null check.
        if (activity != null) {
            openAppInfo(activity, packageName);
        }
    }

    public static void openAppInfo(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        // Starting an activity from a context that is not an Activity requires a new task, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
