/*
 * Tracks one link per gesture in pressedSpan. ACTION_DOWN on a link claims the gesture, MOVE drops
 * the link once the finger leaves it, and UP fires onClick only if the finger is still on the same
 * span. findSpanAt maps the touch point to a character offset through the text Layout. Touches
 * that never start on a link, and cancel events, fall through to the normal TextView handling.
 */
package com.telvilor.adnmb.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Content text of a post row. Its users run Linkify and then clear the movement method, so the
 * TextView itself is not clickable and taps outside a link (and long presses) reach the list row.
 * A tap on a link is taken here and handed to that link's span: a URLSpan opens its url through the
 * hosting activity's startActivity, which is where the app's own quote and number links are handled.
 */
public class CustomTextView extends AppCompatTextView {

    /**
     * The link under the finger since ACTION_DOWN; null when the touch did not start on a link.
     */
    private ClickableSpan pressedSpan;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedSpan = findSpanAt(event);
                if (pressedSpan != null) {
                    // Returning true for DOWN makes this view receive the rest of the gesture.
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (pressedSpan != null) {
                    // Leaving the link cancels its click, as a button does.
                    if (findSpanAt(event) != pressedSpan) {
                        pressedSpan = null;
                    }
                    // Only moves made while a link is still pressed are consumed; once pressedSpan
                    // is cleared, later moves and the UP go to the normal TextView handling and no
                    // click fires.
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (pressedSpan != null) {
                    ClickableSpan span = pressedSpan;
                    // Cleared before onClick, so a click that opens another screen leaves no stale
                    // link behind.
                    pressedSpan = null;
                    if (findSpanAt(event) == span) {
                        // Lifting the finger over a different link, or over no link, cancels the
                        // click.
                        span.onClick(this);
                    }
                    return true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // e.g. the list took over the gesture to scroll
                pressedSpan = null;
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The link at the touch point, or null. A point below the text or beyond the end of its line's
     * text is no link.
     */
    private ClickableSpan findSpanAt(MotionEvent event) {
        CharSequence text = getText();
        Layout layout = getLayout();
        if (!(text instanceof Spanned) || layout == null) {
            return null;
        }

        // Converts view coordinates to layout coordinates by removing the padding, which includes
        // any compound drawable space, and adding the scroll offset.
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        // Outside the text vertically; getLineForVertical would otherwise clamp to the first or
        // last line and report a link that is not under the finger.
        if (y < 0 || y > layout.getHeight()) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        // The same check for the empty space beside a short line, where getOffsetForHorizontal
        // would return the offset at the line's edge.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);

        // An empty range also returns spans that start or end at this offset, so a tap just past a
        // link's last character still counts as that link.
        ClickableSpan[] spans = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
        // When links overlap at this offset, the first span returned wins.
        return spans.length > 0 ? spans[0] : null;
    }
}
