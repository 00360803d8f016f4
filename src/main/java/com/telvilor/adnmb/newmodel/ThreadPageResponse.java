/*
 * A parsed thread page in which the response object itself is the root post. The replies arrive as
 * a separate list read from "Replies" or "replys". success starts true and error stays null unless
 * the JSON sets them.
 */
package com.telvilor.adnmb.newmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ThreadPageResponse extends Post {

    @Expose(deserialize = true, serialize = false)
    @SerializedName(value = "Replies", alternate = {"replys"})
    private ArrayList<Post> replies;

    private String error;

    private boolean success = true;

    /**
     * Points at this object and is marked to be neither read from nor written to JSON.
     */
    @Expose(deserialize = false, serialize = false)
    private Post rootPost = this;

    private ThreadPageResponse() {
    }

    public Post getRootPost() {
        return rootPost;
    }

    public ArrayList<Post> getReplies() {
        return replies;
    }

    public void setReplies(ArrayList<Post> replies) {
        this.replies = replies;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }
}
