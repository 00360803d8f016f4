package com.telvilor.adnmb;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.telvilor.adnmb";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "official";
  public static final int VERSION_CODE = 1935991519;
  public static final String VERSION_NAME = "0.25.2.23.8b5a";
  public static final long BUILD_TIME = 1740295158457L;
  public static final String GIT_COMMIT_HASH = "8b5a4c5";
  public static final long EXPIRE_TIME = 1763568000000L;
  public static final String EXPIRE_TIME_STR = "2025-11-20";
}
