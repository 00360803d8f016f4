package com.telvilor.adnmb.model;

/**
 * One image CDN of the server's list, read by Gson from {"url":..,"rate":..}. The url ends in "/";
 * the CDN with the highest rate is preferred.
 */
public class PicCDNPath {

    private String url;
    private double rate;

    public String getUrl() {
        return url;
    }

    public double getRate() {
        return rate;
    }
}
