/*
 * Hashes text to a lowercase hex MD5 string.
 */
package com.telvilor.adnmb.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * @return the MD5 of the string's UTF-8 bytes as 32 lowercase hex digits
     */
    public static String md5(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null string throws NullPointerException here.
            byte[] digest = md.digest(string.getBytes(Charset.forName("UTF-8")));
            char[] hex = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The high nibble comes first, then the low one; masking with 0xf after the shift
                // drops the sign bits of a negative byte, so byte 0xAB (-85) gives 'a' then 'b'.
                hex[i * 2] = HEX_DIGITS[(digest[i] >> 4) & 0xf];
                hex[i * 2 + 1] = HEX_DIGITS[digest[i] & 0xf];
            }
            return new String(hex);
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime provides MD5.
            throw new IllegalStateException(e);
        }
    }
}
