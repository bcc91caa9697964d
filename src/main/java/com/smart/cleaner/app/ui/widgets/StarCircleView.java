/*
 * Shows a repeating bitmap tile inside a fixed 360 by 360 pixel circle whose tile offset can be
 * moved. The constructor reads a drawable resource id from the layout attributes, decodes it into
 * a repeating shader and puts it on an oval drawable. setTranslation stores the offset, and onDraw
 * applies it to the shader matrix before drawing.
 */
package com.smart.cleaner.app.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.smart.cleaner.KeyedStrings;

public class StarCircleView extends AppCompatImageView {
    private Bitmap mBitMap;
    private Shader mShader;
    private ShapeDrawable mShapeDrawable;
    private Matrix mMatrix;
    private static final String namespace = KeyedStrings.decrypt("");
    private float mTranslateX;
    private float mTranslateY;

    public StarCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The resource id is -1 when the attribute is missing.
        int resourceId = attrs.getAttributeResourceValue(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""), -1);
        mBitMap = BitmapFactory.decodeResource(getResources(), resourceId);
        mShader = new BitmapShader(mBitMap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        mMatrix = new Matrix();
        mShader.getLocalMatrix(mMatrix);
        mShapeDrawable = new ShapeDrawable(new OvalShape());
        mShapeDrawable.getPaint().setShader(mShader);
        mShapeDrawable.getPaint().setAntiAlias(true);
        mShapeDrawable.setBounds(0, 0, 360, 360);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only the oval with the shifted tile is drawn.
        mMatrix.setTranslate(mTranslateX, mTranslateY);
        mShader.setLocalMatrix(mMatrix);
        mShapeDrawable.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(mBitMap!=null){
            setMeasuredDimension(360,360);
        }
    }

    public void setTranslation(float x,float y){
        // Redraws only when the offset actually changes; REPEAT tiling lets any offset still fill
        // the circle.
        if(x != mTranslateX || y != mTranslateY){
            mTranslateX = x;
            mTranslateY = y;
            postInvalidate();
        }
    }
}
