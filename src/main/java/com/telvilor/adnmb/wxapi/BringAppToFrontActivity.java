/*
 * Finishes as soon as it is created, so starting it only brings its task forward to the activity
 * below it.
 */
package com.telvilor.adnmb.wxapi;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class BringAppToFrontActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
