/*
 * Pairs a root URI string with a subdirectory name. toString writes both into a JSON-shaped string
 * without escaping them.
 */
package com.telvilor.adnmb.model;

public class StorageDir {

    private String rootUriString;
    private String subDir;

    public StorageDir(String rootUriString, String subDir) {
        this.rootUriString = rootUriString;
        this.subDir = subDir;
    }

    public String getRootUriString() {
        return rootUriString;
    }

    public void setRootUriString(String rootUriString) {
        this.rootUriString = rootUriString;
    }

    public String getSubDir() {
        return subDir;
    }

    public void setSubDir(String subDir) {
        this.subDir = subDir;
    }

    @Override
    public String toString() {
        // Example: root "a" and subDir "b" give {"rootUriString":"a","subDir":"b"}. A null field
        // appears as the text null inside quotes.
        return "{\"rootUriString\":\"" + rootUriString + "\",\"subDir\":\"" + subDir + "\"}";
    }
}
