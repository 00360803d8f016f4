/*
 * Wraps one Snackbar per instance: Custom creates it, radius and setAction adjust it and return
 * the same wrapper, and show displays it. Until show is called the snackbar does not appear.
 */
package com.telvilor.adnmb.utils;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.google.android.material.snackbar.Snackbar;

/**
 * A chainable wrapper over the Material Snackbar: Custom(...).radius(...).setAction(...).show().
 */
public class SnackbarUtils {

    /**
     * The colour of the Material design snackbar background, used when the background has to be
     * rebuilt.
     */
    private static final int DEFAULT_BACKGROUND_COLOR = 0xFF323232;

    private final Snackbar snackbar;

    private SnackbarUtils(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    /**
     * @param view     a view from which the snackbar finds its parent
     * @param duration how long the snackbar shows, in milliseconds
     */
    public static SnackbarUtils Custom(View view, String message, int duration) {
        // setDuration replaces the LENGTH_INDEFINITE used here, so the duration argument decides
        // how long it shows.
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setDuration(duration);
        return new SnackbarUtils(snackbar);
    }

    /**
     * Rounds the snackbar's corners.
     *
     * @param radius corner radius in dp
     */
    public SnackbarUtils radius(int radius) {
        View view = snackbar.getView();
        // Converts dp to px: a radius of 8 on a density 2.0 screen gives 16px.
        float radiusPx = radius * view.getResources().getDisplayMetrics().density;
        Drawable background = view.getBackground();
        // mutate() gives this view its own drawable state, so the new radius does not spread to
        // other views that share the same background.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setCornerRadius(radiusPx);
        } else {
            GradientDrawable rounded = new GradientDrawable();
            // A plain colour background keeps its colour; any other kind of drawable is replaced
            // by a rounded one in the default snackbar colour.
            rounded.setColor(background instanceof ColorDrawable
                    ? ((ColorDrawable) background).getColor() : DEFAULT_BACKGROUND_COLOR);
            rounded.setCornerRadius(radiusPx);
            ViewCompat.setBackground(view, rounded);
        }
        return this;
    }

    public SnackbarUtils setAction(String text, View.OnClickListener listener) {
        snackbar.setAction(text, listener);
        return this;
    }

    public void show() {
        snackbar.show();
    }
}
