/*
 * Compares the app's signing signatures with an expected MD5 string. Each signature is hashed and
 * hex-encoded, the results are joined in order, and the whole string must match exactly.
 */
package com.telvilor.adnmb.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.security.MessageDigest;

public class SignatureUtil {

    /**
     * 通过此方法校验签名
     * @param signMd5 传入签名的 md5，用于和计算得出的 md5 对比
     * @return 签名一致时为 true
     */
    public static boolean checkSign(Context context, String signMd5) {
        // Any Throwable, including a missing digest or package lookup errors, makes the check
        // return false.
        try {PackageInfo mPkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 64);
            StringBuilder toMd5 = new StringBuilder();//可以保留多个签名
            for (Signature sig : mPkgInfo.signatures) {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(sig.toByteArray());
                // Each digest adds 32 lowercase hex characters, so two signatures need a
                // 64-character expected value in the same order.
                toMd5.append(toHex(messageDigest.digest()));
            }
            // TextUtils.equals treats two nulls as equal and a null against a string as unequal.
            if (TextUtils.equals(signMd5, toMd5.toString())) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable ex) {
            return false;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuffer ret = new StringBuffer();
        for (byte b : bytes) {
            // %02x pads to two digits and formats a negative byte as its unsigned value, so -1
            // becomes "ff".
            ret.append(String.format("%02x", b));
        }
        return ret.toString();
    }

}
