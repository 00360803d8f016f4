/*
 * Builds and drives a placeholder view that shows either a loading message or an error panel with
 * a random emoticon, error text, optional detail and a retry button. getView must run first: it
 * inflates the layout once, wires the retry listener, adds the view to the given parent and fills
 * the fields that showLoading, showError and isRetryButton read. showLoading and showError each
 * hide the other panel, so only one is visible at a time. showError passes the detail through
 * crazyThursDayEgg, which on rare Thursdays appends an extra line.
 */
package com.telvilor.adnmb.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.tools.TimeHelper;

import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

public class EmptyViewHelper {
    private View emptyView;
    private TextView loadingTv;

    private TextView emoticonTv;
    private TextView errorTv;
    private TextView errorDetailTv;
    private Button retryBtn;
    private View errorLayout;

    /**
     * Fixed at construction and attached to the retry button when the view is inflated;
     * isRetryButton lets a listener shared with other views recognise this button.
     */
    private final View.OnClickListener onClickRetryButtonListener;

    private EmptyViewHelper(View.OnClickListener onClickRetryButtonListener)
    {
        this.onClickRetryButtonListener = onClickRetryButtonListener;
    }

    /**
     * Returns a fresh helper on every call; nothing is cached, so each caller owns its own view.
     */
    public static EmptyViewHelper getInstance(View.OnClickListener onClickRetryButtonListener)
    {
        return new EmptyViewHelper(onClickRetryButtonListener);
    }

    public View getView(Context context, ViewGroup attachTo)
    {
        // Inflation, listener wiring and addView happen only on the first call; later calls return
        // the same view and ignore their context and attachTo, so the view is never added twice.
        if(emptyView == null)
        {
            emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null, false);
            loadingTv = emptyView.findViewById(R.id.tv_loading);
            errorLayout = emptyView.findViewById(R.id.layout_error);
            emoticonTv = errorLayout.findViewById(R.id.tv_emoticon);
            errorTv = errorLayout.findViewById(R.id.tv_error);
            errorDetailTv = errorLayout.findViewById(R.id.tv_error_detail);
            retryBtn = errorLayout.findViewById(R.id.btn_retry);
            retryBtn.setOnClickListener(onClickRetryButtonListener);
            attachTo.addView(emptyView);
        }
        return emptyView;
    }

    public void showLoading(CharSequence loadingText)
    {
        // The view fields stay null until getView has run, so calling this earlier throws a
        // NullPointerException.
        loadingTv.setText(loadingText);
        errorLayout.setVisibility(View.GONE);
        loadingTv.setVisibility(View.VISIBLE);
    }

    public void showError(String errorText, String errorDetail)
    {
        errorDetail = crazyThursDayEgg(errorText, errorDetail);
        // A new emoticon is chosen uniformly at random on every call.
        emoticonTv.setText(emoticons[new Random().nextInt(emoticons.length)]);
        errorTv.setText(errorText);
        // Null or empty detail clears the text so a detail from an earlier error does not linger.
        if(!TextUtils.isEmpty(errorDetail))
            errorDetailTv.setText(errorDetail);
        else
            errorDetailTv.setText("");
        loadingTv.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    public boolean isRetryButton(View view)
    {
        // Compares references, so only this helper's own button matches.
        return view == retryBtn;
    }

    private String crazyThursDayEgg(String errorText, String errorDetail)
    {
        long trustedTime = TimeHelper.getTrustedTime();
        // A trusted time of 0 leaves the detail unchanged.
        if(trustedTime == 0)
            return errorDetail;

        // The weekday is computed in GMT+8, not in the device's time zone.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(trustedTime);
        // Random is seeded with the trusted time, so the 1-in-100 draw gives the same outcome for
        // the same timestamp; the line is appended only when the error text also equals the given
        // string.
        if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY)
        {
            // 百分之一的概率暴毙
            if(new Random(trustedTime).nextInt(100) == 0 && "该串不存在".equals(errorText))
                return errorDetail + "\ncom.kfc.OutOfMoneyError: KFC Crazy Thursday need \u00a550.";
            else
                return errorDetail;
        }
        else
            return errorDetail;
    }

    /**
     * Pool for the random pick in showError; its length bounds nextInt.
     */
    private static final String[] emoticons = new String[]{"(\u00b4\uff9f\u0414\uff9f`)", "(;\u00b4\u0414`)", "|-` )", "|\u0434` )",
            "|\u30fc` )", "(\u3064\u0434\u2282)", "(\uff9f\u0414\uff9f\u2261\uff9f\u0414\uff9f)",
            "(|||\uff9f\u0414\uff9f)", "(*\uff9f\u30fc\uff9f)", "( \u00b4\u30fc`)", "( \u30fb_\u309d\u30fb)",
            "( \u00b4_\u309d`)", "(*\u00b4\u0434`)", "(\u30fb\u30fc\u30fb)", "( \uff9f\u2200\u3002)",
            "( `\u0434\u00b4)", "(\u256c\uff9f\u0434\uff9f)", "(|||\uff9f\u0434\uff9f)", "( \uff9f\u0434\uff9f)",
            "\u03a3( \uff9f\u0434\uff9f)", "( ;\uff9f\u0434\uff9f)", "( ;\u00b4\u0434`)",
            "(\u3000\u0434 ) \uff9f \uff9f", "( \u2609\u0434\u2299)", "(((\u3000\uff9f\u0434\uff9f)))",
            "( ` \u30fb\u00b4)", "( \u00b4\u0434`)", "( -\u0434-)", "(>\u0434<)", "\uff65\uff9f( \uff89\u0434`\uff9f)",
            "( T\u0434T)", "(\uffe3\uff70\uffe3)", "(\uffe3 . \uffe3)", "(\uffe3\u76bf\uffe3)", "(\uffe3\u8278\uffe3)",
            "(\uffe3\ufe3f\uffe3)", "( \u00b4\u03c1`)", "(\u03c3\uff9f\u0434\uff9f)\u03c3", "|\u0434\uff9f )",
            "\uff9f(\u3064\u0434`\uff9f)", "\u2282\u5f61\u2606))\u0434`)", "\u2282\u5f61\u2606))\u0434\u00b4)",
            "\u2282\u5f61\u2606))\u2200`)", "(\u00b4\u2200((\u2606\u30df\u3064", "( \u203a\u00b4\u03c9`\u2039 )",
            "(;\u00b4\u30ee`)7", "( \u146d`\u0434\u00b4)\u14c0))\u0434\u00b4)\u146b", "( \u00b4_\u309d`)\u65e6",
            "(`\u03b5\u00b4 (\u3064*\u2282)", "(\uff89#)`\u0434\u00b4)\u03c3", "( \uff9f\u1bc5 \u3002)",
            "( ;`\u0434\u00b4; )", "( \uff9f\u03c0\u3002)", " ( \uff89\u0434`\uff9f);\u00b4\u0434`) \u00b4_\u309d`) ",
            "\u03a3( \uff9f\u0434\uff9f)\u00b4\uff9f\u0414\uff9f)\u3000\uff9f\u0434\uff9f)))"};
}
