/*
 * Holds one app notice as Gson reads it. There are no setters, so a missing key leaves 0, false or
 * null. The getters only expose the stored values; no rule about when or how to show the notice is
 * applied here.
 */
package com.telvilor.adnmb.model;

/**
 * The app notice, read by Gson from
 * {noticeId, timeLimit, startTime, deadline, title, msg, url, showOnce, cancelable}.
 * Times are epoch milliseconds; title and msg are HTML.
 */
public class AppNotice {

    private long noticeId;
    // 为true时只在 startTime 与 deadline 之间显示
    private boolean timeLimit;
    private long startTime;
    private long deadline;
    private String title;
    private String msg;
    private String url;
    private boolean showOnce;
    private boolean cancelable;

    public long getNoticeId() {
        return noticeId;
    }

    public boolean isTimeLimit() {
        return timeLimit;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDeadline() {
        return deadline;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowOnce() {
        return showOnce;
    }

    public boolean isCancelable() {
        return cancelable;
    }
}
