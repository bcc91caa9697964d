/*
 * Shows text in a text view through one of two animations: a number counting between two values
 * through a format pattern, or a string revealed one leading slice at a time. Each kind keeps its
 * own animator field. A new call cancels the running animator of the same kind before building a
 * fresh one, so a number and a typing animation can still run side by side and both write the
 * text. Update callbacks write the in-between text, and an end listener writes the exact final
 * text so the last frame's rounding never remains on screen.
 */
package com.smart.cleaner.vip.security.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * des:显示动画的TextView，目前支持数字动画和打字机效果
 */


public class AnimTextView extends AppCompatTextView {
    // 打字机动画
    private ValueAnimator typingAnim = null;
    // 数字动画
    private ValueAnimator numberAnim = null;

    public AnimTextView(@NonNull Context context) {
        super(context);
    }

    public AnimTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The format must take one int, such as "%d". From 0 to 100 over 1000 ms, the decelerate
     * interpolator with factor 2 makes the count climb fast early and crawl near 100.
     */
    public void setTextWithNumberAnim(final String format, final int fromNumber, final int toNumber, final int durationMillis) {
        if (numberAnim != null) {
            // On Android, cancelling a started animator also fires its end callback, so the
            // previous target text is written before the new animation begins.
            numberAnim.cancel();
        }

        // Equal ends set the text once and create no animator.
        if (fromNumber == toNumber) {
            setText(String.format(format, toNumber));
            return;
        }

        numberAnim = ValueAnimator.ofInt(fromNumber, toNumber);
        numberAnim.setDuration(durationMillis);
        numberAnim.setInterpolator(new DecelerateInterpolator(2f));
        numberAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currNumber = (int) animation.getAnimatedValue();
                setText(String.format(format, currNumber));
            }
        });

        numberAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setText(String.format(format, toNumber));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        numberAnim.start();
    }

    /**
     * Same flow for floats, so the format needs a float conversion such as "%.1f"; a "%d" format
     * throws an IllegalFormatConversionException when formatting.
     */
    public void setTextWithNumberAnim(final String format, final float fromNumber, final float toNumber, final int durationMillis) {
        if (numberAnim != null) {
            numberAnim.cancel();
        }

        // This is an exact float comparison, so only identical values skip the animation.
        if (fromNumber == toNumber) {
            setText(String.format(format, toNumber));
            return;
        }

        numberAnim = ValueAnimator.ofFloat(fromNumber, toNumber);
        numberAnim.setDuration(durationMillis);
        numberAnim.setInterpolator(new DecelerateInterpolator(2f));
        numberAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currNumber = (float) animation.getAnimatedValue();
                setText(String.format(format, currNumber));
            }
        });

        numberAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setText(String.format(format, toNumber));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        numberAnim.start();
    }

    public void setTextWithTypingAnim(final String text, final int durationMillis) {
        if (typingAnim != null) {
            typingAnim.cancel();
        }

        // Null or empty text is set directly, with no animator.
        if (TextUtils.isEmpty(text)) {
            setText(text);
            return;
        }

        int len = text.length();
        // For "Hello" this runs from 0 to 5, and substring(0, i) shows "", "H", and so on up to
        // "Hello", so i never passes the length. No interpolator is set, so the default
        // ease-in-out one makes letters come slower at the start and the end.
        typingAnim = ValueAnimator.ofInt(0, len);
        typingAnim.setDuration(durationMillis);
        typingAnim.addUpdateListener(animation -> {
            int i = (int) animation.getAnimatedValue();
            String substring = text.substring(0, i);
            setText(substring);
        });

        typingAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setText(text);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        typingAnim.start();
    }
}
