/*
 * Builds an AlertDialog whose custom view is a padded FrameLayout holding a single CheckBox, and
 * keeps that CheckBox so its state can be read after the dialog closes.
 */
package com.telvilor.adnmb.widget;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.telvilor.adnmb.R;

/**
 * An AlertDialog builder (app dialog style) that shows the message with a CheckBox under it, e.g.
 * "不再显示该条通知". Callers read isChecked() when the dialog is dismissed.
 */
public class CheckBoxDialogBuilder extends AlertDialog.Builder {
    private final CheckBox checkBox;

    public CheckBoxDialogBuilder(Activity activity, CharSequence message, String checkBoxText, boolean checked) {
        super(activity, R.style.dialog);
        setMessage(message);
        // getContext() is the builder's themed context, so the CheckBox takes on the dialog style.
        checkBox = new CheckBox(getContext());
        checkBox.setText(checkBoxText);
        checkBox.setChecked(checked);
        FrameLayout container = new FrameLayout(getContext());
        float density = getContext().getResources().getDisplayMetrics().density;
        // The padding is in dp, 20 left and right and 8 on top; on a density 3.0 screen that
        // becomes 60, 24, 60 and 0 px, truncated.
        container.setPadding((int) (20 * density), (int) (8 * density), (int) (20 * density), 0);
        container.addView(checkBox);
        setView(container);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }
}
