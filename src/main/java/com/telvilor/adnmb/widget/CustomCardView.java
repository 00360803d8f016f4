/*
 * A CardView subclass that adds no behaviour of its own and only passes each constructor through.
 */
package com.telvilor.adnmb.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * Card that roots the board list rows (list_item_main_list_with_pic). The adapters give it the
 * theme's selectable background as its foreground, through FrameLayout.setForeground, for touch
 * feedback.
 */
public class CustomCardView extends CardView {

    public CustomCardView(Context context) {
        super(context);
    }

    /**
     * Inflating from XML calls this two-argument constructor.
     */
    public CustomCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
