/*
 * Supplies the app list's orders and its default filter. The size, install-time and usage orders
 * put larger values first and break ties by name.
 */
package app.storage;

import android.content.pm.ApplicationInfo;

import java.text.Collator;
import java.util.Comparator;

/** Orders and filters of the app manager list. */
public final class AppSortComparators {

    public interface AppFilter {
        boolean filterApp(AppEntry entry);
    }

    private static final Collator collator = Collator.getInstance();

    public static final Comparator<AppEntry> nameComparator = (a, b) -> {
        // An entry without a label sorts by its package name; the Collator compares by the default
        // locale's rules.
        String la = a.label != null ? a.label : a.info.packageName;
        String lb = b.label != null ? b.label : b.info.packageName;
        return collator.compare(la, lb);
    };

    public static final Comparator<AppEntry> sizeComparator = (a, b) -> {
        // The arguments are swapped for descending order: sizes 10 and 20 give Long.compare(20,
        // 10) = 1, so the larger app comes first.
        int c = Long.compare(b.size, a.size);
        return c != 0 ? c : nameComparator.compare(a, b);
    };

    /** Newest installs first. */
    public static final Comparator<AppEntry> defaultComparator = (a, b) -> {
        int c = Long.compare(b.installTime, a.installTime);
        return c != 0 ? c : nameComparator.compare(a, b);
    };

    public static final Comparator<AppEntry> usageComparator = (a, b) -> {
        int c = Integer.compare(b.usageCount, a.usageCount);
        return c != 0 ? c : nameComparator.compare(a, b);
    };

    /** Apps the user installed, and system apps the user updated. */
    public static final AppFilter defaultFilter = entry ->
            (entry.info.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    || (entry.info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;

    private AppSortComparators() {
    }
}
