package com.smart.cleaner.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;

import com.smart.cleaner.KeyedStrings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

import app.util.AppUtil;

/** Screen sizes, dp conversion, install channel and ROM checks. */
public class DeviceUtils {

    public static int dpToPx(Context context, float dp) {
        return AppUtil.dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The package that installed this app (the store it came from), or "" when sideloaded. */
    public static String getChannel(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer == null ? "" : installer;
    }

    /** A ROM that restricts notifications and background starts. */
    public static boolean isRestrictedDevice(Context context) {
        return hasRomProperty();
    }

    private static final String propertyKey = KeyedStrings.decrypt("");

    public static int spToPx(final int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    public static int dpToPx(final int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    private static Boolean cachedResult = null;

    /**
     * Tells whether the property named by propertyKey is set. Below Android O it is looked up in a
     * properties file under the system root directory, otherwise through reflection. The result is cached.
     */
    public static boolean hasRomProperty() {
        if (cachedResult != null) return cachedResult;
        boolean result = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            FileInputStream is = null;
            try {
                is = new FileInputStream(new File(Environment.getRootDirectory(), KeyedStrings.decrypt("")));
                loadedProps.load(is);
            } catch (final IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            result = loadedProps.containsKey(propertyKey);

        } else {
            try {
                final Class<?> clazz = Class.forName(KeyedStrings.decrypt(""));
                final Method getMethod = clazz.getDeclaredMethod(KeyedStrings.decrypt(""), String.class);
                final Object object = getMethod.invoke(null, propertyKey);
                result = !TextUtils.isEmpty((String) object);
            } catch (final Exception ignored) {
                // Any failure counts as the property being absent.
            }
        }
        cachedResult = result;
        return cachedResult;
    }

    private static Properties loadedProps = new Properties();
}
