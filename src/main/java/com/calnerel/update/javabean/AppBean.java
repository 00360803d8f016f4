/*
 * A plain holder filled through setters. Only downloadURL and releaseNote can be read back here,
 * while versionName and versionCode are only set.
 */
package com.calnerel.update.javabean;

/**
 * The newer version described by the update server.
 */
public class AppBean {
    private String downloadURL;
    private String versionName;
    private String releaseNote;
    /**
     * Stored as a long, the same width as the version code that Params reads.
     */
    private long versionCode;

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }
}
