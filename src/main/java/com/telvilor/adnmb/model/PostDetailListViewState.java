/*
 * Holds a post-detail list's state: the topic post, the loaded posts and posts queued for removal,
 * the text for the footer and empty views, paging values and scroll position. It enforces no
 * relation between these values, and each setter stores its argument unchanged. Until a value is
 * set, references are null, numbers are 0 and flags are false.
 */
package com.telvilor.adnmb.model;

import java.util.ArrayList;

public class PostDetailListViewState {

    private String contentToBeShared;
    private PostDetail topicPost;
    /**
     * Stored by reference, so adding to the list returned by getPostsToBeRemoved changes this
     * state directly.
     */
    private ArrayList<BasePost> postsToBeRemoved;
    /**
     * The getter returns this same list instance, not a copy, so callers share it with this
     * object.
     */
    private ArrayList<BasePost> posts;
    private String posterName;
    private long createAt;
    private long forumId;
    private String footerViewText;
    private String emptyViewText;
    private int egg;
    private boolean hasMoreData;
    private boolean reloadFlag;
    private boolean scrollToEndFlag;
    /**
     * No check ties currentPage to maxPage, loadedFirstPage or loadedLastPage; any combination can
     * be stored.
     */
    private int currentPage;
    private int maxPage;
    private int loadedFirstPage;
    private int loadedLastPage;
    private boolean jumpingFlag;
    /**
     * firstVisiblePosition and offset are two independent ints that are set and read separately.
     */
    private int firstVisiblePosition;
    private int offset;

    public PostDetail getTopicPost() {
        return topicPost;
    }

    public void setTopicPost(PostDetail topicPost) {
        this.topicPost = topicPost;
    }

    public String getContentToBeShared() {
        return contentToBeShared;
    }

    public void setContentToBeShared(String contentToBeShared) {
        this.contentToBeShared = contentToBeShared;
    }

    public int getEgg() {
        return egg;
    }

    public void setEgg(int egg) {
        this.egg = egg;
    }

    public String getPosterName() {
        return posterName;
    }

    public void setPosterName(String posterName) {
        this.posterName = posterName;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public ArrayList<BasePost> getPostsToBeRemoved() {
        return postsToBeRemoved;
    }

    public void setPostsToBeRemoved(ArrayList<BasePost> postsToBeRemoved) {
        this.postsToBeRemoved = postsToBeRemoved;
    }

    public long getForumId() {
        return forumId;
    }

    public void setForumId(long forumId) {
        this.forumId = forumId;
    }

    public String getFooterViewText() {
        return footerViewText;
    }

    public void setFooterViewText(String footerViewText) {
        this.footerViewText = footerViewText;
    }

    public String getEmptyViewText() {
        return emptyViewText;
    }

    public void setEmptyViewText(String emptyViewText) {
        this.emptyViewText = emptyViewText;
    }

    public ArrayList<BasePost> getPosts() {
        return posts;
    }

    public void setPosts(ArrayList<BasePost> posts) {
        this.posts = posts;
    }

    public boolean isHasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public boolean isReloadFlag() {
        return reloadFlag;
    }

    public void setReloadFlag(boolean reloadFlag) {
        this.reloadFlag = reloadFlag;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    public boolean isJumpingFlag() {
        return jumpingFlag;
    }

    public void setJumpingFlag(boolean jumpingFlag) {
        this.jumpingFlag = jumpingFlag;
    }

    public boolean isScrollToEndFlag() {
        return scrollToEndFlag;
    }

    public void setScrollToEndFlag(boolean scrollToEndFlag) {
        this.scrollToEndFlag = scrollToEndFlag;
    }

    public int getLoadedFirstPage() {
        return loadedFirstPage;
    }

    public void setLoadedFirstPage(int loadedFirstPage) {
        this.loadedFirstPage = loadedFirstPage;
    }

    public int getLoadedLastPage() {
        return loadedLastPage;
    }

    public void setLoadedLastPage(int loadedLastPage) {
        this.loadedLastPage = loadedLastPage;
    }

    public int getFirstVisiblePosition() {
        return firstVisiblePosition;
    }

    public void setFirstVisiblePosition(int firstVisiblePosition) {
        this.firstVisiblePosition = firstVisiblePosition;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
