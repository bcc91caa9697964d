/*
 * Empty EventBus event that SettingsFragment posts when the notification preference changes.
 */
package com.smart.cleaner.app.ui.settings;

public class NotificationChangedEvent {
    public NotificationChangedEvent () {}
}
