/*
 * Holds one post as Gson reads it and derives display data from the raw fields. Int flags become
 * booleans, the admin check also looks at the user id, the creation time is parsed from now, and
 * image paths are built from img and ext. convert fills the same fields from a newmodel Post, so
 * one class serves both models.
 */
package com.telvilor.adnmb.model;

import com.google.gson.annotations.SerializedName;
import com.telvilor.adnmb.newmodel.PlainPost;
import com.telvilor.adnmb.newmodel.Post;
import com.telvilor.adnmb.tools.TimeHelper;

/**
 * One post of the old API model, read by Gson from thread and list responses. SuperPost and
 * PostDetail add the reply count and the replies on top of it.
 */
public class BasePost {

    /**
     * The id the server gives to the advertisement row of a page, as in newmodel.Post.
     */
    private static final long AD_POST_ID = 9999999L;

    private long id;

    private long fid;

    /**
     * Reading accepts either "userid" or "user_hash". An admin's id may carry a font tag.
     */
    @SerializedName(value = "userid", alternate = "user_hash")
    private String userid;

    private String now;
    private String name;
    private String title;
    private String content;
    private String img;
    private String ext;
    /**
     * Ints from the server; the is... getters treat only 1 as true.
     */
    private int sage;
    private int admin;
    private int lock;

    /**
     * Copies a stored post of the new model, so code written for the old model can use it.
     */
    public static BasePost convert(Post post) {
        BasePost basePost = new BasePost();
        basePost.id = post.getPostId();
        basePost.fid = post.getForumId();
        basePost.userid = post.getUserHash();
        basePost.now = post.getNow();
        basePost.name = post.getName();
        basePost.title = post.getTitle();
        basePost.content = post.getContent();
        basePost.img = post.getImg();
        basePost.ext = post.getExt();
        basePost.sage = post.getSage();
        // lock is not copied, so a converted post always reports isLock() as false.
        basePost.admin = post.getAdmin();
        return basePost;
    }

    public long getId() {
        return id;
    }

    public long getFid() {
        return fid;
    }

    public String getUserid() {
        return userid;
    }

    public String getNow() {
        return now;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getExt() {
        return ext;
    }

    public boolean isSage() {
        return sage == 1;
    }

    public boolean isLock() {
        return lock == 1;
    }

    public boolean isAd() {
        return id == AD_POST_ID;
    }

    /**
     * The admin flag, or a font tag in the user id, marks an admin post.
     */
    public boolean isAdmin() {
        // Either condition is enough; with a null user id the flag alone decides.
        return admin == 1 || (userid != null && userid.contains("<font"));
    }

    /**
     * Milliseconds parsed from "now" in UTC+8; 0 when "now" is missing or malformed.
     */
    public long getCreateTime() {
        // Parsing is shared with PlainPost, so both models read times the same way.
        return PlainPost.parseCreateTime(now);
    }

    public String getFormattedTimeShowInThread(boolean complete) {
        return TimeHelper.getFormattedTimeShowInThread(getCreateTime(), complete);
    }

    /**
     * Image path relative to the image server, for example "image/2024-05-01/abc.jpg".
     */
    public String getImageRP() {
        // With img "x/abc" and ext ".jpg" this gives "image/x/abc.jpg"; no separator is inserted
        // between img and ext.
        return "image/" + img + ext;
    }

    /**
     * Absolute thumbnail url under the given image server url, which ends in "/".
     */
    public String getThumbAP(String imgServerUrl) {
        // Same img and ext under thumb/ instead of image/.
        return imgServerUrl + "thumb/" + img + ext;
    }

    /**
     * The url path of the thumbnail, the key ImageInfo keeps image sizes under.
     */
    public String getCorrectThumbPath() {
        // Unlike getImageRP, this path starts with a slash.
        return "/thumb/" + img + ext;
    }
}
