/*
 * Holds process-wide state for the app: a static handle to itself, a lazily built database session
 * and image loader, cached timestamps, and flags for device match, web-engine readiness, app
 * visibility and Wi-Fi. onCreate sets the handle first, then loads preferences, night mode,
 * analytics pre-init and the X5 engine, computes the time values, checks the signing certificate
 * and copies the first stored cookie into AppConfig. The three broadcast receivers are attached
 * only when registerReceivers is called, and NetworkReceiver writes isWifi back through
 * getInstance. The cached time values stay fixed until calculateCurrentTimeMills or
 * calculateKeyPointTimeStamp run again.
 */
package com.telvilor.adnmb.application;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import com.telvilor.adnmb.dao.Cookie;
import com.telvilor.adnmb.dao.DaoSession;
import com.telvilor.adnmb.receiver.DateChangedReceiver;
import com.telvilor.adnmb.receiver.NetworkReceiver;
import com.telvilor.adnmb.receiver.TimeTickReceiver;
import com.telvilor.adnmb.tools.DBHelper;
import com.telvilor.adnmb.tools.DBServices;
import com.telvilor.adnmb.tools.ImageFileLoader;
import com.telvilor.adnmb.tools.NightModeHelper;
import com.telvilor.adnmb.tools.UmengServiceHelper;
import com.telvilor.adnmb.utils.DateUtil;
import com.telvilor.adnmb.utils.SignatureUtil;
import com.tencent.smtt.sdk.QbSdk;

import java.util.List;

public class BaseApplication extends Application {

    private static BaseApplication instance;
    /**
     * Written only by the X5 init callback, so it reads false until onViewInitFinished reports
     * success; false after that callback means the system kernel is used instead.
     */
    public static boolean tbs_service_init_success = false;

    /**
     * Set in onCreate when Build.SERIAL equals any entry of AppConfig.MY_DEVICES, and never reset
     * afterwards.
     */
    public static boolean MY_DEVICE = false;
    private DBHelper dbHelper;

    private boolean isAppVisible = false;

    /**
     * A snapshot taken in onCreate and on each calculateCurrentTimeMills call, not a live clock.
     */
    private long currentTimeMillis;

    /**
     * Day and year boundaries from DateUtil, cached by calculateKeyPointTimeStamp; after midnight
     * they are stale until that method runs again.
     */
    private long startTimeMillisOfToday;
    private long startTimeMillisOfYesterday;
    private long startTimeMillisOfCurrentYear;

    private ImageFileLoader imageFileLoader = null;

    private TimeTickReceiver timeTickReceiver = new TimeTickReceiver();
    private DateChangedReceiver dateChangedReceiver = new DateChangedReceiver();
    private NetworkReceiver networkReceiver = new NetworkReceiver();

    // 时间改变的广播，每分钟触发一次
    IntentFilter timeTickFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
    // 系统日期改变的广播
    IntentFilter dateChangedFilter = new IntentFilter(Intent.ACTION_DATE_CHANGED);

    //网络状态改变的广播
    private IntentFilter networkChangeFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

    /**
     * Public mutable flag written by NetworkReceiver on each connectivity broadcast; it stays
     * false until the first one is received.
     */
    public boolean isWifi = false;


    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any other step so that code run below which calls getInstance gets this
        // object rather than null.
        instance = this;

        // Linear scan that stops at the first match; with an empty MY_DEVICES list the flag stays
        // false.
        for (String deviceID : AppConfig.MY_DEVICES) {
            if (TextUtils.equals(deviceID, Build.SERIAL)) {
                MY_DEVICE = true;
                break;
            }
        }

        Preferences.init(this);
        NightModeHelper.init();

        UmengServiceHelper.preInit();

        initTbsService();

        // Both snapshots are taken here so the time getters return real values from the start
        // rather than zero.
        calculateCurrentTimeMills();
        calculateKeyPointTimeStamp();

        // If the signature check fails, the process kills itself at once, before any cookie is
        // loaded.
        if (!SignatureUtil.checkSign(this, "e1b3bc2b5767618f9dbaddb9839d8b9e")){
            // 获取当前pid并杀死
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // Only the first stored cookie is handed to AppConfig; with none stored, AppConfig's
        // browse cookie is left as it was.
        List<Cookie> cookies = DBServices.getInstance().loadAllCookie();
        if (!cookies.isEmpty()) {
            Cookie cookie = cookies.get(0);
            AppConfig.updateCookieForBrowse(cookie);
        }

    }


    /**
     * Returns null if called before onCreate has run.
     */
    public static BaseApplication getInstance() {
        return instance;
    }


    /**
     * Builds the DBHelper with the application context on first use and reuses it for every later
     * session request.
     */
    public DaoSession getDaoSession() {
        if (dbHelper == null) {
            dbHelper = new DBHelper(getApplicationContext());
        }

        return dbHelper.getDaoSession();
    }


    /**
     * The loader is created on the first call and the same object is returned afterwards.
     */
    public ImageFileLoader getImageFileLoader() {
        if (imageFileLoader == null) {
            imageFileLoader = ImageFileLoader.build(this);
        }
        return imageFileLoader;
    }

    /**
     * Attaches the three receivers to the application context; unregisterReceivers is the matching
     * call.
     */
    public void registerReceivers() {
        instance.registerReceiver(timeTickReceiver, timeTickFilter);
        instance.registerReceiver(dateChangedReceiver, dateChangedFilter);
        instance.registerReceiver(networkReceiver, networkChangeFilter);
    }


    /**
     * Exceptions, such as from a receiver that was never registered, are swallowed so callers need
     * not track registration state.
     */
    public void unregisterReceivers() {
        try {
            instance.unregisterReceiver(timeTickReceiver);
            instance.unregisterReceiver(dateChangedReceiver);
            instance.unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            // ignore
        }
    }


    /**
     * Loading runs asynchronously; the result arrives later in onViewInitFinished, so
     * tbs_service_init_success reads false while loading.
     */
    private void initTbsService() {
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }
            @Override
            public void onViewInitFinished(boolean result) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                tbs_service_init_success = result;
            }
        });
    }


    /**
     * Refreshes all three cached boundaries from DateUtil in one go so they stay consistent with
     * each other.
     */
    public void calculateKeyPointTimeStamp() {
        startTimeMillisOfToday = DateUtil.getMillisOfToday();
        startTimeMillisOfYesterday = DateUtil.getStartTimeMillisOfYesterday();
        startTimeMillisOfCurrentYear = DateUtil.getCurrentYearStartTimeMillis();
    }



    /**
     * Only updates the cached value; getCurrentTimeMillis returns the same number until this is
     * called again.
     */
    public void calculateCurrentTimeMills() {
        currentTimeMillis = System.currentTimeMillis();
    }



    public long getStartTimeMillisOfToday() {
        return startTimeMillisOfToday;
    }


    public long getStartTimeMillisOfYesterday() {
        return startTimeMillisOfYesterday;
    }


    public long getStartTimeMillisOfCurrentYear() {
        return startTimeMillisOfCurrentYear;
    }


    public long getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    /**
     * Starts false and changes only through setAppVisible.
     */
    public boolean isAppVisible() {
        return isAppVisible;
    }

    public void setAppVisible(boolean appVisible) {
        isAppVisible = appVisible;
    }
}
