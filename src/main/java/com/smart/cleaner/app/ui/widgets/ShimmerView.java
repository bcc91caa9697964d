/*
 * Draws a soft white diagonal band that sweeps across the view in a loop. onSizeChanged builds the
 * gradient shader and its matrix from the view size, the animator's updates shift that matrix and
 * redraw, and onDraw paints the band only while the animator runs. The loop first starts after a
 * layout pass, then starts or stops whenever the view's visibility, its window's visibility or
 * window focus changes.
 */
package com.smart.cleaner.app.ui.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ShimmerView extends View {
    private Paint paint;
    private Shader shader = null;
    private RectF bounds;
    private Matrix matrix = null;
    private float cornerRadius = 0;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private float translateX = 0;
    private float translateY = 0;
    private ValueAnimator animator;
    /**
     * Always true here, so the animator loops and is set to start after layout.
     */
    private boolean autoStart = true;

    public ShimmerView(Context context) {
        super(context);
        init(context, null);
    }

    public ShimmerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShimmerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        bounds = new RectF();
        paint = new Paint();
        setupAnimator();
    }

    private void setupAnimator() {
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();

                // Over one 2000 ms cycle, the shift runs from -2w to 2w across and from 0 to h
                // down. For a width of 100, fraction 0.5 gives an x of 0, and fraction 1 gives
                // 200.
                translateX = viewWidth * 4 * fraction - 2 * viewWidth;
                translateY = 1 * viewHeight * fraction;

                // The matrix and shader exist only after onSizeChanged has seen a nonzero width.
                if (matrix != null)
                    matrix.setTranslate(translateX, translateY);

                if (shader != null) {
                    shader.setLocalMatrix((matrix));
                }
                invalidate();
            }
        });
        if (autoStart && animator != null) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself, so only the first layout starts the loop; later
                    // starts come from the visibility and focus callbacks.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    startAnimation();

                }
            });
        }
    }

    private void startAnimation() {
        // Starts only when the animator is not already running and this view itself is visible.
        if (animator != null && !animator.isRunning() && getVisibility() == VISIBLE)
            animator.start();
    }

    private void stopAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            // Redraws so that onDraw sees the stopped animator and leaves the band out.
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is painted while stopped or before a size is known.
        if (animator != null && animator.isRunning() && matrix != null) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        bounds.set(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (viewWidth != w || viewHeight != h) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            if (viewWidth > 0) {
                // The gradient spans the diagonal: transparent at both ends, about 45% white
                // (alpha 0x73) at 45% along, with the band from 40% to 50%. CLAMP keeps the area
                // beyond the band transparent, and LIGHTEN keeps the lighter of the band and what
                // lies beneath.
                shader = new LinearGradient(0, 0, viewWidth, viewHeight,
                        new int[]{0x00FFFFFF, 0x73FFFFFF, 0x00FFFFFF},
                        new float[]{0.4f, 0.45f, 0.5f},
                        Shader.TileMode.CLAMP);
                paint.setShader(shader);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
                matrix = new Matrix();
                // Sets the starting offset used before the first animation update.
                matrix.setTranslate(-2 * viewWidth, viewHeight);
                shader.setLocalMatrix(matrix);

                bounds.set(0, 0, w, h);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            stopAnimation();
        } else {
            startAnimation();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }
}
