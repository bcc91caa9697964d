/*
 * Holds no data, so an instance's type alone identifies the event.
 */
package com.smart.cleaner.app.ui.settings;

public class PreferenceEvent {
    public PreferenceEvent() {}
}
