/*
 * Previews the current stroke as a filled circle whose diameter equals the thickness, centred in
 * the area inside the padding. It is black until setColor is called.
 */
package com.telvilor.adnmb.doodle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a dot as wide as the stroke thickness, in the paint colour, in its centre.
 */
public class ThicknessPreviewView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stroke width in pixels; it stays 0 until setThickness is called, so no dot shows before
     * then.
     */
    private float mThickness;

    public ThicknessPreviewView(Context context) {
        this(context, null);
    }

    public ThicknessPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThicknessPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
    }

    public void setThickness(float thickness) {
        mThickness = thickness;
        invalidate();
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Radius is half the thickness, so a 4 px stroke shows as a dot 4 px wide, matching a
        // round-capped tap in DoodleView.
        canvas.drawCircle(cx, cy, mThickness / 2, mPaint);
    }
}
