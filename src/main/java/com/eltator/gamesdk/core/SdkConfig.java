/*
 * Build constants for this library; because they are static final primitives and strings, they are
 * inlined into any code that reads them.
 */
package com.eltator.gamesdk.core;

public final class SdkConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.eltator.gamesdk.core";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 512;
  public static final String VERSION_NAME = "5.1.2";
}
