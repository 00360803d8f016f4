/*
 * Unescapes in a single pass: ordinary characters are copied, and at each backslash the escape
 * that follows is decoded and the index jumps past it. Unicode and octal escapes are parsed with
 * Integer.parseInt once their digits are checked, and every other escape maps to one character.
 */
package com.telvilor.adnmb.utils;

/**
 * Turns Java/JSON escape sequences in server text back into the characters they stand for.
 */
public class StringEscapeUtils {

    /**
     * Resolves a backslash-u escape with four hex digits (the u may repeat), octal escapes up to
     * 377, and backslash b, t, n, f, r, double quote, quote and backslash. A backslash before any
     * other character is dropped, so backslash-slash gives a slash. A backslash-u without four hex
     * digits is left as it is.
     *
     * @return the unescaped text, or null for null
     */
    public static String unescapeJava(String str) {
        if (str == null) {
            return null;
        }
        int length = str.length();
        StringBuilder sb = new StringBuilder(length);
        int i = 0;
        // i always points at the next unread character; each branch below moves it past exactly
        // what it consumed.
        while (i < length) {
            char c = str.charAt(i);
            if (c != '\\') {
                sb.append(c);
                i++;
                continue;
            }
            if (i + 1 >= length) {
                // A lone backslash at the end is dropped.
                break;
            }
            char next = str.charAt(i + 1);
            switch (next) {
                case 'b':
                    sb.append('\b');
                    i += 2;
                    break;
                case 't':
                    sb.append('\t');
                    i += 2;
                    break;
                case 'n':
                    sb.append('\n');
                    i += 2;
                    break;
                case 'f':
                    sb.append('\f');
                    i += 2;
                    break;
                case 'r':
                    sb.append('\r');
                    i += 2;
                    break;
                case 'u': {
                    // j starts on the first u and skips any more, so a backslash, then uu, then
                    // 0041 still decodes to 'A'.
                    int j = i + 1;
                    while (j < length && str.charAt(j) == 'u') {
                        j++;
                    }
                    // An optional + after the u's is skipped as well.
                    if (j < length && str.charAt(j) == '+') {
                        j++;
                    }
                    if (j + 4 <= length && isHex(str, j, j + 4)) {
                        // Four hex digits make one UTF-16 unit, so a character outside the Basic
                        // Multilingual Plane needs two escapes forming a surrogate pair.
                        sb.append((char) Integer.parseInt(str.substring(j, j + 4), 16));
                        i = j + 4;
                    } else {
                        // Without four hex digits, the backslash, the u's and any + are copied
                        // unchanged and scanning resumes after them; a backslash, u, then 12 stays
                        // exactly as written.
                        sb.append(str, i, j);
                        i = j;
                    }
                    break;
                }
                default:
                    if (next >= '0' && next <= '7') {
                        // Up to three octal digits, at most \377.
                        int end = i + 2;
                        // The first digit sets the width: 0 to 3 allows three digits, so \377
                        // gives char 255, while 4 to 7 allows two, so \477 gives char 39 followed
                        // by a literal 7.
                        int maxEnd = next <= '3' ? i + 4 : i + 3;
                        while (end < length && end < maxEnd
                                && str.charAt(end) >= '0' && str.charAt(end) <= '7') {
                            end++;
                        }
                        // parseInt cannot fail here, because the substring is one to three octal
                        // digits.
                        sb.append((char) Integer.parseInt(str.substring(i + 1, end), 8));
                        i = end;
                    } else {
                        // \" \' \\ and any other escaped character stand for the character itself.
                        sb.append(next);
                        i += 2;
                    }
                    break;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String str, int start, int end) {
        for (int k = start; k < end; k++) {
            if (Character.digit(str.charAt(k), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
