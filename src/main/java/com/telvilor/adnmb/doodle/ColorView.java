/*
 * Draws a colour swatch whose colour comes from its plain-colour background. When selected, it
 * shows a ring 2 dp wide whose radius is a quarter of the shorter side, black or white depending
 * on how light the swatch is.
 */
package com.telvilor.adnmb.doodle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A colour swatch. Its colour is the colour of its background (android:background); when it is
 * selected, a ring is drawn in its middle.
 */
public class ColorView extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorView(Context context) {
        this(context, null);
    }

    public ColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(LayoutUtils.dp2pix(context, 2));
    }

    /**
     * The background's colour, or transparent if the background is not a plain colour.
     */
    public int getColor() {
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            return ((ColorDrawable) background).getColor();
        }
        return Color.TRANSPARENT;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Redraws so the ring appears or disappears at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            int color = getColor();
            // Black ring on light colours, white ring on dark ones.
            double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
            mRingPaint.setColor(luminance > 0.6 ? Color.BLACK : Color.WHITE);
            // A 48 px square swatch gives a ring radius of 12 px.
            float radius = Math.min(getWidth(), getHeight()) / 4f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mRingPaint);
        }
    }
}
