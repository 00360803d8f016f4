/*
 * On each connectivity broadcast, checks whether the current network is Wi-Fi and stores the
 * answer in the application's shared isWifi flag.
 */
package com.telvilor.adnmb.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvilor.adnmb.application.BaseApplication;
import com.telvilor.adnmb.utils.NetworkUtils;

public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BaseApplication.getInstance().isWifi = NetworkUtils.isWifi(context);
    }
}
