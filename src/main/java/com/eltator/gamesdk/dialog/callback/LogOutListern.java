/*
 * Callback interface with one method, logOut, which takes no arguments and returns nothing.
 */
package com.eltator.gamesdk.dialog.callback;

/**
 * 注销（退出当前账号）回调
 */
public interface LogOutListern {
    void logOut();
}
