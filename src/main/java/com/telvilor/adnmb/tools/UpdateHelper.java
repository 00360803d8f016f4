/*
 * Decides when to look for a newer app build and takes the user from that check to a download or a
 * browser page. Automatic checks go through checkUpdate, which throttles by a stored last-check
 * time and an interval preference. Manual checks go through checkUpdateByCalneRelManually, which
 * throttles in memory and reports every outcome. Both register an UpdateManager listener whose
 * found-update callback ends in the download dialog of handleCalneRelUpdateResult. A fixed expiry
 * timestamp drives the forced dialog in isAppExpired and lifts throttling once less than 90 days
 * remain, and all state is static, shared by every caller in the process.
 */
package com.telvilor.adnmb.tools;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.application.Preferences;
import com.calnerel.update.UpdateManager;
import com.calnerel.update.UpdateManagerListener;
import com.calnerel.update.javabean.AppBean;

public class UpdateHelper {
    private static final String TAG = "UpdateHelper";

//    当前版本的失效时间
    private static final long APP_EXPIRATION_TIME_MILLIS = 1763568000000L;
    /**
     * 90 × 86,400,000 = 7,776,000,000 ms, which exceeds the int range, so the L suffix keeps the
     * whole product in long arithmetic.
     */
    private static final long NEAR_EXPIRATION_THRESHOLD_MILLIS = 90L * 24 * 60 * 60 * 1000; // 90天

    /**
     * Time of the previous manual-check tap, read only by
     * responseToIdiotsWhichTryFoundSomethingHere to tell rapid taps from separate ones; zero means
     * no tap yet in this process.
     */
    private static long lastTimeClickCheckUpdatesManuallyMillis = 0;
    /**
     * Length of the current run of taps spaced under two seconds apart; any slower tap resets it
     * to 1.
     */
    private static int clickCheckUpdatesManuallyCount = 0;

//    上次手动检测更新的时间
    private static long lastTimeCheckUpdatesTimeMillis = 0;
//    是否找到了新版本
    private static boolean hasNewVersion = false;

//    判断当前版本是否已过期
    public static boolean isAppExpired(Activity activity) {
        // The comparison is strictly greater, so at the exact expiry millisecond the build still
        // counts as valid; the dialog is requested before true is returned, so callers need not
        // show anything themselves.
        if (System.currentTimeMillis() > APP_EXPIRATION_TIME_MILLIS) {
            showForceUpdateDialog(activity);
            return true;
        }
        return false;
    }
    
    /**
     * Also true once the build has already expired, because the difference goes negative. Example:
     * 30 days left gives 2,592,000,000 ms, below 7,776,000,000, so true; 100 days left gives
     * false.
     */
    public static boolean isThisVersionAboutToExpire() {
        long currentTime = System.currentTimeMillis();
        return (APP_EXPIRATION_TIME_MILLIS - currentTime) < NEAR_EXPIRATION_THRESHOLD_MILLIS;
    }

