/*
 * Checks whether the installed package's signing certificates match a fixed expected value. Each
 * signature is MD5-hashed and turned into lowercase hex, and the hex strings are joined in order.
 * The result is UTF-8 encoded, Base64-encoded and compared with a constant. Any exception counts
 * as a mismatch.
 */
package com.telvilor.adnmb.tools;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import com.telvilor.adnmb.application.App;

import java.security.MessageDigest;

public class SignatureTool {

    public static boolean checkSign() {
        try {
            //获得当前应用签名
            PackageInfo packageInfo = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), PackageManager.GET_SIGNATURES);
            StringBuilder builder = new StringBuilder();
            // Digests from several signatures are joined in order, so two certificates give 64 hex
            // characters instead of 32.
            for (Signature signature : packageInfo.signatures) {

                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(signature.toByteArray());
                byte[] digest = md5.digest();
                // Each MD5 digest is 16 bytes, which becomes 32 hex characters.
                builder.append(toHex(digest));

            }

            final String right = "ZTFiM2JjMmI1NzY3NjE4ZjlkYmFkZGI5ODM5ZDhiOWU=";

            // trim() removes the trailing newline that Base64.DEFAULT adds before the comparison.
            if (TextUtils.equals(
                    right,
                    Base64.encodeToString(builder.toString().getBytes("UTF-8"), Base64.DEFAULT).trim())) {
                return true;
            } else {
                return false;
            }

        } catch (Throwable e) {
            // Catches Throwable, so a missing package, an unknown algorithm or an encoding error
            // all report false.
            return false;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // %02x pads each byte to two lowercase digits and maps negative bytes to their
            // unsigned value: 10 gives "0a" and -1 gives "ff".
            stringBuffer.append(String.format("%02x", bytes[i]));
        }

        return stringBuffer.toString();
    }

}
