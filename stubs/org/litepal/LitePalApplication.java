// Stand-in for LitePal's Application (LitePal is not served by any registry): it keeps the application context
// that the DataSupport replacement opens its database with.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("the application does not extend LitePalApplication");
        }
        return sContext;
    }
}
