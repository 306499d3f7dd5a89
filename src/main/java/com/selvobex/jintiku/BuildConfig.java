package com.selvobex.jintiku;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selvobex.jintiku";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "小米";
  public static final int VERSION_CODE = 271;
  public static final String VERSION_NAME = "2.7.1";
}
