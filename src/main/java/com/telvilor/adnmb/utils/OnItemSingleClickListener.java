/*
 * Stops repeated item clicks. A click goes through to onItemSingleClick only if more than 500 ms
 * of uptime have passed since the last click that went through; dropped clicks do not reset the
 * timer. One instance shares the timer across all positions.
 */
package com.telvilor.adnmb.utils;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/**
 * <p>
 * 防止{@link android.widget.AdapterView.OnItemClickListener}多次触发的监听
 * </p>
 */
public abstract class OnItemSingleClickListener implements AdapterView.OnItemClickListener {
    /**
     * 认为多次点击的时间间隔
     */
    private static final long MIN_CLICK_INTERVAL = 500;
    /**
     * 上一次触发时间
     */
    private long lastClickTime;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long currClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currClickTime - lastClickTime;
        // With an accepted click at 1000, a click at 1400 is dropped (400 ≤ 500) and one at 1600
        // is accepted (600 since 1000).
        if (elapsedTime <= MIN_CLICK_INTERVAL) return;
        lastClickTime = currClickTime;
        onItemSingleClick(parent, view, position, id);
    }

    public abstract void onItemSingleClick(AdapterView<?> parent, View view, int position, long id);
}
