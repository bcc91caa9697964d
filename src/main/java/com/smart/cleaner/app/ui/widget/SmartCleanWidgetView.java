/*
 * Draws a grey full ring, then a coloured arc over it running clockwise from the top for the
 * stored percentage, then the number in the centre, resetting one Paint at each step.
 * setPercentage clamps the value to 0 through 100 and redraws; the type only picks the arc colour.
 */
package com.smart.cleaner.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled to a percentage, in the colour of its widget gauge, with the number in its middle;
 * drawn offscreen and handed to the widget as a bitmap.
 */
public class SmartCleanWidgetView extends View {

    public enum WidgetType {BOOST, COOLER, BATTERY}

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int percentage;
    private WidgetType type = WidgetType.BOOST;

    public SmartCleanWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercentage(int percentage, WidgetType type) {
        // For example, 130 becomes 100 and -5 becomes 0, so the arc never goes past a full turn.
        this.percentage = Math.max(0, Math.min(100, percentage));
        this.type = type;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to a 56 dp square, e.g. 112 px at density 2. An exact or smaller limit from the
        // parent's spec takes precedence.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 10f;
        // Inset by the stroke width so the stroke, which is centred on the arc's path, stays
        // inside the view. A width of 112 gives a stroke of 11.2 and a ring 89.6 across.
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.rgb(224, 224, 224));
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(type == WidgetType.COOLER ? Color.rgb(229, 57, 53)
                : type == WidgetType.BATTERY ? Color.rgb(67, 160, 71) : Color.rgb(30, 136, 229));
        // -90 degrees is twelve o'clock, and each percent is 3.6 degrees, so 75 sweeps 270
        // degrees.
        canvas.drawArc(bounds, -90, percentage * 3.6f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(33, 33, 33));
        paint.setTextSize(getHeight() / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The y coordinate is the text baseline, so it is moved down by a twelfth of the height to
        // bring the digits near the vertical middle. A height of 112 gives text size 28 on a
        // baseline at 65.3.
        canvas.drawText(String.valueOf(percentage), getWidth() / 2f, getHeight() / 2f + getHeight() / 12f, paint);
    }
}
