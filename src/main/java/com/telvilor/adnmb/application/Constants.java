/*
 * Resolves the forum's root, web and API hosts. A saved preference wins, with a built-in default
 * as fallback. The class also holds the image server url, which App start-up may overwrite with a
 * CDN. Each getter reads the preferences on every call, so a newly saved host applies to the next
 * request.
 */
package com.telvilor.adnmb.application;

/**
 * Hosts of the forum. Each is "scheme://host[:port]" with no trailing slash, because callers
 * append "/Api/..." or "/Home/..." to it. A host saved in the preferences (found by
 * HttpClient.updateHost, or written by hand) wins over the built-in default.
 */
public class Constants {

    /**
     * The forum's root domain: it redirects to the current web host, and share links use it.
     * The two domains are the link forms ClipboardHelper recognises; which of them plays which
     * role (root, web, API) is this project's choice, since the code does not say.
     */
    public static final String DEFAULT_ROOT_SERVER_HOST = "https://www.nmbxd.com";
    /**
     * Web host (HTML pages and posting).
     */
    public static final String DEFAULT_SERVER_HOST = "https://www.nmbxd1.com";
    /**
     * JSON API host. The same site answers "Api/..." by default.
     */
    public static final String DEFAULT_API_HOST = "https://www.nmbxd1.com";

    /**
     * A saved host is used only if it was saved after this time (ms). 0 accepts any saved host;
     * raise it when the defaults change so that hosts saved earlier are dropped.
     */
    private static final long MIN_HOST_FETCH_TIME_MS = 0L;

    /**
     * Image server url, ending in "/": thumbnails are IMG_SERVER_URL + "thumb/...", images
     * IMG_SERVER_URL + "image/...". Until a CDN is chosen (App.initImgCdn / updatePicCdnPath set
     * this) images come from the web host.
     */
    public static String IMG_SERVER_URL = getServerHost() + "/";

    /**
     * Preference "api_host_info" ("host@savedTimeMs"), else DEFAULT_API_HOST.
     */
    public static String getApiHost() {
        // The API and web hosts have separate preferences, so each can move away from the shared
        // default on its own.
        return Preferences.getApiHost(DEFAULT_API_HOST, MIN_HOST_FETCH_TIME_MS);
    }

    /**
     * Preference "general_host_info" ("host@savedTimeMs"), else DEFAULT_SERVER_HOST.
     */
    public static String getServerHost() {
        // IMG_SERVER_URL is computed from this once, when the class loads. A later change of web
        // host does not reach it unless it is set again.
        return Preferences.getGeneralHost(DEFAULT_SERVER_HOST, MIN_HOST_FETCH_TIME_MS);
    }

    /**
     * Preference "adnmb_host", else DEFAULT_ROOT_SERVER_HOST.
     */
    public static String getRootServerHost() {
        // The root host has no saved-time check, so any saved value replaces the default.
        return Preferences.getHost(DEFAULT_ROOT_SERVER_HOST);
    }
}
