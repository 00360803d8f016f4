/*
 * Holds a copy of a Cookie together with extra fields used only by this class (association with a
 * post, poster flag, last posting time and usage marks), plus a posting count and an order value.
 */
package com.telvilor.adnmb.model;

import com.telvilor.adnmb.dao.Cookie;

public class CookieWithMarks extends Cookie {

    private long associatedPostId; // 此串被添加到的串的id
    private boolean isPo; // 是否是这则帖子的po
    private long lastPostingTime; // 上次获取到该饼干回复的时间
    private boolean isLastTime; // 是否为最后一只回复此主题的饼
    private boolean isUsed; // 是否已被使用过
    /**
     * Plain counter with no rule enforced here; its value comes only from setPostingCount.
     */
    private long postingCount;
    /**
     * Kept as a plain int; this class defines no ordering that uses it.
     */
    private int order;

    /**
     * Copies eight Cookie properties through the inherited setters: id, cookie, expire, remark,
     * uid, timestamp, isDefault and isAuth. The extra fields keep their Java defaults of 0 or
     * false until they are set.
     */
    public CookieWithMarks(Cookie cookie) {
        setId(cookie.getId());
        setCookie(cookie.getCookie());
        setExpire(cookie.getExpire());
        setRemark(cookie.getRemark());
        setUid(cookie.getUid());
        setTimestamp(cookie.getTimestamp());
        setIsDefault(cookie.getIsDefault());
        setIsAuth(cookie.getIsAuth());
    }

    public long getAssociatedPostId() {
        return associatedPostId;
    }

    public void setAssociatedPostId(long associatedPostId) {
        this.associatedPostId = associatedPostId;
    }

    public boolean isPo() {
        return isPo;
    }

    public void setPo(boolean po) {
        isPo = po;
    }

    public long getLastPostingTime() {
        return lastPostingTime;
    }

    public void setLastPostingTime(long lastPostingTime) {
        this.lastPostingTime = lastPostingTime;
    }

    public boolean isLastTime() {
        return isLastTime;
    }

    public void setLastTime(boolean lastTime) {
        isLastTime = lastTime;
    }

    public boolean isUsed() {
        return isUsed;
    }

    public void setUsed(boolean used) {
        isUsed = used;
    }

    public long getPostingCount() {
        return postingCount;
    }

    public void setPostingCount(long postingCount) {
        this.postingCount = postingCount;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
