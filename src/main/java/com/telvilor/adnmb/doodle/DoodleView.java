/*
 * Records a drawing as an ordered list of steps (finished strokes and inserted bitmaps) plus a
 * redo list. An offscreen bitmap holds all current steps drawn in order. Touch events build the
 * stroke in progress, which onDraw paints over that bitmap until the finger lifts and it becomes a
 * step. Undo replays the remaining steps from an empty bitmap, while adding or redoing draws one
 * step on top. The bitmap exists only once the view has a size and is rebuilt from the steps on
 * every size change; saving composites background and bitmap off the main thread.
 */
package com.telvilor.adnmb.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Drawing canvas of the doodle editor. Every finished stroke or inserted image is one step that
 * can be undone and redone. Strokes are drawn on a transparent layer over the view's background,
 * so the eraser clears strokes and inserted images back to the background. The saved PNG is the
 * background colour with the layer on top.
 */
public class DoodleView extends View {

    /**
     * Callbacks go to the single helper set by setHelper; with none set, changes and save results
     * are dropped.
     */
    public interface Helper {
        /**
         * The steps changed: a stroke or image was added, or undo, redo or clear happened.
         */
        void onStoreChange(DoodleView doodleView);

        /**
         * Called on the main thread when save(Uri) has finished.
         */
        void onSavingFinished(boolean success, Uri uri);
    }

    private static final float DEFAULT_THICKNESS_DP = 4;

    private Helper mHelper;

    /**
     * Steps in drawing order; the last one is what undo removes. mUndoneSteps is a stack whose
     * last item is the next redo, and any new step empties it.
     */
    private final List<DrawStep> mSteps = new ArrayList<>();
    private final List<DrawStep> mUndoneSteps = new ArrayList<>();

    // All finished steps drawn in order; null until the view has a size.
    private Bitmap mBitmap;
    private Canvas mBitmapCanvas;
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    // The stroke under the finger, null when none.
    private Path mPath;
    /**
     * Created at finger-down from the colour, thickness and eraser setting of that moment, so
     * changing them mid-stroke does not affect the stroke.
     */
    private Paint mPathPaint;
    private float mLastX;
    private float mLastY;

    private int mPaintColor = Color.BLACK;
    /**
     * In pixels; starts at 4 dp converted for the display.
     */
    private float mPaintThickness;
    private boolean mEraser;

    public DoodleView(Context context) {
        this(context, null);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoodleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaintThickness = LayoutUtils.dp2pix(context, DEFAULT_THICKNESS_DP);
    }

    public void setHelper(Helper helper) {
        mHelper = helper;
    }

    public int getPaintColor() {
        return mPaintColor;
    }

    public void setPaintColor(int color) {
        // Applies from the next stroke on; finished steps keep their own Paint.
        mPaintColor = color;
    }

    public float getPaintThickness() {
        return mPaintThickness;
    }

    public void setPaintThickness(float thickness) {
        mPaintThickness = thickness;
    }

    public void setEraser(boolean eraser) {
        mEraser = eraser;
    }

    public boolean isEraser() {
        return mEraser;
    }

    public boolean canUndo() {
        return !mSteps.isEmpty();
    }

    public boolean canRedo() {
        return !mUndoneSteps.isEmpty();
    }

    public void undo() {
        if (mSteps.isEmpty()) {
            return;
        }
        // An eraser stroke cannot be reversed on the bitmap, so undo rebuilds the bitmap from all
        // remaining steps rather than removing one stroke.
        mUndoneSteps.add(mSteps.remove(mSteps.size() - 1));
        redrawSteps();
        notifyStoreChange();
    }

    public void redo() {
        if (mUndoneSteps.isEmpty()) {
            return;
        }
        DrawStep step = mUndoneSteps.remove(mUndoneSteps.size() - 1);
        mSteps.add(step);
        // The redone step is the newest, so drawing it on top of the current bitmap matches a full
        // replay. Without a size it is only recorded and gets drawn on the next onSizeChanged.
        if (mBitmapCanvas != null) {
            step.draw(mBitmapCanvas);
        }
        invalidate();
        notifyStoreChange();
    }

    /**
     * Empties the canvas and forgets every step, so it cannot be undone.
     */
    public void clear() {
        // Dropping the stroke in progress means the later move and up events of that touch are
        // ignored.
        mPath = null;
        mSteps.clear();
        mUndoneSteps.clear();
        redrawSteps();
        notifyStoreChange();
    }

    /**
     * Adds the bitmap as a step, centred and scaled down to fit the view.
     */
    public void insertBitmap(Bitmap bitmap) {
        float width = getWidth();
        float height = getHeight();
        float scale = 1f;
        if (width > 0 && height > 0) {
            // The bitmap is only ever scaled down. A 2160x1440 bitmap in a 1080x1920 view gets
            // scale 0.5, so it is drawn 1080x720 at left 0, top 600. With no view size yet, scale
            // stays 1 and the bitmap is centred on the origin.
            scale = Math.min(1f, Math.min(width / bitmap.getWidth(), height / bitmap.getHeight()));
        }
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = (width - w) / 2;
        float top = (height - h) / 2;
        // BitmapStep keeps the bitmap by reference and redraws it on every replay, so the bitmap
        // must stay usable while the step can be shown.
        addStep(new BitmapStep(bitmap, new RectF(left, top, left + w, top + h)));
    }

