/*
 * Empty EventBus event that SettingsFragment posts when a cleaner preference changes.
 */
package com.smart.cleaner.app.ui.settings;

public class CleanerChangedEvent {
    public CleanerChangedEvent() {}
}
