/*
 * Runs periodic housekeeping on every broadcast. It refreshes TimeHelper's current time and checks
 * for an app notice once the terms are accepted and ten seconds have passed since the receiver
 * object was made. On the third call it runs a one-time signature check, then asks TimeHelper for
 * an accurate-time update and saves ImageInfo to the database. The instance fields keep state
 * between calls, so a new receiver instance starts its counting and ten-second window again.
 */
package com.telvilor.adnmb.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.SystemClock;
import android.text.TextUtils;

import com.telvilor.adnmb.application.App;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.newmodel.ImageInfo;
import com.telvilor.adnmb.service.HermesService;
import com.telvilor.adnmb.tools.TimeHelper;
import com.telvilor.adnmb.utils.MD5Util;

import java.security.MessageDigest;

/**
 * 系统每分钟触发一次的广播接收器
 */
public class TimeTickReceiver extends BroadcastReceiver {
    private static final int CHECK_CRACK_DELAY = 3;
    private static final String TAG = "TimeTickReceiver";
    /**
     * Counts calls to checkCrackDelayed; -1 marks that the signature check has passed.
     */
    private int i = 0;
    /**
     * Set when the receiver object is constructed, so the 10000 ms window in onReceive is measured
     * from then. It uses the time-since-boot clock, which wall-clock changes do not move.
     */
    private long receiverRegisteredTime = SystemClock.elapsedRealtime();
    /**
     * Cached so Preferences is read (in onReceive) only until the terms are accepted. Once true, it is
     * never re-read.
     */
    private boolean appTermsAccepted = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        TimeHelper.updateCurrentTimeMills();
        if (!appTermsAccepted) { // 判断是否已接受使用条款
            appTermsAccepted = Preferences.isTermsAccepted();
        }
        // 注册超过10秒后检查应用公告
        if (appTermsAccepted && SystemClock.elapsedRealtime() - receiverRegisteredTime > 10000) {
            HermesService.checkLandaoNoticeIfNeeded(context);
        }

        checkCrackDelayed();

        TimeHelper.updateAccurateTimeIfNeeded(); // 按需做精准校准

        ImageInfo.saveToDb();
    }

    // 第 CHECK_CRACK_DELAY 次触发时校验签名，通过后不再校验
    private void checkCrackDelayed() {
        // Once a check has passed, i stays -1 and later calls return at once. For example, calls 1
        // and 2 raise i to 1 and 2, and call 3 reaches 3 and runs checkSign.
        if (i == -1) return;
        i++;
        if (i == CHECK_CRACK_DELAY) {
            if (!checkSign()) {
                // A failed check throws an unchecked exception out of onReceive.
                throw new RuntimeException();
            } else {
                i = -1;
            }
        }
    }

    /**
     *  校验签名
     *
     * @return true 签名正确
     */
    public static boolean checkSign() {
        // Any failure, such as missing package info, an unavailable digest algorithm or null
        // signatures, is caught as Throwable and reported as false.
        try {
            String currentPkgName = App.getInstance().getPackageName();
            int flags = PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo;
            packageInfo = App.getInstance().getPackageManager().getPackageInfo(currentPkgName, flags);
            Signature[] signatures = packageInfo.signatures;

            // Each signature's MD5 digest is appended as lowercase hex, in the order the package
            // manager returns them. The joined string is then hashed again by MD5Util and compared
            // with the fixed value.
            StringBuilder signatureHex = new StringBuilder();
            for (Signature signature : signatures) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(signature.toByteArray());
                final byte[] digest = md.digest();
                signatureHex.append(toHex(digest));
            }

            if (TextUtils.equals("932a89c7ce304ea2341c6fb8c2b57778", MD5Util.md5(signatureHex.toString()))) {
                return true;
            }

            return false;
        } catch (Throwable cause) {
            return false;
        }
    }

    private static String toHex(byte[] digest) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {// 每个字节转为两位十六进制

            // %02x gives two lowercase hex digits per byte. A negative byte such as -1 prints as
            // "ff", because x formatting of a Byte uses its unsigned value.
            String hexString = String.format("%02x", digest[i]);
            sb.append(hexString);
        }
        return sb.toString();
    }
}
