/*
 * A RelativeLayout that paints a region bounded by its top edge and a cubic curve below, filled
 * with a vertical two-colour gradient. The curve path is built lazily in onDraw and cleared on
 * each size change, while the gradient shader is rebuilt on size change or through updateColor.
 */
package com.smart.cleaner.app.ui.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tool.fast.smart.cleaner.R;

public class ArcRelativeLayout extends RelativeLayout {

    private Paint paint;
    private Path path;
    private int arcHeight;
    private int arcDepth;

    private int startColor, endColor;

    public ArcRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                com.smart.cleaner.R.styleable.ArcRelativeLayout,
                0, 0
        );

        try {
            // Indices 0 and 1 follow the ArcRelativeLayout styleable order; missing attributes
            // give 0, which makes the bottom edge a flat line at full height.
            arcHeight = a.getDimensionPixelSize(0, 0);
            arcDepth = a.getDimensionPixelSize(1, 0);
        } finally {
            a.recycle();
        }

        startColor = context.getResources().getColor(R.color.as);
        endColor = context.getResources().getColor(R.color.aq);

        // ViewGroups skip onDraw by default, so without this the arc would never be painted.
        setWillNotDraw(false);

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = this.getWidth();
        int height = this.getHeight();


        // The cached path is reused until onSizeChanged clears it. With width 900, height 600,
        // arcHeight 40 and arcDepth 60, the left edge runs down to y 560, the curve bends toward
        // (300, 660) below the view and ends at (900, 540).
        if (path == null) {
            path = new Path();
            path.reset();
            path.moveTo(0, 0);
            path.lineTo(0, height - arcHeight);
            path.cubicTo(0, height - arcHeight, width / 3, height + arcDepth, width, height - arcDepth);

            path.lineTo(width, 0);
            path.lineTo(0, 0);
            path.close();


        }


        canvas.save();
        canvas.drawPath(path, paint);
        canvas.restore();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        path = null;
        LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, h, startColor,
                endColor, Shader.TileMode.CLAMP);
        paint.setShader(mLinearGradient);
    }

    public void updateColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;

        // With no height yet only the colours are stored; onSizeChanged later builds the gradient
        // from them.
        if (this.getHeight() == 0) {
            return;
        }
        LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, getHeight(), startColor,
                endColor, Shader.TileMode.CLAMP);
        paint.setShader(mLinearGradient);

        invalidate();
    }
}
