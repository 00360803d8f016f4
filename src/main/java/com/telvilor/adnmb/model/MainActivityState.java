/*
 * Holds the main list's data, whether more pages exist, the current page and a prompt message.
 * Each value is stored and returned as given. The list is kept as a reference, so a change made
 * through getListData also changes the stored list.
 */
package com.telvilor.adnmb.model;

import java.util.ArrayList;

public class MainActivityState {

    /**
     * Null until setListData is called.
     */
    private ArrayList<PlainSuperPost> listData;
    private boolean hasMoreData;
    private int currentPage;
    private String promptMsg;

    public ArrayList<PlainSuperPost> getListData() {
        return listData;
    }

    public void setListData(ArrayList<PlainSuperPost> listData) {
        this.listData = listData;
    }

    public boolean isHasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getPromptMsg() {
        return promptMsg;
    }

    public void setPromptMsg(String promptMsg) {
        this.promptMsg = promptMsg;
    }
}