    //    强制更新弹窗，不可取消，点取消时关闭当前界面
    private static void showForceUpdateDialog(Activity activity) {
        // Back press and outside touch cannot dismiss it, so the user must open a download page or
        // press cancel, which finishes the calling activity rather than just closing the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialog)
                .setMessage("当前版本已停止服务，请更新至最新版本。\n\n请勿卸载当前版本，以免数据丢失。下载新版本后请覆盖安装即可，旧数据仍然存在。")
                .setPositiveButton("更新地址2", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkUpdateManually(activity, "https://updates.example/permlink2");
                    }
                })
                .setNegativeButton("更新地址1", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkUpdateManually(activity, "https://updates.example/permlink1");
                    }
                })
                .setCancelable(false);

        builder.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });

        builder.create().show();
    }

    /**
     * Offers the same two download pages as the forced dialog, but cancel only dismisses it and
     * the activity stays open.
     */
    public static void showAppDownloadAddressWhenCrashed(Activity activity) {
        new AlertDialog.Builder(activity, R.style.dialog)
                .setMessage("请选择任一地址检查是否有更新")
                .setPositiveButton("更新地址2", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkUpdateManually(activity, "https://updates.example/permlink2");
                    }
                })
                .setNegativeButton("更新地址1", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkUpdateManually(activity, "https://updates.example/permlink1");
                    }
                })
                .setNeutralButton(android.R.string.cancel, null)
                .show();
    }

    public static void checkUpdate(Activity activity)
    {
        // This local shadows the static field of the same name, so the persisted time read here is
        // separate from the in-memory throttle of the manual path.
        long lastTimeCheckUpdatesTimeMillis;
        int checkUpdatesIntervalDays;
        long currentTimeMillis;
        try {
            lastTimeCheckUpdatesTimeMillis = Preferences.getLastCheckUpdatesTime();
            // The interval preference is stored as text, so a non-numeric value throws; the catch
            // then reports it, checks at once and records the time, so a broken setting never
            // blocks checking.
            checkUpdatesIntervalDays = Integer.parseInt(Preferences.getCheckUpdatesIntervalDays());
            currentTimeMillis = System.currentTimeMillis();
        } catch (Exception exception)
        {
            UmengServiceHelper.reportError(exception);
            checkUpdateByCalneRel(activity);
            Preferences.saveLastCheckUpdatesTime(System.currentTimeMillis());
            return;
        }

//        未到检测间隔时，只有版本快过期才继续检测
        if(currentTimeMillis - lastTimeCheckUpdatesTimeMillis < checkUpdatesIntervalDays * 24L * 60 * 60 * 1000)
        {
            // Example: interval 7 days and last check 3 days ago gives 3 < 7, so the method
            // returns unless the build is within 90 days of expiry. The 24L factor forces long
            // math so large intervals cannot overflow int.
            if(isThisVersionAboutToExpire())
            {
//                快过期时忽略检测间隔
            }
            else
            {
                return;
            }
        }

        // The time is saved right after registering, before any result arrives, so a failed or
        // silent check still counts toward the interval.
        checkUpdateByCalneRel(activity);
//        检测过更新后，本次与下次检测应该间隔 checkUpdatesIntervalDays 天
        Preferences.saveLastCheckUpdatesTime(System.currentTimeMillis());
    }

    /**
     * Automatic path: the failure and no-update callbacks are empty, so the user sees nothing
     * unless a new version is found.
     */
    private static void checkUpdateByCalneRel(Activity activity)
    {
        new UpdateManager.Builder()
                .setUserCanRetry(true)
                .setUpdateManagerListener(new UpdateManagerListener() {
                    @Override
                    public void onUpdateAvailable(AppBean appBean) {
                        handleCalneRelUpdateResult(appBean, activity);
                    }

                    @Override
                    public void checkUpdateFailed(Exception e) {
                    }

                    @Override
                    public void onNoUpdateAvailable() {
                    }
                })
                .register();
    }

    public static void checkUpdateByCalneRelManually(Activity activity)
    {
        // Runs before the throttle, so every tap feeds the tap counter even when the check itself
        // is skipped.
        responseToIdiotsWhichTryFoundSomethingHere(activity);
//        避免重复检测更新或者频繁检测更新
        if(!(hasNewVersion || (System.currentTimeMillis() - lastTimeCheckUpdatesTimeMillis) >= 5 * 60 * 1000))
            return;
        // A check runs only if 300,000 ms (five minutes) have passed since the last manual one, or
        // if the last one found an update. Example: a second tap after two minutes with no update
        // found returns with no message.
        lastTimeCheckUpdatesTimeMillis = System.currentTimeMillis();
        new UpdateManager.Builder()
                .setUserCanRetry(true)
                .setUpdateManagerListener(new UpdateManagerListener() {
                    @Override
                    public void onUpdateAvailable(AppBean appBean) {
                        // Set before the dialog so a repeat tap bypasses the five-minute throttle
                        // and can bring the download dialog back.
                        hasNewVersion = true;
                        handleCalneRelUpdateResult(appBean, activity);
                    }

                    @Override
                    public void checkUpdateFailed(Exception e) {
                        // The user sees a failure the same way as no update: near expiry a dialog
                        // with both download pages, otherwise a short toast; only the exception
                        // report differs.
                        hasNewVersion = false;
                        if(isThisVersionAboutToExpire())
                        {
                            showNoUpdateWithDownloadUrl(activity);
                        }
                        else
                        {
                            Toast.makeText(activity, "暂无更新", Toast.LENGTH_SHORT).show();
                        }
                        UmengServiceHelper.reportError(e);
                    }

                    @Override
                    public void onNoUpdateAvailable() {
                        hasNewVersion = false;
                        if(isThisVersionAboutToExpire())
                        {
                            showNoUpdateWithDownloadUrl(activity);
                        }
                        else
                        {
                            Toast.makeText(activity, "暂无更新", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .register();
    }

    /**
     * Does nothing near expiry. Example: taps one second apart count 1 to 5 and the fifth shows
     * the first toast, the tenth in the run shows the second, and a gap of two seconds or more
     * restarts at 1. Counts past 10 keep rising with no further toasts.
     */
    private static void responseToIdiotsWhichTryFoundSomethingHere(Activity activity)
    {
        if(isThisVersionAboutToExpire())
            return;

        if((System.currentTimeMillis() - lastTimeClickCheckUpdatesManuallyMillis) < 2000)
        {
            clickCheckUpdatesManuallyCount++;
        }
        else
        {
            clickCheckUpdatesManuallyCount = 1;
        }

        lastTimeClickCheckUpdatesManuallyMillis = System.currentTimeMillis();

        switch (clickCheckUpdatesManuallyCount)
        {
            case 5:
                Toast.makeText(activity, "别点了，没有你想要的东西", Toast.LENGTH_LONG).show();
                break;
            case 10:
                Toast.makeText(activity, "\uD83D\uDE44憨憨...", Toast.LENGTH_LONG).show();
                break;
        }
    }

    private static void showNoUpdateWithDownloadUrl(Activity activity)
    {
        // Listener callbacks can arrive after the activity has closed; no dialog is built on a
        // finishing or missing activity.
        if(activity == null || activity.isFinishing())
            return;

        new AlertDialog.Builder(activity, R.style.dialog)
                .setMessage("未检查到更新\n\n如果长期未检查到更新，请手动前往更新地址检查是否有更新")
                .setPositiveButton("更新地址2", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkUpdateManually(activity, "https://updates.example/permlink2");
                    }
                })
                .setNegativeButton("更新地址1", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkUpdateManually(activity, "https://updates.example/permlink1");
                    }
                })
                .setNeutralButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * No version check happens here: it opens the given page. resolveActivity tests whether any
     * app handles ACTION_VIEW for the URL before passing it to BrowserHelper.
     */
    private static void checkUpdateManually(Activity activity, String downloadUrl)
    {
        if(activity == null || activity.isFinishing())
            return;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
        if (intent.resolveActivity(activity.getPackageManager()) != null)
        {
            BrowserHelper.openUrlByAnyBrowser(activity, downloadUrl);
        }
        else
        {
//                            如果没有浏览器应用
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copied at once so the URL is on the clipboard even if the dialog is dismissed; the
            // button copies it again and confirms with a toast.
            clipboard.setText(downloadUrl);
            new AlertDialog.Builder(activity, R.style.dialog)
                    .setTitle("未找到可用的浏览器")
                    .setMessage(String.format("请复制下载地址 %s，然后在浏览器中打开下载更新。", downloadUrl))
                    .setPositiveButton("复制地址", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(downloadUrl);
                            Toast.makeText(activity, "下载地址已经复制到剪贴板", Toast.LENGTH_LONG).show();
                        }
                    })
                    .show();
        }
    }

//    必须要是UI线程调用
    private static void handleCalneRelUpdateResult(AppBean appBean, Activity activity)
    {
        // A null result, a closed activity or an empty download URL produces no dialog, since
        // there would be nothing to offer or nowhere to show it.
        if(appBean == null || activity == null || activity.isFinishing())
            return;
        String downloadUrl = appBean.getDownloadURL();
        // Appending an empty string turns a null release note into the text "null" instead of
        // passing null to setMessage.
        String releaseNote = appBean.getReleaseNote() + "";
        if(TextUtils.isEmpty(downloadUrl))
            return;

        // Not cancelable, so the user must choose download, which hands the URL to
        // UpdateManager.downLoadApk, or cancel.
        new AlertDialog.Builder(activity, R.style.dialog)
                .setTitle("发现新版本")
                .setMessage(releaseNote)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UpdateManager.downLoadApk(downloadUrl);
                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .show();
    }
}
