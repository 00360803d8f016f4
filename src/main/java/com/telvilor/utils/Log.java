/*
 * Prints tagged debug lines to standard output in place of a platform logger.
 */
package com.telvilor.utils;

class Log {

    public static void d(String tag, Object o) {
        System.out.println("[DEBUG] " + tag + ": " + o);
    }
}
