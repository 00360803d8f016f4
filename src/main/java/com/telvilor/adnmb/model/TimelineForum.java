package com.telvilor.adnmb.model;

/**
 * One timeline of Api/getTimelineList, read by Gson from {id, name, display_name, notice}.
 */
public class TimelineForum {

    private Integer id;
    private String name;
    private String display_name;
    private String notice;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getNotice() {
        return notice;
    }
}
