package app.context;

import android.app.Application;
import android.content.Context;

/** Holds the application context from the start of the app. */
public final class AppContextHolder {

    private static Context appContext;

    private AppContextHolder() {
    }

    public static void init(Application application) {
        appContext = application.getApplicationContext();
    }

    public static Context get() {
        return appContext;
    }
}
