package com.smart.cleaner.app.ui.widgets.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

/**
 * The shake-to-boost sensitivity list; shows the label of the chosen level under its title.
 */
public class ShakeLevelListPreference extends ListPreference {

    public ShakeLevelListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentValue(String label) {
        setSummary(label);
    }
}
