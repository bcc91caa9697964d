/*
 * Single no-argument callback for a change in the selected apps.
 */
package app.listener;

public interface SelectedAppListener {
    void onSelectedAppChanged();
}
