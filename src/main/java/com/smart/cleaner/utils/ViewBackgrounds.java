/*
 * Builds drawables in code and sets them as view backgrounds: top-to-bottom two-colour gradients
 * with optional per-corner radii, and a solid rounded fill with an outline. Either kind can be
 * wrapped in a ripple. Colour arguments are resource ids resolved through ContextCompat, and sizes
 * are in dp, scaled by the display density. The public setters do nothing when the context or the
 * view is null.
 */
package com.smart.cleaner.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

/** Gradient, rounded and ripple backgrounds built in code; colours are colour resources, sizes dp. */
public class ViewBackgrounds {

    /**
     * The start colour is at the top and the end colour at the bottom.
     */
    private static GradientDrawable gradient(Context context, int startColorRes, int endColorRes) {
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                ContextCompat.getColor(context, startColorRes), ContextCompat.getColor(context, endColorRes)});
    }

    /** Corner radii in dp: top-left, top-right, bottom-right, bottom-left; fewer values leave corners square. */
    private static void setCorners(Context context, GradientDrawable drawable, int[] radiiDp) {
        // Multiplying by density converts dp to px; for example, 8 dp at density 2.0 becomes 16
        // px.
        float density = context.getResources().getDisplayMetrics().density;
        // setCornerRadii takes eight values, an x and a y radius for each corner in the order
        // top-left, top-right, bottom-right, bottom-left; entries left unset stay 0, which gives a
        // square corner.
        float[] radii = new float[8];
        // Each dp value fills both the x and the y radius of its corner, so corners are circular
        // arcs, and values beyond the fourth are ignored. For example, {8, 8} at density 2 gives
        // {16, 16, 16, 16, 0, 0, 0, 0}: a rounded top and a square bottom.
        for (int i = 0; i < radiiDp.length && i < 4; i++) {
            radii[2 * i] = radii[2 * i + 1] = radiiDp[i] * density;
        }
        drawable.setCornerRadii(radii);
    }

    private static Drawable withRipple(Context context, Drawable content, int rippleColorRes) {
        // With a null mask, the ripple is clipped to the content drawable, so it follows the
        // rounded shape.
        return new RippleDrawable(ColorStateList.valueOf(ContextCompat.getColor(context, rippleColorRes)), content, null);
    }

    public static void setGradientBackground(Context context, View view, int startColorRes, int endColorRes) {
        if (context == null || view == null) return;
        view.setBackground(gradient(context, startColorRes, endColorRes));
    }

    public static void setGradientBackgroundDefault(Context context, View view, int startColorRes, int endColorRes) {
        setGradientBackground(context, view, startColorRes, endColorRes);
    }

    public static void setCornerGradientBackground(Context context, View view, int[] radiiDp,
                                                   int startColorRes, int endColorRes) {
        if (context == null || view == null) return;
        GradientDrawable drawable = gradient(context, startColorRes, endColorRes);
        setCorners(context, drawable, radiiDp);
        view.setBackground(drawable);
    }

    /** A rounded gradient that ripples when touched while enabled. */
    public static void setCornerGradientRippleBackground(Context context, View view, int[] radiiDp, int startColorRes,
                                                         int endColorRes, boolean enabled, int rippleColorRes) {
        if (context == null || view == null) return;
        GradientDrawable drawable = gradient(context, startColorRes, endColorRes);
        setCorners(context, drawable, radiiDp);
        // When disabled, the plain gradient is set, so touches show no ripple.
        view.setBackground(enabled ? withRipple(context, drawable, rippleColorRes) : drawable);
    }

    /** A rounded fill with an outline, optionally rippling. */
    public static void setRoundedBackground(Context context, View view, int radiusDp, int fillColorRes,
                                            int strokeColorRes, int strokeWidthDp, boolean ripple, int rippleColorRes) {
        if (context == null || view == null) return;
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(context, fillColorRes));
        drawable.setCornerRadius(radiusDp * density);
        // The stroke width is truncated to whole pixels; for example, 1 dp at density 1.5 gives 1
        // px, and 0 dp draws no outline.
        drawable.setStroke((int) (strokeWidthDp * density), ContextCompat.getColor(context, strokeColorRes));
        view.setBackground(ripple ? withRipple(context, drawable, rippleColorRes) : drawable);
    }
}
