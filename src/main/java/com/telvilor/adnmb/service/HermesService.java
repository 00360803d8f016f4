/*
 * Fetches an app notice from the API host and shows it as a dialog over an available activity.
 * checkLandaoNoticeIfNeeded skips the request when Preferences says the notice was checked today.
 * Otherwise checkLandaoNoticeImmediately records the check time and starts the service with its
 * private action, and onHandleIntent then runs getAppNotice. A notice is shown only if its id is
 * above the stored one and, when it is time-limited, the current time lies within its window.
 */
package com.telvilor.adnmb.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.model.AppNotice;
import com.telvilor.adnmb.network.HttpClient;
import com.telvilor.adnmb.tools.ActivityManager;
import com.telvilor.adnmb.tools.BrowserHelper;
import com.telvilor.adnmb.widget.CheckBoxDialogBuilder;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *  传令兵服务（一个用于获取并显示应用公告的服务）
 */
public class HermesService extends IntentService {

    private static final String TAG = "HermesService";
    private static final String ACTION_CHECK_APP_NOTICE_NOW = TAG + ".action.check_now";

    public HermesService() {
        super("HermesService");
    }

    /**
     * 立即检查应用公告
     */
    public static void checkLandaoNoticeImmediately(Context context) {
        // The check time is stored before the service is started, so it is written even if the
        // request later fails or shows nothing.
        Preferences.updateLastCheckAppNoticeTime();
        // 创建Intent本地服务
        Intent intent = new Intent(context, HermesService.class);
        intent.setAction(ACTION_CHECK_APP_NOTICE_NOW);
        // 启动Service
        context.startService(intent);
    }

    /**
     * 今天尚未检查过时，检查应用公告
     *
     * @param context     应用环境
     */
    @SuppressWarnings("WeakerAccess")
    public static void checkLandaoNoticeIfNeeded(Context context) {
        if (Preferences.isAppNoticeCheckedToday()) {
            return;
        }
        checkLandaoNoticeImmediately(context);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Intents with any other action are ignored.
            if (ACTION_CHECK_APP_NOTICE_NOW.equals(action)) {
                getAppNotice();
            }
        }
    }

    private void getAppNotice() {
        HttpClient.getInstance()
                .getApiHostRetrofitService()
                .getAppNotice(String.valueOf(System.currentTimeMillis()))
                .subscribeOn(Schedulers.immediate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AppNotice>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(AppNotice appNotice) {
                        final long currentNoticeID = Preferences.getAppNoticeId();
                        // Ids at or below the stored id are skipped. For example, with 5 stored,
                        // an incoming 5 shows nothing and an incoming 6 goes on.
                        if (appNotice.getNoticeId() <= currentNoticeID) {
                            return;
                        }
                        if (appNotice.isTimeLimit()) {
                            final long currentTimeMillis = System.currentTimeMillis();
                            // The window is inclusive at both ends: a time-limited notice passes
                            // when startTime <= now <= deadline.
                            if (currentTimeMillis > appNotice.getDeadline() ||
                                    currentTimeMillis < appNotice.getStartTime()) {
                                return;
                            }
                        }
                        final Activity activity = ActivityManager.getInstance().getCurrentOrOtherAvailableActivity();
                        // With no activity available, the notice is dropped for this check.
                        if (activity == null) {
                            return;
                        }
                        final CheckBoxDialogBuilder
                                builder = new CheckBoxDialogBuilder(activity,
                                Html.fromHtml(appNotice.getMsg()), "不再显示该条通知", appNotice.isShowOnce());
                        if (!TextUtils.isEmpty(appNotice.getUrl())) {
                            builder.setNeutralButton("打开链接", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    BrowserHelper.openUrlByAnyBrowser(activity, appNotice.getUrl());
                                }
                            });
                        }
                        //noinspection ConstantConditions
                        builder.setTitle(Html.fromHtml(appNotice.getTitle()))
                                .setCancelable(appNotice.isCancelable())
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // The id is stored only when the checkbox is ticked at
                                        // dismissal. An unticked dismissal lets the same notice
                                        // appear again on a later check.
                                        if (builder.isChecked()) {
                                            Preferences.putAppNoticeId(appNotice.getNoticeId());
                                        }
                                    }
                                })
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                    }
                });
    }

}
