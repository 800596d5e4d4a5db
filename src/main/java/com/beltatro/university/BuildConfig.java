package com.beltatro.university;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "it.easystaff.unive";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "unive";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.14";
}
