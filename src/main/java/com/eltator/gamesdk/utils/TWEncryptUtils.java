/*
 * Hashes a string with MD5 by delegating to MD5.getMD5String.
 */
package com.eltator.gamesdk.utils;

import com.eltator.gamesdk.internal.MD5;

public class TWEncryptUtils {

    public static String md5(String s) {
        return MD5.getMD5String(s);
    }
}
