/*
 * Stand-in for Trustlook's cloud-scan SDK client (its cloud server can't be had). Built with b.c(context) and the
 * builder's region/timeouts; M(listener) scans the installed packages on a worker thread, checking each against
 * KnownThreats, and reports start, progress, the result or an error to the listener on the main thread; B() cancels.
 */
package com.trustlook.sdk.cloudscan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.trustlook.sdk.data.AppInfo;
import com.trustlook.sdk.data.Region;

import java.util.ArrayList;
import java.util.List;

public class b {
    public static final int ERROR_SCAN_FAILED = 1;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    private b(Builder builder) {
        context = builder.context;
    }

    public static Builder c(Context context) {
        return new Builder(context);
    }

    /** Starts a quick scan of the installed packages. */
    public void M(final c listener) {
        cancelled = false;
        new Thread(() -> scan(listener), "cloudscan").start();
    }

    /** Cancels a running scan; the listener hears e(). */
    public void B() {
        cancelled = true;
    }

    private void scan(c listener) {
        mainHandler.post(listener::a);
        List<PackageInfo> packages;
        PackageManager pm = context.getPackageManager();
        try {
            packages = pm.getInstalledPackages(0);
        } catch (RuntimeException e) {
            mainHandler.post(() -> listener.b(ERROR_SCAN_FAILED, e.getMessage()));
            return;
        }
        List<AppInfo> result = new ArrayList<>();
        int total = packages.size();
        for (int i = 0; i < total; i++) {
            if (cancelled) {
                mainHandler.post(listener::e);
                return;
            }
            PackageInfo info = packages.get(i);
            CharSequence label = info.applicationInfo == null ? null : pm.getApplicationLabel(info.applicationInfo);
            AppInfo app = new AppInfo(info.packageName, label == null ? info.packageName : label.toString());
            String threat = KnownThreats.find(info.packageName);
            if (threat != null) {
                app.score = KnownThreats.THREAT_SCORE;
                app.virusName = threat;
            }
            result.add(app);
            final int current = i + 1;
            mainHandler.post(() -> listener.d(current, total, app));
        }
        mainHandler.post(() -> {
            if (cancelled) {
                listener.e();
            } else {
                listener.c(result);
            }
        });
    }

    /** Sets up a client; with no server to reach, the region and the timeouts change nothing. */
    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder e(Region region) {
            return this;
        }

        public Builder d(int connectTimeout) {
            return this;
        }

        public Builder f(int socketTimeout) {
            return this;
        }

        public b c() {
            return new b(this);
        }
    }
}
