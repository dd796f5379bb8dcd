package com.eltator.ui;

public final class SdkConfig {
    /**
     * Build configuration.
     */
    public static final boolean DEBUG = false;
    /**
     * Package name.
     */
    public static final String PACKAGE_NAME = "com.eltator.gamesdk.ui";
    /**
     * Build configuration.
     */
    public static final String BUILD_TYPE = "release";
    /**
     * Name of the skin.
     */
    public static final String SKIN_NAME = "eltator_skin";

}
