package com.telvilor.adnmb.model;

/**
 * A post read from the site's quote page (HTML) rather than from the JSON API. Ids are kept as
 * the text found on the page; image and thumb are paths relative to the image host.
 */
public class BasePostOld {

    private String id;
    private String superId;
    private String uid;
    private String name;
    private String title;
    private String content;
    private String image;
    private String thumb;
    private long createdAt;

    public void setId(String id) {
        this.id = id;
    }

    public void setSuperId(String superId) {
        this.superId = superId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
