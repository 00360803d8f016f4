/*
 * Passes a view click to onSingleClick only if more than 500 ms of uptime have passed since the
 * last click that went through. Dropped clicks leave lastClickTime unchanged. One instance shares
 * this timer across every view it is set on.
 */
package com.telvilor.adnmb.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * <p>
 * 防止快速点击的监听
 * </p>
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
    /**
     * 认为多次点击的时间间隔
     */
    private static final long MIN_CLICK_INTERVAL = 500;
    /**
     * 上一次触发时间
     */
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long currClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currClickTime - lastClickTime;
        // The interval is measured from the last accepted click, so steady tapping every 300 ms
        // passes about every second tap.
        if (elapsedTime <= MIN_CLICK_INTERVAL) return;
        lastClickTime = currClickTime;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
