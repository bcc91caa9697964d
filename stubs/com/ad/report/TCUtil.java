// Stand-in for the ad-report SDK's traffic check (no registry serves it): ads are allowed once it has been set up
// with init; it logs what it gets.
package com.ad.report;

import android.content.Context;
import android.util.Log;

public final class TCUtil {

    private static boolean initialized;

    private TCUtil() {
    }

    public static void init(Context context) {
        initialized = true;
        Log.d("TCUtil", "init " + context.getPackageName());
    }

    public static boolean isAllowed(Context context) {
        return initialized;
    }
}
