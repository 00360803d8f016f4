/*
 * Keeps a network-corrected clock and formats timestamps as relative or absolute labels for
 * threads and lists. A Times object pins a fetched accurate time to the device's elapsed-realtime
 * tick, so later readings advance with the tick rather than with the wall clock. The reference is
 * kept in a static field, persisted as JSON through Preferences, and rejected once the wall clock
 * and the tick drift more than five seconds apart. The formatting methods compare against static
 * boundaries that updateKeyTimestamp and updateCurrentTimeMills must refresh first. Until they are
 * first set these boundaries are 0, so every positive timestamp counts as today.
 */
package com.telvilor.adnmb.tools;

import android.os.SystemClock;

import com.google.gson.annotations.SerializedName;
import com.telvilor.adnmb.BuildConfig;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.network.HttpClient;
import com.telvilor.adnmb.utils.DateUtil;
import com.telvilor.utils.TimeUtils;

import java.util.Calendar;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TimeHelper {
    private static final String TAG = TimeHelper.class.getSimpleName();
    public static long startTimeMillisOfToday;
    public static long startTimeMillisOfYesterday;
    public static long startTimeMillisOfCurrentYear;
    public static long currentTimeMillis;
    public static long appLaunchTime = System.currentTimeMillis();

    public static void init() {
        // 获得存储在本地的上一次准确时间
        Times localTime = Preferences.getTimes();
        // A stored reference is used only if the wall clock and the elapsed tick have both
        // advanced alike since it was saved; a fresh fetch follows either way.
        if (localTime != null && localTime.checkTimeAccurate()) {
            times = localTime;
        }

        // 重新获取准确时间
        updateAccurateTime();
    }

    public static void updateCurrentTimeMills() {
        currentTimeMillis = System.currentTimeMillis();
    }

    public static void updateKeyTimestamp() {
        startTimeMillisOfToday = DateUtil.getMillisOfToday();
        startTimeMillisOfYesterday = DateUtil.getStartTimeMillisOfYesterday();
        startTimeMillisOfCurrentYear = DateUtil.getCurrentYearStartTimeMillis();
    }

    /**
     * Calendar.MONTH counts from 0, hence the +1. With no reference, getTrustedTime gives 0, the
     * epoch, which is neither date in any time zone, so both holiday checks are false.
     */
    public static boolean isValentineToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeHelper.getTrustedTime());
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        return month + 1 == 2 && date == 14;
    }

    public static boolean isAprilFoolsDayToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeHelper.getTrustedTime());
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        return date == 1 && month + 1 == 4;
    }

    /**
     * The comparisons are strict, so a time exactly at the start of the year gets the
     * year-qualified format.
     */
    public static String getFormattedTimeShowInThread(long timeMills, boolean complete) {
        String r;
        if (timeMills > startTimeMillisOfCurrentYear) {
            // time spanned in current year
            if (complete) {
                r = DateUtil.formatDate(timeMills, "M/d HH:mm:ss");
            } else {
                r = DateUtil.formatDate(timeMills, "M/d HH:mm");
            }
        } else {
            if (complete) {
                r = DateUtil.formatDate(timeMills, "yyyy/M/d HH:mm:ss");
            } else {
                r = DateUtil.formatDate(timeMills, "yyyy/M/d");
            }
        }
        return r;
    }

    public static String getFormattedPreciseTimeShowInMainList(long timeMills) {
        String r;
        if (timeMills > startTimeMillisOfCurrentYear) {
            // time spanned in current year
            r = DateUtil.formatDate(timeMills, "M/d HH:mm");
        } else {
            r = DateUtil.formatDate(timeMills, "yyyy/M/d HH:mm");
        }
        return r;
    }

    /**
     * Within today the age comes from currentTimeMillis; for example, a difference of 150000 ms
     * gives 150000 / 60000 = 2, shown as "2分钟前". Integer division truncates, so 7,199,999 ms still
     * shows 1 hour.
     */
    public static String formatPostTime(long timeMills) {
        String r;
        if (timeMills > startTimeMillisOfToday) {
            // this day
            long sub = currentTimeMillis - timeMills;
            if (sub < 60000) { // MillsOfMinute
                r = "刚刚";
            } else if (sub < 3600000) { // MillsOfHour
                r = (sub / 60000) + "分钟前"; // MillsOfMinute
            } else {
                r = (sub / 3600000) + "小时前";
            }
        } else if (timeMills > startTimeMillisOfYesterday) {
            r = "昨天" + DateUtil.formatDate(timeMills, "HH:mm");
        } else if (timeMills > startTimeMillisOfCurrentYear) {
            r = DateUtil.formatDate(timeMills, "M/d");
        } else {
            r = DateUtil.formatDate(timeMills, "yyyy/M/d");
        }

        return r;
    }

    public static String formatRecordTime(long timeMills) {
        String r;
        if (timeMills > startTimeMillisOfToday) {
            // this day
            r = DateUtil.formatDate(timeMills, "HH:mm");
        } else if (timeMills > startTimeMillisOfYesterday) {
            r = "昨天" + DateUtil.formatDate(timeMills, "HH:mm");
        } else if (timeMills > startTimeMillisOfCurrentYear) {
            r = DateUtil.formatDate(timeMills, "M/d HH:mm");
        } else {
            r = DateUtil.formatDate(timeMills, "yyyy/M/d HH:mm");
        }

        return r;
    }

    /**
     * Falls back to the device clock when no reference exists, while getTrustedTime below returns
     * 0 in that case so callers can tell the two apart.
     */
    public static long getTime() {
        Times localTimes = times;
        if (localTimes != null) {
            return localTimes.getAccurateTimestamp();
        }
        return System.currentTimeMillis();
    }

    public static long getTrustedTime() {
        Times localTimes = times;
        if (localTimes != null) {
            return localTimes.getAccurateTimestamp();
        }
        return 0;
    }

    private static boolean isUpdating = false;
    private static Times times;

    /**
     * isUpdating lets only one fetch run at a time; it is cleared in both onCompleted and onError,
     * so a failed fetch does not block later ones.
     */
    private static void updateAccurateTime() {
        if (isUpdating) {
            return;
        }
        isUpdating = true;
        // 开启时间更新线程
        Observable
                .create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        long t = TimeUtils.getAccurateTimeFromNetwork();
                        Times localTimes;
                        // A network time earlier than the app's build time cannot be current and
                        // is treated as a failure.
                        if (t > BuildConfig.BUILD_TIME) {
                            // 早于临界时间的结果视为无效
                            localTimes = new Times(t);
                        } else {
                            localTimes = null;
                        }

                        // In RxJava 1 an exception thrown here reaches the subscriber's onError,
                        // which reports it.
                        if (localTimes == null) {
                            // 获取准确时间失败
                            throw new IllegalStateException("fetch time failed");
                        }

                        // The in-memory reference is replaced on the io thread right away, while
                        // the JSON copy is saved later on the main thread in onNext.
                        TimeHelper.times = localTimes;

                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(HttpClient.getGson().toJson(localTimes));
                            subscriber.onCompleted();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        isUpdating = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isUpdating = false;
                        UmengServiceHelper.reportError(e);
                    }

                    @Override
                    public void onNext(String json) {
                        Preferences.updateTimes(json);
                    }
                });
    }

    /**
     * Clearing the reference before refetching makes getTrustedTime return 0 and getTime use the
     * device clock until the new fetch succeeds.
     */
    public static void checkAccurateTimeAfterAppResume() {
        Times localTimes = times;
        if (localTimes == null || !localTimes.checkTimeAccurate()) {
            times = null;
            updateAccurateTime();
        }
    }

    public static void updateAccurateTimeIfNeeded() {
        if (times == null) {
            updateAccurateTime();
        }
    }

    /**
     * The single-letter serialized names are the keys of the JSON persisted by Preferences, so
     * renaming them would make previously stored references unreadable.
     */
    public static class Times {
        @SerializedName("d")
        private long deviceElapsedRealTimestamp;
        @SerializedName("s")
        private long systemCurrentTimestamp;
        @SerializedName("a")
        private long accurateTimestamp;

        public Times(long accurateTimestamp) {
            deviceElapsedRealTimestamp = SystemClock.elapsedRealtime();
            systemCurrentTimestamp = System.currentTimeMillis();
            this.accurateTimestamp = accurateTimestamp;
        }

        public void setTimes(long accurateTimestamp) {
            this.deviceElapsedRealTimestamp = SystemClock.elapsedRealtime();
            this.systemCurrentTimestamp = System.currentTimeMillis();
            this.accurateTimestamp = accurateTimestamp;
        }

        // 获取当前准确的时间
        public long getAccurateTimestamp() {
            // 根据当前设备滴答流逝的时间计算当前的准确时间
            return (SystemClock.elapsedRealtime() - deviceElapsedRealTimestamp) + accurateTimestamp;
        }

        // 检验当前参考时间是否准确可用
        public boolean checkTimeAccurate() {
            // 如果滴答时间逆流，则说明时间已经不准确
            if (SystemClock.elapsedRealtime() <= deviceElapsedRealTimestamp) {
                // This also rejects a reference saved before a reboot whenever the
                // elapsed-realtime tick has not yet grown past its stored value.
                return false;
            } else {
                long elapsedDelta = (SystemClock.elapsedRealtime() - deviceElapsedRealTimestamp);
                // If the user moves the wall clock forward a minute, elapsedDelta is 10000 and
                // wallClockDelta is 70000. The 60000 gap exceeds 5000, so the reference is
                // rejected.
                long wallClockDelta = (System.currentTimeMillis() - systemCurrentTimestamp);
                // 如果系统时间或者滴答时间被更改，则说明这个时间已经不准确，允许的误差为5秒
                return Math.abs(elapsedDelta - wallClockDelta) < 5000;
            }
        }
    }
}
