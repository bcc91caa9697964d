package com.smart.cleaner.app.ui.saver;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Per-app battery use of the last day, estimated from each app's time in the foreground
 * (apps may not read the system's battery statistics).
 */
public class BatteryInfo {

    public enum DrainType {
        APP, KERNEL, MEDIASERVER
    }

    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    private final Context context;

    public BatteryInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    // One entry per app that was in the foreground, highest use first, with its share of the total in percent
    public List<AppPowerUsage> loadAppUsages() {
        List<AppPowerUsage> usages = new ArrayList<>();
        UsageStatsManager manager = context.getSystemService(UsageStatsManager.class);
        if (manager == null) {
            return usages;
        }
        long now = System.currentTimeMillis();
        Map<String, UsageStats> stats = manager.queryAndAggregateUsageStats(now - DAY_MS, now);
        double total = 0;
        for (UsageStats usage : stats.values()) {
            long foreground = usage.getTotalTimeInForeground();
            if (foreground <= 0 || usage.getPackageName().equals(context.getPackageName())) {
                continue;
            }
            AppPowerUsage app = new AppPowerUsage(context, usage.getPackageName(), foreground);
            if (app.getPackageName() != null) {
                usages.add(app);
                total += foreground;
            }
        }
        for (AppPowerUsage app : usages) {
            app.setUsagePercent(app.getPower() * 100d / total);
        }
        Collections.sort(usages);
        return usages;
    }
}
