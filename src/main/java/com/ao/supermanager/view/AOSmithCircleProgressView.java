/*
 * Draws a circular progress ring: a full background circle, then a rounded-cap arc whose sweep is
 * the value's share of 360 degrees, starting at 12 o'clock. Both paints get one stroke width in
 * the constructor. setmValue stores the value and invalidates, and onDraw recomputes the square
 * bounds from the current size and padding on every draw.
 */
package com.ao.supermanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：灰色底环上从顶部顺时针画出当前进度（0-100）的蓝色圆弧。
 */
public class AOSmithCircleProgressView extends View {
    /**
     * 当前进度，0-100
     */
    private int mValue = 0;
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public AOSmithCircleProgressView(Context context) {
        this(context, null);
    }

    public AOSmithCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp converted to pixels, so density 2.0 gives a 16 px stroke.
        float strokeWidth = 8 * context.getResources().getDisplayMetrics().density;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(strokeWidth);
        mBgPaint.setColor(Color.parseColor("#E5E5E5"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(strokeWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#2A7DF6"));
    }

    /**
     * 设置进度（百分比）并重绘
     */
    public void setmValue(int value) {
        // The value is stored as given; onDraw turns it into value × 3.6 degrees, so 25 sweeps 90
        // degrees.
        mValue = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the rectangle is inset by half the stroke width to
        // keep the ring inside the square.
        float half = mBgPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Centres the largest square that fits inside the padding. For example, 200×100 content
        // gives size 100 and a left offset of 50.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mRect.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(mRect, 0, 360, false, mBgPaint);
        // 从12点方向开始顺时针
        canvas.drawArc(mRect, -90, 360f * mValue / 100, false, mProgressPaint);
    }
}
