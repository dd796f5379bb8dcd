/*
 * Holds the SDK version as a fixed name and matching integer code, each returned by a static
 * getter.
 */
package com.eltator.gamesdk;

/**
 * 版本信息
 */
public class TwVersion {


    private static final String VERSION_NAME = "5.1.2";

    private static final int VERSION_CODE = 512;


    public static String getVersionName() {
        return VERSION_NAME;
    }

    public static int getVersionCode() {
        return VERSION_CODE;
    }

}
