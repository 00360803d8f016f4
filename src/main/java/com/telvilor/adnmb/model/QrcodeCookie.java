package com.telvilor.adnmb.model;

/**
 * The JSON text of a cookie QR code: {"cookie":"..","name":".."}, where name is the cookie's user
 * id.
 */
public class QrcodeCookie {

    private String cookie;
    private String name;

    public String getCookie() {
        return cookie;
    }

    public String getName() {
        return name;
    }
}
