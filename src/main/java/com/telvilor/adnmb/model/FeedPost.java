package com.telvilor.adnmb.model;

/**
 * One subscribed thread of the feed list, read by Gson from
 * {id, fid, category, img, ext, now, admin, userid, name, title, content}.
 */
public class FeedPost {

    private long id;
    private long fid;
    // 板块名称
    private String category;
    private String img;
    private String ext;
    private String now;
    private int admin;
    private String userid;
    private String name;
    private String title;
    private String content;

    public long getId() {
        return id;
    }

    public long getFid() {
        return fid;
    }

    public String getCategory() {
        return category;
    }

    public String getImg() {
        return img;
    }

    public String getExt() {
        return ext;
    }

    public String getNow() {
        return now;
    }

    public boolean isAdmin() {
        return admin == 1;
    }

    public String getUserid() {
        return userid;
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
}
