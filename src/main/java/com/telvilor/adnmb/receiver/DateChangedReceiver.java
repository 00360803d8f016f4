/*
 * Refreshes TimeHelper's key timestamp whenever this receiver gets a broadcast; the intent's
 * contents are not read.
 */
package com.telvilor.adnmb.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvilor.adnmb.tools.TimeHelper;

/**
 * 系统日期改变时的广播接收器
 */
public class DateChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TimeHelper.updateKeyTimestamp();
    }
}
