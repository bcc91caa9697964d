/*
 * Keeps the ticked package names in tick order and tells listeners on each change. A change that
 * takes the selection from empty to non-empty, or back, also sends onStateChanged before
 * onListChanged.
 */
package app.storage;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.listener.Lifecycle;

/** The packages ticked in the app manager, in the order they were ticked. */
public class AppSelectionManager {
    private static AppSelectionManager sInstance;

    private final ArrayList<String> selected = new ArrayList<>();
    private final List<Lifecycle> listeners = new ArrayList<>();

    public static synchronized AppSelectionManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppSelectionManager();
        }
        return sInstance;
    }

    public static AppSelectionManager get(Context context) {
        return getInstance(context);
    }

    public ArrayList<String> getSelectedApps() {
        // Returns a copy, so callers can't change the selection without going through select and
        // deselect.
        return new ArrayList<>(selected);
    }

    public boolean isSelected(String packageName) {
        return selected.contains(packageName);
    }

    public void select(String packageName) {
        // Null and already ticked names are ignored and notify nobody.
        if (packageName != null && !selected.contains(packageName)) {
            selected.add(packageName);
            // A size of 1 after adding means the selection was empty before.
            notifyChanged(selected.size() == 1);
        }
    }

    public void deselect(String packageName) {
        if (selected.remove(packageName)) {
            // Removing a name that isn't ticked returns false and notifies nobody; emptying the
            // list counts as a state change.
            notifyChanged(selected.isEmpty());
        }
    }

    public void unselect(String packageName) {
        deselect(packageName);
    }

    public void addListener(Lifecycle listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Lifecycle listener) {
        listeners.remove(listener);
    }

    private void notifyChanged(boolean stateChanged) {
        // Iterating a copy lets a listener remove itself during the callback.
        for (Lifecycle listener : new ArrayList<>(listeners)) {
            if (stateChanged) {
                listener.onStateChanged(!selected.isEmpty());
            }
            listener.onListChanged();
        }
    }
}
