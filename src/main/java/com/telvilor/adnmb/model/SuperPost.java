/*
 * Adds a reply count to BasePost and orders posts by creation time. Gson reads the count from
 * either ReplyCount or replyCount.
 */
package com.telvilor.adnmb.model;

import com.google.gson.annotations.SerializedName;

public class SuperPost extends BasePost implements Comparable {

    @SerializedName(value = "ReplyCount", alternate = "replyCount")
    private int replyCount;

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }


    @Override
    public int compareTo(Object another) {

        if (!(another instanceof SuperPost)) {
            return 0;
        }

        SuperPost anotherPost = (SuperPost) another;

        if (this.getCreateTime() > anotherPost.getCreateTime()) {
            return 1;
        } else if (this.getCreateTime() < anotherPost.getCreateTime()) {
            return -1;
        } else {
            return 0;
        }
    }
}
