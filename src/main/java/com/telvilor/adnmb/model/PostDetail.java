/*
 * Holds a post's reply count and reply list on top of BasePost. The SerializedName alternates let
 * Gson read either key spelling, for example ReplyCount or replyCount.
 */
package com.telvilor.adnmb.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PostDetail extends BasePost {

    @SerializedName(value = "ReplyCount", alternate = "replyCount")
    private int replyCount;

    /**
     * Null if the JSON has neither key.
     */
    @SerializedName(value = "Replies", alternate = "replys")
    private ArrayList<BasePost> replys;

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public ArrayList<BasePost> getReplys() {
        return replys;
    }

    public void setReplys(ArrayList<BasePost> replys) {
        this.replys = replys;
    }

}
