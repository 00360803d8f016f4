// Stand-in for the SwipeBackLayout library (me.imid.swipebacklayout.lib), which no registry here
// serves. A small working edge swipe: a frame put around the activity's window content. A drag
// that starts at an enabled screen edge and moves away from it slides the content along; let go
// past a third of the width (or with a fast fling) and the activity finishes, otherwise the
// content slides back. It does not make the window translucent (the window background shows
// behind the sliding content) and has no listeners, scrims or shadows.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    // Edge flags as the callers pass them: 1 = left, 2 = right, 3 = both.
    private static final int EDGE_FLAG_LEFT = 1;
    /**
     * Only bits 1 and 2 are read, so a bottom-edge flag (8 in the library) starts no swipe here.
     */
    private static final int EDGE_FLAG_RIGHT = 2;

    private static final int EDGE_SIZE_DP = 20;
    private static final float FINISH_FRACTION = 0.3f;

    private final Activity activity;
    private final int edgeSize;
    private final int touchSlop;
    private final int minFlingVelocity;

    private View content;
    private boolean enabled = true;
    private int edgeFlags = EDGE_FLAG_LEFT;

    // The edge the current gesture started at (0 when none), and whether it is dragging.
    private int trackingEdge;
    private boolean dragging;
    private float downX;
    private float downY;
    private VelocityTracker velocityTracker;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        edgeSize = (int) (EDGE_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
        ViewConfiguration configuration = ViewConfiguration.get(activity);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    /** Which edges start a swipe: 1 = left, 2 = right, 3 = both. */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    public void setEnableGesture(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            resetGesture();
        }
    }

    /** Moves the activity's window content into this layout, and this layout into the window. */
    public void attachToActivity() {
        // This takes no argument and wraps the activity given to the constructor, unlike the
        // library's attachToActivity(Activity), which is passed the activity to wrap.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (content != null || decorChild == null) {
            return;
        }
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                return checkStartDrag(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetGesture();
                return false;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enabled || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch: keep receiving it if it began at an edge.
                startGesture(ev);
                return trackingEdge != 0;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (!dragging && !checkStartDrag(ev)) {
                    return trackingEdge != 0;
                }
                content.setTranslationX(clampOffset(ev.getX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
                trackVelocity(ev);
                if (dragging) {
                    release();
                }
                resetGesture();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    content.setTranslationX(0);
                }
                resetGesture();
                return true;
            default:
                return dragging;
        }
    }

    private void startGesture(MotionEvent ev) {
        resetGesture();
        downX = ev.getX();
        downY = ev.getY();
        if ((edgeFlags & EDGE_FLAG_LEFT) != 0 && downX <= edgeSize) {
            trackingEdge = EDGE_FLAG_LEFT;
        } else if ((edgeFlags & EDGE_FLAG_RIGHT) != 0 && downX >= getWidth() - edgeSize) {
            trackingEdge = EDGE_FLAG_RIGHT;
        }
        if (trackingEdge != 0) {
            velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(ev);
        }
    }

    private boolean checkStartDrag(MotionEvent ev) {
        if (trackingEdge == 0) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        boolean away = trackingEdge == EDGE_FLAG_LEFT ? dx > touchSlop : dx < -touchSlop;
        if (away && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
            // A vertical move belongs to the content.
            trackingEdge = 0;
        }
        return dragging;
    }

    private float clampOffset(float offset) {
        int width = getWidth();
        return trackingEdge == EDGE_FLAG_LEFT
                ? Math.max(0, Math.min(width, offset))
                : Math.min(0, Math.max(-width, offset));
    }

    private void release() {
        int width = getWidth();
        float offset = content.getTranslationX();
        float velocity = 0;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            velocity = velocityTracker.getXVelocity();
        }
        int direction = trackingEdge == EDGE_FLAG_LEFT ? 1 : -1;
        boolean farEnough = Math.abs(offset) > width * FINISH_FRACTION;
        boolean flung = velocity * direction > minFlingVelocity;
        if (farEnough || flung) {
            // The content jumps off screen at once and finish follows with no animation; the
            // library instead slides the content out and finishes only once it has fully left the
            // screen.
            content.setTranslationX(direction * width);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        } else {
            // A release short of the threshold snaps the content back at once, where the library
            // animates it back into place.
            content.setTranslationX(0);
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
    }

    private void resetGesture() {
        trackingEdge = 0;
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
