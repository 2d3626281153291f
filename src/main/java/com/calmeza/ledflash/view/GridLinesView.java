/*
 * Fills the whole view with a three-colour gradient that slides sideways on every frame. init
 * reads the band width and speed from the attributes, then builds the mirrored gradient and its
 * matrix. onDraw paints the gradient, advances the offset and asks for the next frame.
 */
package com.calmeza.ledflash.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.hanks.htextview.base.DisplayUtils;
import com.calmeza.ledflash.R;

public class GridLinesView extends View {

    private Paint paint;
    private LinearGradient mLinearGradient;
    private Matrix mMatrix;
    private float mTranslate;
    private float colorSpace, colorSpeed;
    private TypedArray typedArray;

    private int[] colors = new int[]{0xFF6FFFDD, 0xFFFD00CD, 0xFFFBD786};
    private float gradientAlpha = 1;


    public GridLinesView(Context context) {
        super(context);
        init(context, null);
    }

    public GridLinesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GridLinesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Values are read by position 0, 1 and 2 in the RainbowTextView styleable. getDimension
        // returns pixels, and the array is recycled once it has been read.
        typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RainbowTextView);
        colorSpace = typedArray.getDimension(0, DisplayUtils.dp2px(150));
        colorSpeed = typedArray.getDimension(1, DisplayUtils.dp2px(5));
        gradientAlpha = typedArray.getFloat(2, gradientAlpha);
        typedArray.recycle();
        mMatrix = new Matrix();
        // One band spans colorSpace pixels, and MIRROR repeats it reversed across wider views.
        // Shifting by two bands therefore brings back the same picture. For example, 300 px bands
        // moving 10 px per frame repeat every 60 frames.
        mLinearGradient = new LinearGradient(0f, 0f, colorSpace, 0f,
                colors, null, Shader.TileMode.MIRROR);
        paint.setShader(mLinearGradient);


        if (mMatrix == null) {
            mMatrix = new Matrix();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        // Shift the gradient each frame and redraw immediately to animate it
        mTranslate += colorSpeed;
        mMatrix.setTranslate(mTranslate, 0);
        mLinearGradient.setLocalMatrix(mMatrix);
        // A zero delay schedules another draw at once, so onDraw keeps running frame after frame.
        postInvalidateDelayed(0);
        if (mMatrix == null) {
            mMatrix = new Matrix();
        }

    }
}
