/*
 * Provides two static thread-check hooks; neither method body does any work.
 */
package com.telvilor.adnmb.tools;

public class ThreadChecker {

    public static void checkIfMainThread() {
    }

    public static void checkWorkerThread() {
    }


}
