package com.telvilor.adnmb.model;

import android.text.Html;
import android.text.TextUtils;

import com.telvilor.adnmb.application.Constants;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.tools.ForumHelper;
import com.telvilor.adnmb.tools.TimeHelper;

/**
 * Display-ready copy of a thread of the main list (SuperPost), in the manner of PlainFeedPost.
 */
public class PlainSuperPost {

    private long id;
    // 当前列表所在的板块id，时间线为负数
    private long currentForumId;
    private long fid;
    // 串所属板块的名称
    private String forumName;
    private int replyCount;

    private boolean hasImg;
    private String imgPath;                       // 原图路径，例如 "image/a/b.jpg"
    private String thumbPath;                     // 缩略图路径，例如 "thumb/a/b.jpg"

    private boolean stableTime;                   // 早于当年的串为true，可直接使用格式化后的时间字符串
    private long createTime;
    private String createTimeStr;

    private String userid;
    private boolean admin;
    private boolean hasName;
    private String name;
    private boolean hasTitle;
    private String title;
    private boolean html;
    private String content;
    private boolean sage;
    private boolean lock;

    /**
     * @param currentForumId the forum whose list shows this thread; negative for a timeline
     */
    public PlainSuperPost(SuperPost p, long currentForumId) {
        this.id = p.getId();
        this.currentForumId = currentForumId;
        this.fid = p.getFid();
        this.forumName = ForumHelper.getForumNameById(p.getFid());
        this.replyCount = p.getReplyCount();

        this.hasImg = !TextUtils.isEmpty(p.getImg()) && !TextUtils.isEmpty(p.getExt());
        if (hasImg) {
            this.imgPath = "image/" + p.getImg() + p.getExt();
            this.thumbPath = "thumb/" + p.getImg() + p.getExt();
        }

        this.createTime = p.getCreateTime();
        // 今年发布的串不固定时间字符串；早于今年的串直接保存格式化后的时间
        if (this.createTime > TimeHelper.startTimeMillisOfCurrentYear) {
            this.stableTime = false;
            this.createTimeStr = "";
        } else {
            this.stableTime = true;
            this.createTimeStr = getMainListShowTime();
        }

        this.admin = p.isAdmin();
        // 如果用户ID中有页面标签，则需要转译
        this.userid = p.getUserid() == null ? "" : Html.fromHtml(p.getUserid()).toString();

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

        this.content = p.getContent() == null ? "" : p.getContent();
        // Plain text is shown as it is; text with tags or entities goes through Html.fromHtml.
        this.html = content.contains("<") || content.contains("&");
        this.sage = p.isSage();
        this.lock = p.isLock();
    }

    public long getId() {
        return id;
    }

    public long getCurrentForumId() {
        return currentForumId;
    }

    /**
     * A thread that came before the forum list takes the board's name once ForumHelper knows it.
     */
    public String getForumName() {
        if (forumName == null) {
            forumName = ForumHelper.getForumNameById(fid);
        }
        return forumName;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public boolean isHasImg() {
        return hasImg;
    }

    public String getImgUrlRP() {
        return imgPath;
    }

    public String getImgUrlAP() {
        return Constants.IMG_SERVER_URL + imgPath;
    }

    public String getThumbUrlAP() {
        return Constants.IMG_SERVER_URL + thumbPath;
    }

    /**
     * The url path of the thumbnail, the key ImageInfo keeps image sizes under.
     */
    public String getCorrectThumbPath() {
        return "/" + thumbPath;
    }

    public boolean isStableTime() {
        return stableTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    /**
     * 获取 主列表显示的时间标签 -- 已经格式化后的时间
     */
    public String getMainListShowTime() {
        return TimeHelper.formatPostTime(this.createTime);
    }

    /**
     * The precise form when the precise-time setting is on, else the friendly main-list form.
     */
    public String getFormattedTime() {
        if (Preferences.getShowPreciseTime()) {
            return TimeHelper.getFormattedPreciseTimeShowInMainList(createTime);
        }
        return getMainListShowTime();
    }

    public String getUserid() {
        return userid;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isHasName() {
        return hasName;
    }

    public String getName() {
        return name;
    }

    public boolean isHasTitle() {
        return hasTitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHtml() {
        return html;
    }

    public String getContent() {
        return content;
    }

    public boolean isSage() {
        return sage;
    }

    public boolean isLock() {
        return lock;
    }

    public long getFid() {
        return fid;
    }
}
