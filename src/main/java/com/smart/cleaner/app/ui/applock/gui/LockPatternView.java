package com.smart.cleaner.app.ui.applock.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 gesture grid: the user joins cells with one stroke; each cell is drawn with the drawables set
 * through the setters, in their normal, selected and wrong states.
 */
public class LockPatternView extends View {

    public enum DisplayMode { Correct, Wrong }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<LockPatternCell> pattern);

        void onPatternDetected(List<LockPatternCell> pattern);
    }

    /** One cell of the grid, by row and column (0-2). */
    public static final class LockPatternCell {
        public final int row;
        public final int column;

        public LockPatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getIndex() {
            return row * 3 + column;
        }
    }

    private final List<LockPatternCell> pattern = new ArrayList<>();
    private final boolean[][] selected = new boolean[3][3];
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean tactileFeedback;
    private Drawable itemInside;
    private Drawable itemInsideWrong;
    private Drawable itemSelected;
    private Drawable itemSelectedWrong;
    private float touchX = -1;
    private float touchY = -1;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    public void setGesturePatternItemInside(int resId) {
        itemInside = ContextCompat.getDrawable(getContext(), resId);
    }

    public void setGesturePatternItemInsideWrong(int resId) {
        itemInsideWrong = ContextCompat.getDrawable(getContext(), resId);
    }

    public void setGesturePatternSelected(int resId) {
        itemSelected = ContextCompat.getDrawable(getContext(), resId);
    }

    public void setGesturePatternSelectedWrong(int resId) {
        itemSelectedWrong = ContextCompat.getDrawable(getContext(), resId);
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        displayMode = DisplayMode.Correct;
        touchX = touchY = -1;
        invalidate();
    }

    private float cellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        float side = cellSize() * 3;
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - side) / 2
                + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        float side = cellSize() * 3;
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - side) / 2
                + cellSize() * (row + 0.5f);
    }

    /** The cell whose inner circle holds the point, or null. */
    private LockPatternCell cellAt(float x, float y) {
        float radius = cellSize() * 0.35f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                if (Math.hypot(x - centerX(column), y - centerY(row)) <= radius) {
                    return new LockPatternCell(row, column);
                }
            }
        }
        return null;
    }

    private void addCell(LockPatternCell cell) {
        if (!pattern.isEmpty()) {
            LockPatternCell last = pattern.get(pattern.size() - 1);
            // a cell passed over between two chosen ones joins the pattern too
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
                int row = last.row + dRow / 2;
                int column = last.column + dColumn / 2;
                if (!selected[row][column]) {
                    selected[row][column] = true;
                    pattern.add(new LockPatternCell(row, column));
                }
            }
        }
        selected[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (listener != null) {
            listener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                if (listener != null) {
                    listener.onPatternStart();
                }
                // fall through: the first touch may hit a cell
            case MotionEvent.ACTION_MOVE:
                LockPatternCell cell = cellAt(x, y);
                if (cell != null && !selected[cell.row][cell.column]) {
                    addCell(cell);
                }
                touchX = x;
                touchY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                touchX = touchY = -1;
                if (listener != null) {
                    if (pattern.isEmpty()) {
                        listener.onPatternCleared();
                    } else {
                        listener.onPatternDetected(new ArrayList<>(pattern));
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean wrong = displayMode == DisplayMode.Wrong;
        linePaint.setColor(wrong ? Color.RED : Color.WHITE);
        for (int i = 1; i < pattern.size(); i++) {
            LockPatternCell a = pattern.get(i - 1);
            LockPatternCell b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), linePaint);
        }
        if (!pattern.isEmpty() && touchX >= 0) {
            LockPatternCell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, linePaint);
        }
        int half = (int) (cellSize() * 0.2f);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                Drawable drawable = selected[row][column]
                        ? (wrong ? itemSelectedWrong : itemSelected)
                        : (wrong ? itemInsideWrong : itemInside);
                if (drawable != null) {
                    int cx = (int) centerX(column);
                    int cy = (int) centerY(row);
                    drawable.setBounds(cx - half, cy - half, cx + half, cy + half);
                    drawable.draw(canvas);
                }
            }
        }
    }
}
