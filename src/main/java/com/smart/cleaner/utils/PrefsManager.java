package com.smart.cleaner.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's second settings file (app lock, first-run and rating flags); {@link #init} once at start. */
public class PrefsManager {
    private static final String FILE_NAME = "prefs_manager";
    private static final PrefsManager INSTANCE = new PrefsManager();
    private SharedPreferences prefs;

    public static PrefsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return getBooleanWithDefault(key, false);
    }

    public boolean getBooleanWithDefault(String key, boolean defValue) {
        try {
            return prefs.getBoolean(key, defValue);
        } catch (ClassCastException otherType) { // a value of another type under the key reads as unset
            return defValue;
        }
    }

    public int getInt(String key) {
        return getIntWithDefault(key, 0);
    }

    public int getIntWithDefault(String key, int defValue) {
        try {
            return prefs.getInt(key, defValue);
        } catch (ClassCastException otherType) { // a value of another type under the key reads as unset
            return defValue;
        }
    }

    public String getStringWithDefault(String key, String defValue) {
        try {
            return prefs.getString(key, defValue);
        } catch (ClassCastException otherType) { // a value of another type under the key reads as unset
            return defValue;
        }
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
