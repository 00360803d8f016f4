/*
 * Flattened, storable form of a feed post, built from a FeedPost so it can be saved and shown
 * without parsing again. The converting constructor derives the image paths, the admin, name and
 * title flags, and the creation time. It parses the server time text with parseCreateTime and then
 * calls parseTime, which either stores a formatted time string or leaves it empty for
 * getMainListShowTime to format later. The other constructors and the setters only copy values.
 */
package com.telvilor.adnmb.dao;

import android.text.Html;
import android.text.TextUtils;

import com.telvilor.adnmb.model.FeedPost;
import com.telvilor.adnmb.tools.TimeHelper;
import com.telvilor.adnmb.utils.DateUtil;

import java.io.Serializable;

/**
 * 存储在数据库中的Feed串 -- 实体类
 * 
 */
public class PlainFeedPost implements Serializable {
    
    private static final long serialVersionUID = -4872509063480280878L;
    
    private Long id;                                      // 串id
    private Long fid;                                    // 所属板块id
    private String category;                    // 板块名称
    
    private Boolean hasImg;                   // 是否有图片
    private String thumb;                         // 缩略图地址(相对路径)
    private String img;                             // 原图地址（相对路径）

    /**
     * When true, createTimeStr is shown as stored; when false, the text is formatted through
     * getMainListShowTime each time it is displayed.
     */
    private Boolean stableTime;                   // 早于当年的串为true，可直接使用格式化后的时间字符串
    private Long createTime;                     // 创建时间时间戳(毫秒)
    private String createTimeStr;               // 创建时间字符串
    private String userid;                           // 串 用户id
    private Boolean admin;                        // 是否是管理员
    private Boolean hasName;                  // 是否存在Name
    private String name;                              // Name
    private Boolean hasTitle;                   // 是否有标题
    private String title;                               // 标题
    private String content;                       // 串内容

    public PlainFeedPost() {
    }

    public PlainFeedPost(Long id) {
        this.id = id;
    }

    public PlainFeedPost(Long id, Long fid, String category, Boolean hasImg, String thumb, String img,
            Boolean stableTime,     Long createTime, String createTimeStr, String userid, Boolean admin, Boolean hasName, String name, Boolean hasTitle, String title,
            String content) {
        this.id = id;
        this.fid = fid;
        this.category = category;
        this.hasImg = hasImg;
        this.thumb = thumb;
        this.img = img;
        this.stableTime = stableTime;
        this.createTime = createTime;
        this.createTimeStr = createTimeStr;
        this.userid = userid;
        this.admin = admin;
        this.hasName = hasName;
        this.name = name;
        this.hasTitle = hasTitle;
        this.title = title;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFid() {
        return fid;
    }

    public void setFid(Long fid) {
        this.fid = fid;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Boolean getHasImg() {
        return hasImg;
    }

    public void setHasImg(Boolean hasImg) {
        this.hasImg = hasImg;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Boolean getStableTime() {
        return stableTime;
    }

    public void setStableTime(Boolean stableTime) {
        this.stableTime = stableTime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public Boolean getAdmin() {
        return admin;
    }

    public void setAdmin(Boolean admin) {
        this.admin = admin;
    }

    public Boolean getHasName() {
        return hasName;
    }

    public void setHasName(Boolean hasName) {
        this.hasName = hasName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getHasTitle() {
        return hasTitle;
    }

    public void setHasTitle(Boolean hasTitle) {
        this.hasTitle = hasTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PlainFeedPost(FeedPost p) {
        this.id = p.getId();
        this.fid = p.getFid();
        this.category = p.getCategory();
        // The image name and extension are joined; when the result is non-empty, the same name
        // goes under the "image/" and "thumb/" relative folders, and otherwise both paths stay
        // null.
        String img = p.getImg() + p.getExt();
        if (!TextUtils.isEmpty(img)) {
            this.hasImg = true;
            this.img = "image/" + img;
            this.thumb = "thumb/" + img;
        } else {
            this.hasImg = false;
        }

        // createTime must be set before parseTime runs, because parseTime reads it to choose
        // between storing the time text and leaving it empty.
        this.createTime = parseCreateTime(p.getNow());
        parseTime();

        if (p.isAdmin()) {
            this.admin = true;
        } else {
            this.admin = false;
        }

        // 用户ID中包含<font标签时也视为管理员
        if (p.getUserid().contains("<font")) {
            // Set even when isAdmin returned false. The check runs on the raw user id before
            // Html.fromHtml strips the markup for the stored userid, and a null user id throws
            // NullPointerException here.
            this.admin = true;
        }

        // 如果用户ID中有页面标签，则需要转译
        this.userid = Html.fromHtml(p.getUserid()).toString();

        // A name equal to the fixed placeholder literal, or an empty one, counts as no name and
        // leaves name null; the title check below follows the same rule.
        if (TextUtils.equals("无名氏", p.getName()) || TextUtils.isEmpty(p.getName())) {
            this.hasName = false;
        } else {
            this.hasName = true;
            this.name = p.getName();
        }

        if (TextUtils.equals("无标题", p.getTitle()) || TextUtils.isEmpty(p.getTitle())) {
            this.hasTitle = false;
        } else {
            this.hasTitle = true;
            this.title = p.getTitle();
        }

        this.content = p.getContent();
    }

    /**
     * 翻译server中时间字符串
     * @param postTimeStr
     * @return Long 毫秒级时间
     */
    private long parseCreateTime(String postTimeStr) {
        // 获取日期部分 字符串
        String dateStr = postTimeStr.substring(0, 10);
        // 获取时间部分 字符串
        String timeStr = postTimeStr.substring(13, 21);
        // 时间字符串处理
        long createAt = DateUtil.parseDateStrInUtc8(dateStr + " " + timeStr);
        // The date is taken from characters 0 to 9 and the time from characters 13 to 20, with
        // characters 10 to 12 skipped; the two parts are joined by a space and passed to
        // DateUtil.parseDateStrInUtc8. An input shorter than 21 characters makes substring throw
        // StringIndexOutOfBoundsException.
        return createAt;
    }

    /*
     * 今年发布的串不固定时间字符串；早于今年的串直接保存格式化后的时间
     */
    private void parseTime() {
        // A post later than TimeHelper.startTimeMillisOfCurrentYear gets empty text, which is
        // formatted when shown; an older post gets the formatted text stored now.
        if (this.createTime > TimeHelper.startTimeMillisOfCurrentYear) {
            this.stableTime = false;
            this.createTimeStr = "";
        } else {
            this.stableTime = true;

            this.createTimeStr = getMainListShowTime();
        }
    }

    /**
     * 获取 主列表显示的时间标签 -- 已经格式化后的时间
     * @return
     */
    public String getMainListShowTime() {
        // Formats createTime on every call; createTime must not be null, or unboxing throws
        // NullPointerException.
        return TimeHelper.formatPostTime(this.createTime);
    }

}
