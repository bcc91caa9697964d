/*
 * Starts an endless 0-to-1 animator when attached and cancels it when detached. Each frame stores
 * the fraction and invalidates the view, and dispatchDraw then paints a white circle over the
 * children that grows from the centre while fading out.
 */
package com.smart.cleaner.app.ui.newscene;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A RelativeLayout (a call-to-action button) that keeps playing a ripple from its centre while it is shown. */
public class AutoRippleRelativeLayout extends RelativeLayout {
    private static final long RIPPLE_MILLIS = 1200;
    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float fraction;

    public AutoRippleRelativeLayout(Context context) {
        this(context, null);
    }

    public AutoRippleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ripplePaint.setColor(Color.WHITE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(RIPPLE_MILLIS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // No ripple is drawn after detach, when the animator is null, or while the view is not
        // VISIBLE.
        if (animator == null || getVisibility() != VISIBLE) {
            return;
        }
        // The radius reaches half the diagonal at fraction 1, which covers the corners: a 400x300
        // view has a diagonal of 500, so the radius is 125 at fraction 0.5.
        float radius = (float) Math.hypot(getWidth(), getHeight()) / 2f * fraction;
        // Alpha falls from 90 to 0 as the ripple grows; at fraction 0.5 it is 45.
        ripplePaint.setAlpha((int) (90 * (1f - fraction)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, ripplePaint);
    }
}
