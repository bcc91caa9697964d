package app.listener;

/** Listener of AppSelectionManager and of the screen's start and stop. */
public interface Lifecycle {
    void onStart();

    void onStop();

    /** Whether any app is selected. */
    void onStateChanged(boolean state);

    /** The selected apps changed. */
    void onListChanged();
}
