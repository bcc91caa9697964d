package com.smart.cleaner.utils;

import android.content.Context;

import java.util.Random;

import app.util.AppUtil;

/** dp conversion and a random draw. */
public class ViewUtils {
    private static final Random RANDOM = new Random();

    public static int dpToPx(Context context, float dp) {
        return AppUtil.dpToPx(context, dp);
    }

    /** True with the given chance in percent. */
    public static boolean isRandomHit(int percent) {
        return RANDOM.nextInt(100) < percent;
    }
}
