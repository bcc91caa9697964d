/*
 * Reads one package's storage statistics for the current user on the default internal volume
 * through StorageStatsManager (API 26+) and wraps them in a list of one element.
 */
package com.smart.cleaner.utils;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/** A package's storage use (needs usage access). */
public class StorageStatsUtils {

    /** A one-element list holding the package's {@link StorageStats} on the internal volume. */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static List<StorageStats> queryStorageStats(Context context, String packageName)
            throws IOException, PackageManager.NameNotFoundException {
        StorageStatsManager manager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        // The checked exceptions of queryStatsForPackage go to the caller, for example
        // NameNotFoundException when the package is not installed. The singleton list is
        // immutable.
        return Collections.singletonList(
                manager.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle()));
    }
}
