/*
 * Holds one stored cookie value with its expiry, remark, user id, creation time and default and
 * authenticated flags, and builds display and request strings from it. The nullable Boolean flags
 * are read through isDefault and isAuth, which treat null as false. getCookieShowName builds on
 * getCookieShowRemark, so both take the same list index.
 */
package com.telvilor.adnmb.dao;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Cookie实体类
 * 使用数据库存储 
 */
public class Cookie implements Serializable{

    private static final long serialVersionUID = -2054147112888517931L;
    
    private Long id;    
    private String cookie;         // cookie
    private Long expire;   // 过期时间
    private String remark;        // 备注名
    private String uid;          // 用户ID--可能为null
    private Long timestamp;    // 创建时间

    private Boolean isDefault;  // 是否是默认cookie
    private Boolean isAuth;     // 是否是已认证cookie

    public Cookie() {
    }

    public Cookie(Long id) {
        this.id = id;
    }

    public Cookie(Long id, String cookie, Long expire, String remark, String uid, Long timestamp, Boolean isDefault,
            Boolean isAuth) {
        this.id = id;
        this.cookie = cookie;
        this.expire = expire;
        this.remark = remark;
        this.uid = uid;
        this.timestamp = timestamp;
        this.isDefault = isDefault;
        this.isAuth = isAuth;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public Long getExpire() {
        return expire;
    }

    public void setExpire(Long expire) {
        this.expire = expire;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public Boolean getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(Boolean isAuth) {
        this.isAuth = isAuth;
    }
    
    // 是否默认选中的cookie
    public boolean isDefault() {
        // Null counts as false, so callers need no null check before testing the flag.
        return isDefault != null && isDefault.booleanValue();
    }
    
    // 是否验证过的cookie
    public boolean isAuth() {
        return isAuth != null && isAuth.booleanValue();
    }

    /**
     * 获取带前缀的Cookie值（便于发送时使用） 
     */
    public String getCookieWithPrefix() {
        // The stored value has no prefix; this prepends the fixed "userhash=" name to it.
        return "userhash=" + cookie;
    }

    @Override
    public String toString() {
        // Builds JSON-like text by plain concatenation: a null Long appears as null, and a null
        // string appears as "null" inside the quotes.
        return "{\"id\":"+id+",\"cookie\":\""+cookie + "\",\"expire\":" + expire
                        + ",\"remark\":\"" + remark + "\",\"uid\":\"" + uid+"\""
                        + ",\"timestamp\":"+timestamp+",\"isDefault\":"+isDefault+",\"isAuth\":"+isAuth+"}";
    }

    /**
     * 仅由cookie值构造，id取cookie值的哈希值，过期时间为0
     */
    public Cookie(String cookie) {
        this.cookie = cookie;
        
        this.expire = 0l;
        // String.hashCode returns an int that is widened to Long, so the id can be negative; a
        // null cookie throws NullPointerException here.
        this.id = Long.valueOf(this.cookie.hashCode());
    }
    
    /**
     * 由cookie值和过期时间构造，id取cookie值的哈希值
     */
    public Cookie(String cookie, Long expire) {
        this.cookie = cookie;
        this.expire = expire;
        
        this.id = Long.valueOf(this.cookie.hashCode());
    }
    
    /**
     * 返回展示的cookie名称(用于便于区分，备注名+用户ID+简短cookie)
     * @param index
     * @return
     */
    public String getCookieShowName(int index){
        String cookieName = getCookieShowRemark(index);            
        String uid = getUid();
        if(!TextUtils.isEmpty(uid)) {
            // With a non-empty user id, the id is appended in parentheses after the remark label,
            // and no part of the cookie is shown.
            cookieName += "("+uid +")";
        } else {
            // cookie脱敏处理-按展示需求，只显示前7位
            String curCookie = getCookie();
            // A 20-character cookie is cut to its first 7 characters and followed by "…", while
            // one of 7 or fewer characters is shown whole; the cookie must not be null here.
            curCookie = curCookie.length() > 7?curCookie.substring(0, 7):curCookie;
            cookieName += "("+ curCookie + "…)";
        }    

        return cookieName;
    }
    
    /**
     * 返回展示的备注名称，如果为空则添加默认规则返回
     * @param index
     * @return
     */
    public String getCookieShowRemark(int index){
        String remark = getRemark();     
        if(TextUtils.isEmpty(remark)) {                
            // Numbering is one-based, so index 0 yields a label ending in " - 1".
            remark = "未备注饼干 - "+ (index +1);
        } else if(remark.length() > 10) { // 名称超过10个字符 则需截取只获取前10个字符
            // A 12-character remark keeps its first 10 characters and gets "…" appended; a remark
            // of exactly 10 characters is left unchanged.
            remark = remark.substring(0, 10) + "…";
        }
        return remark;
    }
}
