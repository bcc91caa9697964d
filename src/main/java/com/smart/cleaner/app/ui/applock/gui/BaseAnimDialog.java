/*
 * Base for dialogs that can animate in and out and size their width as a fraction of the screen.
 * Subclasses supply the layout, view setup, width ratio and both animators. onCreate inflates the
 * layout and reads the display metrics, onAttachedToWindow sets the width and starts the enter
 * animation, and dismiss plays the exit animation before closing. The width step reads metrics, so
 * onCreate must run before the window is attached.
 */
package com.smart.cleaner.app.ui.applock.gui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public abstract class BaseAnimDialog extends Dialog
{
    protected Context context;
    protected DisplayMetrics metrics;
    protected int widthPixels;
    protected float widthRatio = 1.0f;

    protected AnimatorSet exitAnimator;
    protected AnimatorSet enterAnimator;

    public BaseAnimDialog(Context context)
    {
        super(context, R.style.fc);
        this.context = context;
    }

    /**
     * Builds a fresh exit animator on every call. With none, the dialog closes at once; otherwise
     * it closes when the animation ends or is cancelled, so a cancelled exit still closes it.
     */
    public void dismiss()
    {
        exitAnimator = createExitAnimator();
        if (exitAnimator == null)
        {
            dismissNow();
            return;
        }

        exitAnimator.addListener(new Animator.AnimatorListener()
        {
            public void onAnimationCancel(Animator animation)
            {
                dismissNow();
            }

            public void onAnimationEnd(Animator animation)
            {
                dismissNow();
            }

            public void onAnimationRepeat(Animator animation)
            {

            }

            public void onAnimationStart(Animator animation)
            {

            }
        });
        exitAnimator.start();
    }

    /**
     * Calls Dialog.dismiss directly and skips the exit animation; the listeners use this because
     * calling dismiss again would start another exit animation.
     */
    public void dismissNow()
    {
        super.dismiss();
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        Window window = getWindow();
        widthRatio = getWidthRatio();
        // A ratio of 0 lets the dialog wrap its content.
        if (widthRatio == 0)
        {
            widthPixels = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        else
        {
            // For example, a 1080-pixel-wide display with a ratio of 0.9 gives 972 pixels; the
            // cast drops any fraction.
            widthPixels = (int)(metrics.widthPixels * widthRatio);
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = widthPixels;
        window.setAttributes(layoutParams);


        enterAnimator = createEnterAnimator();
        if (enterAnimator != null)
        {

            enterAnimator.addListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animator)
                {

                }

                @Override
                public void onAnimationEnd(Animator animator)
                {

                }

                @Override
                public void onAnimationCancel(Animator animator)
                {
                    // A cancelled enter animation closes the dialog at once, with no exit
                    // animation.
                    dismissNow();
                }

                @Override
                public void onAnimationRepeat(Animator animator)
                {

                }
            });

            enterAnimator.start();
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        // Subclasses must return a positive resource id; anything else aborts creation before any
        // view exists.
        if (getLayoutId() <= 0)
        {
            throw new RuntimeException(KeyedStrings.decrypt(""));
        }

        setContentView(getLayoutId());


        // Metrics are read before setUpViews so subclasses can use them there.
        metrics = context.getResources().getDisplayMetrics();
        setUpViews();
    }

    protected abstract int getLayoutId();

    protected abstract void setUpViews();

    protected abstract float getWidthRatio();

    protected abstract AnimatorSet createEnterAnimator();

    protected abstract AnimatorSet createExitAnimator();
}
