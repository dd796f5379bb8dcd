package com.eltator.game.sdk;

/**
 * SDK 全局状态常量
 */
public class TWConstants {

    /**
     * 游客账号升级成功后置为 true，下一次登录时复位
     */
    public static boolean ISUPDATA_ACCOUNT = false;
}
