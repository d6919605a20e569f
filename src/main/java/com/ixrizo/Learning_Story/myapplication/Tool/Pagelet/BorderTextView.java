/*
 * Gives a TextView a coloured rounded border by painting a filled rounded rectangle in the border
 * colour and then a white rounded rectangle inset by the stroke width, so only a ring of colour
 * shows around the text. Colour and corner radius come from layout attributes in init, or from the
 * two setters, and are read again on every onDraw.
 */
package com.ixrizo.Learning_Story.myapplication.Tool.Pagelet;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.ixrizo.Learning_Story.myapplication.R;

public class BorderTextView extends AppCompatTextView {

    private int mColor; // 自定义属性-颜色
    private float mSize; // 自定义属性-圆角
    private Paint mPaint;
    /**
     * Border width in dp; onDraw multiplies it by the display density, so 1 becomes 2 px at
     * density 2.
     */
    private int mThickness = 1; // 边框厚度
    private RectF mRect;
    private DisplayMetrics mMetric = new DisplayMetrics();
    private float mDensity;

    public BorderTextView(Context context) {
        super(context);
        init(context, null);
    }

    public BorderTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BorderTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    void init(Context context, AttributeSet attrs) {
        mPaint = new Paint();
        mRect = new RectF();
        // Without attributes, as with the one-argument constructor, mColor and mSize keep their
        // defaults of 0.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BorderTextView);
            mColor = array.getColor(0, 0xFF0000FF);
            mSize = array.getDimension(1, 5);
            array.recycle();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        getDisplay().getRealMetrics(mMetric);
        mDensity = mMetric.density;
        float strokeWidth = mThickness * mDensity;
        int w = getWidth();
        int h = getHeight();

        mPaint.setAntiAlias(true);

        mPaint.setColor(mColor); // 设置外部边框矩形
        mRect.left = 0;
        mRect.top = 0;
        mRect.right = w;
        mRect.bottom = h;
        canvas.drawRoundRect(mRect, mSize * mDensity, mSize * mDensity, mPaint);

        mPaint.setColor(0xffffffff); // 设置内部白色矩形。
        mRect.left = strokeWidth;
        mRect.top = strokeWidth;
        mRect.right = w - strokeWidth;
        mRect.bottom = h - strokeWidth;
        // The inner radius is one unit smaller so its curve follows the outer one: mSize 5 at
        // density 2 gives an outer radius of 10 px and an inner radius of 8 px, and any mSize of 1
        // or less gives square inner corners.
        float roundSize = (mSize - 1) > 0 ? (mSize - 1) * mDensity : 0;
        canvas.drawRoundRect(mRect, roundSize, roundSize, mPaint);

        // The text is drawn last so it sits on top of both rectangles.
        super.onDraw(canvas);
    }

    public void setStrokeColor(int color) {
        mColor = color;
    }

    public void setStrokeRound(float round) {
        mSize = round;
    }


}
