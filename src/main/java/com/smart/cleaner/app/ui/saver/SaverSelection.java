/*
 * Collects the entries of MemoryManager's running-app list whose selected flag is set, into a new
 * list on each call.
 */
package com.smart.cleaner.app.ui.saver;

import com.smart.cleaner.data.memorymodel.MemoryManager;
import com.smart.cleaner.data.memorymodel.RunningAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps the saver stops: the running apps of the last scan that are still selected.
 */
public final class SaverSelection {

    private SaverSelection() {
    }

    public static List<RunningAppInfo> getSelectedApps() {
        List<RunningAppInfo> selected = new ArrayList<>();
        List<RunningAppInfo> running = MemoryManager.INSTANCE.getRunningApps();
        // Holds the list's own lock while iterating, which keeps out any other code that locks the
        // same list to change it.
        synchronized (running) {
            for (RunningAppInfo app : running) {
                if (app.selected) {
                    selected.add(app);
                }
            }
        }
        return selected;
    }

    public static int getSelectedCount() {
        // Builds the full list just to count it.
        return getSelectedApps().size();
    }
}
