/*
 * Two constants choose between no encryption and MD5, with ordinals 0 and 1 in declaration order.
 */
package com.eltator.gamesdk.net.model;

public enum EncryptType {
    /**
     * 不加密
     */
    no,
    /**
     * MD5加密
     */
    md5
}
