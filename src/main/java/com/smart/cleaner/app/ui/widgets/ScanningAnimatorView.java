/*
 * Draws a bitmap being scanned: a horizontal line moves up and down the view, the image above the
 * line shows the bottom bitmap, and the image below it shows the top bitmap, with a translucent
 * fill under the line. startAnim drives scanPosition through a reversing animator whose updates
 * arrive in onAnimationUpdate, and onDraw splits the image at that position. stopAnim detaches and
 * ends the animator. The view must be laid out before startAnim, because the range comes from
 * getHeight.
 */
package com.smart.cleaner.app.ui.widgets;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.smart.cleaner.R;

public class ScanningAnimatorView extends View implements ValueAnimator.AnimatorUpdateListener{

    private Bitmap topBitmap;
    private Bitmap bottomBitmap;

    private int scanPosition;
    private int backgroundColor;
    private int lineColor;
    private int lineWidth;

    private Paint paint;
    private Path clipPath;
    private boolean animating = false;
    /**
     * Created by startAnim; the animating flag keeps a second call from starting another animator.
     */
    ValueAnimator animator;

    public ScanningAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScanningAnimatorView,
                0, 0);
        try {
            Drawable topDrawable = typedArray.getDrawable(2);
            // Only a drawable whose current state is a BitmapDrawable is used; anything else
            // leaves the bitmap null.
            if (null != topDrawable && topDrawable.getCurrent() instanceof BitmapDrawable) {
                topBitmap = ((BitmapDrawable) topDrawable.getCurrent()).getBitmap();
            } else {
                topBitmap = null;
            }

            Drawable bottomDrawable = typedArray.getDrawable(0);
            if (null != bottomDrawable && bottomDrawable.getCurrent() instanceof BitmapDrawable) {
                bottomBitmap = ((BitmapDrawable) bottomDrawable.getCurrent()).getBitmap();
            } else {
                bottomBitmap = null;
            }

            // The line width defaults to 2 px, the line color to white, and the fill to white at
            // alpha 31 of 255.
            lineWidth = typedArray.getDimensionPixelSize(4, 2);
            lineColor = typedArray.getColor(3, Color.WHITE);
            backgroundColor = typedArray.getColor(1,
                    Color.argb(31, 255, 255, 255));
        } finally {
            typedArray.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        clipPath = new Path();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        scanPosition = (Integer) valueAnimator.getAnimatedValue();
        // postInvalidate requests a redraw from whichever thread runs the update.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int bitmapHeight = topBitmap.getHeight();
        int bitmapWidth = topBitmap.getWidth();
        // Centers the image; both bitmaps are drawn at the top bitmap's position and size.
        int offsetY = (viewHeight - bitmapHeight) / 2;
        int offsetX = (viewWidth - bitmapWidth) / 2;
        paint.setColor(backgroundColor);
        // The fill covers the view from the line down.
        canvas.drawRect(0, scanPosition, viewWidth, viewHeight, paint);
        paint.setColor(lineColor);
        canvas.drawLine(0, scanPosition, viewWidth, scanPosition, paint);

        // When the line is above the image, only the top bitmap shows; when it is below the image,
        // only the bottom one shows.
        if (scanPosition < offsetY) {
            canvas.drawBitmap(topBitmap, offsetX, offsetY, null);
        } else if (scanPosition <= viewHeight - offsetY && scanPosition >= offsetY) {
            // When the line is inside the image, the strip from the image top to the line gets the
            // bottom bitmap and the strip from the line to the image bottom gets the top bitmap,
            // each clipped by its own path.
            canvas.save();
            clipPath.reset();
            clipPath.moveTo(offsetX, offsetY);
            clipPath.lineTo(offsetX + bitmapWidth, offsetY);
            clipPath.lineTo(offsetX + bitmapWidth, scanPosition);
            clipPath.lineTo(offsetX, scanPosition);
            clipPath.close();
            canvas.clipPath(clipPath);
            canvas.drawBitmap(bottomBitmap, offsetX, offsetY, null);
            canvas.restore();

            canvas.save();
            clipPath.reset();
            clipPath.moveTo(offsetX, scanPosition);
            clipPath.lineTo(offsetX + bitmapWidth, scanPosition);
            clipPath.lineTo(offsetX + bitmapWidth, viewHeight - offsetY);
            clipPath.lineTo(offsetX, viewHeight - offsetY);
            clipPath.close();
            canvas.clipPath(clipPath);
            canvas.drawBitmap(topBitmap, offsetX, offsetY, null);
            canvas.restore();

        } else {
            canvas.drawBitmap(bottomBitmap, offsetX, offsetY, null);
        }
    }

    public void startAnim() {

        if (!animating) {
            int height = getHeight();
            // Runs from the height minus half the line width up to half the line width, so the
            // stroke stays inside the view. With a height of 400 and a width of 4 it goes from 398
            // to 2 and back, endlessly, 1200 ms each way.
            animator = ValueAnimator.ofObject(new IntEvaluator(), height - lineWidth / 2, lineWidth / 2);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(1200);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(this);
            animator.start();
            animating = true;
        }
    }

    public void stopAnim() {
        if (animating) {
            // Removing the listener before end() keeps end() from jumping scanPosition to the
            // final value, so the line stays where it stopped.
            animator.removeUpdateListener(this);
            animator.end();
            postInvalidate();
            animating = false;
        }
    }
}
