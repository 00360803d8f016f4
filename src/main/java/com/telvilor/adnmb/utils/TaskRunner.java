/*
 * Runs a Runnable off the main thread by wrapping it in a SimpleAsyncTask listener.
 */
package com.telvilor.adnmb.utils;

/**
 * Fire-and-forget background work. The runnable runs through SimpleAsyncTask, so it is queued on
 * AsyncTask's default executor like the app's other one-shot tasks.
 */
public class TaskRunner {

    public static void executeAsync(final Runnable runnable) {
        SimpleAsyncTask.start(new SimpleAsyncTask.OnDoInBackgroundListener() {
            @Override
            public void onDoInBackground() {
                // Exceptions thrown by the runnable are not caught here.
                runnable.run();
            }
        });
    }
}
