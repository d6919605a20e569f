/*
 * Draws a TextView on top of a rounded border. It first fills a rounded rectangle in the stroke
 * color, then fills a white rounded rectangle inset by one density-scaled pixel, and then draws
 * the text. The corner radius is stored in dp and scaled by the display density on each draw, and
 * the color and radius come from styled attributes or from the two setters.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Pagelet;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.ixrizo.dstbaby_parents.myapplication.R;

/**
 * 带圆角边框的TextView
 */

public class BorderTextView extends AppCompatTextView {
    private int mColor;//边框颜色
    private float mSize;//圆角半径
    private Paint mPaint;
    private int mThickness = 1;
    private DisplayMetrics mMetric = new DisplayMetrics();
    private float mDensity;
    private RectF mRect;

    public BorderTextView(Context context) {
        super(context);
        init(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    void init(Context context, AttributeSet attrs) {
        mPaint = new Paint();
        mRect = new RectF();
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BorderTextView);
            // 0: 边框颜色, 1: 圆角半径
            mColor = array.getColor(0, 0xFF0000FF);
            float density = context.getResources().getDisplayMetrics().density;
            // Stores the radius in dp: a 10px dimension at density 2 becomes 5, and without
            // attributes the color and radius stay 0.
            mSize = array.getDimension(1, 5f * density) / density;
            array.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 获取屏幕密度，在绘制时要用到
        getDisplay().getRealMetrics(mMetric);
        mDensity = mMetric.density;
        // Border width in px; at density 2 the one-unit thickness gives 2px.
        float thickness = mDensity * mThickness;

        // 获得TextView控件的宽和高
        int width = getWidth();
        int height = getHeight();
        // 设置画笔抗锯齿，防止圆角边框出现锯齿
        mPaint.setAntiAlias(true);
        // 设置画笔颜色
        mPaint.setColor(mColor);
        // 设置画出来的矩形的边框坐标
        mRect.left = 0;
        mRect.top = 0;
        mRect.right = width;
        mRect.bottom = height;
        // 绘制矩形（加入设置圆角矩形所需要的第二个、第三个参数）
        canvas.drawRoundRect(mRect, mSize * mDensity, mSize * mDensity, mPaint);

        // 设置画笔颜色为白色，用于填充内部
        mPaint.setColor(0xFFFFFFFF);
        // 设置需要绘制的矩形内部的坐标
        mRect.left = thickness;
        mRect.top = thickness;
        mRect.right = width - thickness;
        mRect.bottom = height - thickness;
        // The inner radius is one dp smaller, clamped at zero, so the inner curve stays inside the
        // outer one; a radius of 5 at density 2 gives 8px inside against 10px outside.
        float r = mSize - 1 > 0 ? mSize - 1 : 0;
        // 绘制矩形
        canvas.drawRoundRect(mRect, r * mDensity, r * mDensity, mPaint);

        // 绘制文字
        super.onDraw(canvas);
    }

    public void setStrokeColor(int color) {
        mColor = color;
    }

    /**
     * Takes the radius in dp because onDraw multiplies it by density; like setStrokeColor, the
     * change only shows at the next onDraw.
     */
    public void setStrokeRound(float round) {
        mSize = round;
    }
}