    /**
     * Writes the drawing as a PNG to the uri on a background thread, then reports the result to
     * the helper on the main thread. A null uri fails.
     */
    public void save(final Uri uri) {
        // The composite is built on the calling thread before the work moves to the io scheduler.
        // The background thread therefore never reads mBitmap, which touch and undo keep changing.
        final Bitmap bitmap = createDrawingBitmap();
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // With no size yet there is nothing to write, so this is reported as a failed
                // save.
                if (bitmap == null) {
                    return false;
                }
                try {
                    if (uri == null) {
                        return false;
                    }
                    // A failure to write or to close the stream ends in onError, i.e. a failed save.
                    try (OutputStream os = getContext().getContentResolver().openOutputStream(uri)) {
                        // openOutputStream may return null, and compress reports whether the PNG
                        // was written. PNG is lossless, so the quality value has no effect.
                        return os != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                    }
                } finally {
                    // The composite is a private copy, so it is recycled after use whether or not
                    // writing worked.
                    bitmap.recycle();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (mHelper != null) {
                    mHelper.onSavingFinished(false, uri);
                }
            }

            @Override
            public void onNext(Boolean success) {
                if (mHelper != null) {
                    mHelper.onSavingFinished(success, uri);
                }
            }
        });
    }

    /**
     * The background colour (white unless the background is a plain colour) with all steps on
     * top, at the view's size; null if the view has no size yet.
     */
    private Bitmap createDrawingBitmap() {
        if (mBitmap == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = getBackground();
        // Without a plain-colour background, white fills the saved image wherever nothing is
        // drawn, since the layer is transparent there.
        int backgroundColor = Color.WHITE;
        if (background instanceof ColorDrawable) {
            backgroundColor = ((ColorDrawable) background).getColor();
        }
        canvas.drawColor(backgroundColor);
        // Erased areas are transparent in the layer, so the background colour shows through them.
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        return bitmap;
    }

    private void addStep(DrawStep step) {
        mSteps.add(step);
        // A new step makes the redo history invalid, so it is emptied.
        mUndoneSteps.clear();
        if (mBitmapCanvas != null) {
            step.draw(mBitmapCanvas);
        }
        invalidate();
        notifyStoreChange();
    }

    private void redrawSteps() {
        if (mBitmapCanvas != null) {
            // Starts from transparent so erased areas show the background again, then replays
            // every step in order.
            mBitmap.eraseColor(Color.TRANSPARENT);
            for (DrawStep step : mSteps) {
                step.draw(mBitmapCanvas);
            }
        }
        invalidate();
    }

    private void notifyStoreChange() {
        if (mHelper != null) {
            mHelper.onStoreChange(this);
        }
    }

    private Paint createPathPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(mPaintThickness);
        if (mEraser) {
            // CLEAR makes the stroke wipe pixels to transparent instead of painting, so no colour
            // is set.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setColor(mPaintColor);
        }
        return paint;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // A fresh bitmap is made on each size change. Steps keep their absolute coordinates,
            // so they are replayed at the same positions rather than stretched.
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mBitmapCanvas = new Canvas(mBitmap);
        } else {
            // Steps are still recorded while the view has no size and are drawn once it gets one.
            mBitmap = null;
            mBitmapCanvas = null;
        }
        redrawSteps();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        if (mPath == null) {
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        } else {
            // A layer of its own, so that an eraser stroke in progress clears only the drawing.
            int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
            canvas.drawPath(mPath, mPathPaint);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPath = new Path();
                mPath.moveTo(x, y);
                mPathPaint = createPathPaint();
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPath != null) {
                    // This is quadratic smoothing: the previous point is the control point and the
                    // midpoint to the new point is the end. From (0, 0) to (10, 4) the curve ends
                    // at (5, 2). The last half-segment is added at finger-up.
                    mPath.quadTo(mLastX, mLastY, (mLastX + x) / 2, (mLastY + y) / 2);
                    mLastX = x;
                    mLastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mPath != null) {
                    // A tap without moving still leaves a dot thanks to the round cap.
                    mPath.lineTo(x, y);
                    // The step takes over the Path and Paint objects; nulling the fields stops the
                    // view from changing them further.
                    PathStep step = new PathStep(mPath, mPathPaint);
                    mPath = null;
                    mPathPaint = null;
                    addStep(step);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled touch leaves no step and no undo entry.
                mPath = null;
                mPathPaint = null;
                invalidate();
                return true;
        }
        // Other actions, such as extra pointers, are passed to View and do not affect the stroke.
        return super.onTouchEvent(event);
    }

    /**
     * A replayable drawing unit that draws at absolute coordinates onto the offscreen bitmap's
     * canvas.
     */
    private interface DrawStep {
        void draw(Canvas canvas);
    }

    private static class PathStep implements DrawStep {
        private final Path mPath;
        private final Paint mPaint;

        PathStep(Path path, Paint paint) {
            mPath = path;
            mPaint = paint;
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawPath(mPath, mPaint);
        }
    }

    private static class BitmapStep implements DrawStep {
        private final Bitmap mBitmap;
        private final RectF mDst;
        /**
         * Filtering smooths the bitmap when it is scaled into mDst.
         */
        private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        BitmapStep(Bitmap bitmap, RectF dst) {
            mBitmap = bitmap;
            mDst = dst;
        }

        @Override
        public void draw(Canvas canvas) {
            // A null source rectangle means the whole bitmap, stretched into mDst.
            canvas.drawBitmap(mBitmap, null, mDst, mPaint);
        }
    }
}
