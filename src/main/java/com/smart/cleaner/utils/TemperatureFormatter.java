package com.smart.cleaner.utils;

import android.content.Context;

import java.util.Locale;

/** A temperature as text in °C, or °F when asked. */
public class TemperatureFormatter {

    public static String getTemperatureText(Context context, float celsius, boolean fahrenheit) {
        if (fahrenheit) {
            return String.format(Locale.getDefault(), "%.1f°F", celsius * 9f / 5f + 32f);
        }
        return String.format(Locale.getDefault(), "%.1f°C", celsius);
    }
}
