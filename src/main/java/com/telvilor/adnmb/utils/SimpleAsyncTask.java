/*
 * Runs a single callback on a background AsyncTask thread, with no progress or result. start
 * builds a new task for each call, because one task can be executed only once.
 */
package com.telvilor.adnmb.utils;

import android.os.AsyncTask;

public class SimpleAsyncTask extends AsyncTask<SimpleAsyncTask.OnDoInBackgroundListener, Void, Void> {

    public interface OnDoInBackgroundListener {
        void onDoInBackground();
    }

    public static void start(OnDoInBackgroundListener listener) {
        SimpleAsyncTask task = new SimpleAsyncTask();
        task.execute(listener);
    }

    private static final String TAG = "SimpleAsyncTask";

    @Override
    protected Void doInBackground(OnDoInBackgroundListener... params) {
        // Runs the callback only when exactly one listener is passed; other counts do nothing.
        if (params != null && params.length == 1) {
            params[0].onDoInBackground();
        }
        return null;
    }

}
