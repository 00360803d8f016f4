package com.telvilor.adnmb.model;

/**
 * The last forum visited, kept in the preferences as the Gson JSON {"id":..,"name":".."}.
 */
public class LastVisitForum {

    private long id;
    private String name;

    public LastVisitForum(long fid, String name) {
        this.id = fid;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
