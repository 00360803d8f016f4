/*
 * Draws a horizontal track, a filled part up to the thumb and a round thumb showing the current
 * number, and maps touch x positions to values. Every change, from setProgress or from touch, goes
 * through changeProgress. That method notifies the single listener only when the value changes or
 * a touch ends, and byUser tells the two sources apart. The listener hears onFingerDown before the
 * first touch value and onFingerUp after the final one.
 */
package com.telvilor.adnmb.doodle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telvilor.adnmb.R;

/**
 * Horizontal slider for an int value between start and end (1 to 50 unless setRange is called).
 * The thumb shows the value; dragging the thumb or tapping the track sets it.
 */
public class Slider extends View {

    public interface OnSetProgressListener {
        /**
         * @param progress      the new value
         * @param oldProgress   the value before this change
         * @param touchFinished the finger has left the slider with this value
         * @param byUser        the change comes from touch rather than setProgress
         */
        void onSetProgress(Slider slider, int progress, int oldProgress, boolean touchFinished, boolean byUser);

        void onFingerDown();

        void onFingerUp();
    }

    private int mStart = 1;
    private int mEnd = 50;
    /**
     * Always kept between mStart and mEnd by clamp.
     */
    private int mProgress = 1;
    private int mColor;

    private OnSetProgressListener mListener;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp. The track is inset by this on both sides, so the thumb stays inside the view at
     * either end.
     */
    private final float mThumbRadius;

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Slider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mColor = ContextCompat.getColor(context, R.color.colorAccent);
        mThumbRadius = LayoutUtils.dp2pix(context, 12);
        mTrackPaint.setStrokeWidth(LayoutUtils.dp2pix(context, 2));
        mTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(LayoutUtils.dp2pix(context, 10));
    }

    public void setOnSetProgressListener(OnSetProgressListener listener) {
        mListener = listener;
    }

    /**
     * Sets the value range; the current value is clamped into it.
     */
    public void setRange(int start, int end) {
        mStart = start;
        // An end below start is raised to start, making a one-value range; setRange(10, 5) gives
        // 10 to 10.
        mEnd = Math.max(start, end);
        mProgress = clamp(mProgress);
        invalidate();
    }

    /**
     * Colour of the thumb and the filled part of the track.
     */
    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        changeProgress(clamp(progress), false, false);
    }

    private int clamp(int progress) {
        return Math.max(mStart, Math.min(mEnd, progress));
    }

    private void changeProgress(int progress, boolean touchFinished, boolean byUser) {
        int old = mProgress;
        mProgress = progress;
        invalidate();
        // Unchanged values are not reported, except at the end of a touch. A listener therefore
        // always hears touchFinished once per gesture, even if the value never moved.
        if (mListener != null && (old != progress || touchFinished)) {
            mListener.onSetProgress(this, progress, old, touchFinished, byUser);
        }
    }

    private float getTrackLeft() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float getTrackRight() {
        return getWidth() - getPaddingRight() - mThumbRadius;
    }

    private int progressAt(float x) {
        float left = getTrackLeft();
        float width = getTrackRight() - left;
        // Before layout, or when padding and thumb leave no track, the value stays as it is.
        if (width <= 0) {
            return mProgress;
        }
        float fraction = Math.max(0f, Math.min(1f, (x - left) / width));
        // With the track running from x 20 to x 220 and a range of 0–255, a touch at x 120 gives
        // fraction 0.5, and 0 + round(127.5) = 128. Touches beyond either end give start or end.
        return clamp(mStart + Math.round(fraction * (mEnd - mStart)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getTrackLeft();
        float right = getTrackRight();
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // A single-value range has no width to divide by, so the thumb sits at the left end.
        float fraction = mEnd == mStart ? 0f : (float) (mProgress - mStart) / (mEnd - mStart);
        float thumbX = left + (right - left) * fraction;

        mTrackPaint.setColor(Color.LTGRAY);
        canvas.drawLine(left, cy, right, cy, mTrackPaint);
        mTrackPaint.setColor(mColor);
        canvas.drawLine(left, cy, thumbX, cy, mTrackPaint);
        mThumbPaint.setColor(mColor);
        canvas.drawCircle(thumbX, cy, mThumbRadius, mThumbPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so moving the baseline down by half of (ascent + descent) centres
        // the digits vertically on the thumb.
        canvas.drawText(Integer.toString(mProgress), thumbX, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled slider takes no touch, so its events go to other views.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mListener != null) {
                    mListener.onFingerDown();
                }
                changeProgress(progressAt(event.getX()), false, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                changeProgress(progressAt(event.getX()), false, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture keeps the current value but still reports it with
                // touchFinished.
                int progress = event.getActionMasked() == MotionEvent.ACTION_UP ? progressAt(event.getX()) : mProgress;
                changeProgress(progress, true, true);
                if (mListener != null) {
                    mListener.onFingerUp();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
