/*
 * Turns a numeric message code into the text that the updater's dialogs show.
 */
package com.calnerel.config;

/**
 * The updater's message texts by code. The library's own text table is not part of this source:
 * each code gives a text that names it, so the dialogs still show and work.
 */
public class StringsRes {

    public static String get(int code) {
        // For example, code 7 gives "calnerel_string_7". Any int is accepted, negatives included.
        return "calnerel_string_" + code;
    }
}
