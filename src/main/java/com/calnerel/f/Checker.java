/*
 * Normalizes optional strings and uses that to tell whether an app id is set. "  ab " becomes
 * "ab", while "   " or null counts as no value.
 */
package com.calnerel.f;

import com.calnerel.config.Params;

public class Checker {

    /**
     * @return the value without surrounding blanks, or null when it is null or blank
     */
    public static String check(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        return trimmed.length() == 0 ? null : trimmed;
    }

    /**
     * @return true when Params.appId holds an app id
     */
    public static boolean checkAppId() {
        // An app id made only of spaces counts as missing.
        return check(Params.appId) != null;
    }
}
