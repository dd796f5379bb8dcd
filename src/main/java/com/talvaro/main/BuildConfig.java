package com.talvaro.main;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talvaro.main";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "eltator_dev";
  public static final int VERSION_CODE = 479;
  public static final String VERSION_NAME = "4.7.9";
  // Fields from product flavor: tanwandev
  public static final String FLAVOR_NAME = "tanwandev";
}
