/*
 * Draws a horizontal track and keeps a float progress from 0 to 100, set either from code or by
 * touch. Touch down and move map the touch x onto the track and report fromUser = true each time;
 * up or cancel snaps to the nearest section mark and reports once more. The number of sections
 * comes from the number of labels held. Track positions are recomputed from the current width and
 * padding on every draw and touch.
 */
package com.smart.cleaner.vip.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.smart.cleaner.utils.DeviceUtils;

/**
 * A seek bar from 0 to 100 with labelled section marks under the track. The labels come from
 * {@link #setCustomSectionTextArray}: label k stands at k / (number of labels - 1) of the track. The thumb snaps to
 * the nearest mark when released, and a bubble above it shows the label of the section it is in while it is dragged.
 */
public class BubbleSeekBar extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    public interface CustomSectionTextArray {
        SparseArray<String> onCustomize(int sectionCount, SparseArray<String> array);
    }

    /**
     * This is the full scale of progress; each x position and each mark is a fraction of it.
     */
    private static final int MAX = 100;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int thumbRadius = DeviceUtils.dpToPx(8);
    private final int trackSize = DeviceUtils.dpToPx(3);
    private final int trackColor = Color.parseColor("#D0D5DD");
    private final int progressColor = Color.parseColor("#1E88E5");
    /**
     * Keys are mark indices from 0 to the section count; a mark with no key draws no label.
     */
    private SparseArray<String> sectionTexts = new SparseArray<>();
    private OnProgressChangedListener listener;
    /**
     * Progress is kept as a float so a drag moves smoothly; getProgress rounds it to an int.
     */
    private float progress;
    /**
     * This is true only between touch down and up or cancel, and the bubble is drawn only while it
     * is true.
     */
    private boolean dragging;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(DeviceUtils.spToPx(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCustomSectionTextArray(CustomSectionTextArray customSectionTextArray) {
        // The callback receives the section count of the labels held before this call, not of the
        // array it returns. On the first call the held array is empty, so it receives 1.
        SparseArray<String> array = customSectionTextArray.onCustomize(getSectionCount(), new SparseArray<>());
        // A null result clears the labels, which leaves one section with no labels.
        sectionTexts = array == null ? new SparseArray<>() : array;
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public void setProgress(int progress) {
        // Values are clamped to 0..100 (150 becomes 100) and reported with fromUser = false.
        // Unlike a touch release, this does not snap to a mark.
        this.progress = Math.max(0, Math.min(MAX, progress));
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), this.progress, false);
        }
        invalidate();
    }

    /** Sections between the marks: one less than the labels (at least one). */
    private int getSectionCount() {
        // For example, 5 labels give 4 sections with marks at 0, 25, 50, 75 and 100; 0 or 1 labels
        // give 1 section with marks at 0 and 100.
        return Math.max(1, sectionTexts.size() - 1);
    }

    private float trackLeft() {
        // The track is inset by the thumb's diameter at each end, so the thumb and the end labels
        // stay inside the view.
        return getPaddingLeft() + thumbRadius * 2;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius * 2;
    }

    private float trackY() {
        // Two text heights are left above the track for the bubble.
        return getPaddingTop() + textPaint.getTextSize() * 2 + thumbRadius;
    }

    private float xOf(float value) {
        // Maps a progress value linearly onto the track; for example, value 50 on a track from 32
        // to 232 px gives x = 132.
        return trackLeft() + (trackRight() - trackLeft()) * value / MAX;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height covers two text heights for the bubble above the track, the thumb's diameter,
        // and two text heights for the labels below it. resolveSize keeps within an EXACTLY or
        // AT_MOST limit.
        int height = (int) (getPaddingTop() + getPaddingBottom() + textPaint.getTextSize() * 4 + thumbRadius * 2);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = trackY();
        float thumbX = xOf(progress);
        trackPaint.setStrokeWidth(trackSize);
        trackPaint.setColor(trackColor);
        canvas.drawLine(trackLeft(), y, trackRight(), y, trackPaint);
        trackPaint.setColor(progressColor);
        canvas.drawLine(trackLeft(), y, thumbX, y, trackPaint);

        int sections = getSectionCount();
        for (int i = 0; i <= sections; i++) {
            float x = xOf((float) MAX * i / sections);
            // Marks at or left of the thumb take the progress colour, and marks beyond it take the
            // track colour.
            trackPaint.setColor(x <= thumbX ? progressColor : trackColor);
            canvas.drawCircle(x, y, trackSize * 1.5f, trackPaint);
            String text = sectionTexts.get(i);
            if (text != null) {
                textPaint.setColor(Color.DKGRAY);
                canvas.drawText(text, x, y + thumbRadius + textPaint.getTextSize() * 1.5f, textPaint);
            }
        }
        trackPaint.setColor(progressColor);
        canvas.drawCircle(thumbX, y, thumbRadius, trackPaint);

        // This is the label of the mark nearest the thumb; for example, with 4 sections and
        // progress 60, currentSection gives 2, so the label at 50 is shown.
        String bubbleText = sectionTexts.get(currentSection());
        if (dragging && bubbleText != null) {
            // The half-width is half the text width plus half the thumb radius as side padding.
            float half = textPaint.measureText(bubbleText) / 2 + thumbRadius / 2f;
            float bottom = y - thumbRadius * 1.5f;
            RectF bubble = new RectF(thumbX - half, bottom - textPaint.getTextSize() * 1.6f, thumbX + half, bottom);
            // trackPaint still holds progressColor from the thumb, so the bubble is drawn in that
            // colour.
            canvas.drawRoundRect(bubble, thumbRadius, thumbRadius, trackPaint);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(bubbleText, thumbX, bottom - textPaint.getTextSize() * 0.45f, textPaint);
        }
    }

    private int currentSection() {
        // Adding 0.5 before truncating rounds to the nearest mark, which works because progress is
        // never negative; for example, 60 * 4 / 100 + 0.5 = 2.9 gives 2.
        return (int) (progress * getSectionCount() / MAX + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // This stops scrolling parents from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // snap to the nearest mark
                progress = (float) MAX * currentSection() / getSectionCount();
                notifyChanged();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float width = trackRight() - trackLeft();
        // Before layout, or when the view is narrower than the two insets, the width is zero or
        // negative; returning here avoids dividing by it.
        if (width <= 0) {
            return;
        }
        // A touch past either end of the track clamps progress to 0 or 100.
        progress = Math.max(0, Math.min(MAX, (x - trackLeft()) * MAX / width));
        notifyChanged();
        invalidate();
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), progress, true);
        }
    }
}
