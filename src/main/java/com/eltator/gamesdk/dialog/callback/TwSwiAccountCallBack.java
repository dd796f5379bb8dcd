/*
 * Declares two callbacks, swiAccount and timeOutLogin; neither takes arguments or returns a value.
 */
package com.eltator.gamesdk.dialog.callback;

/**
 * 自动登录提示框：切换账号 / 倒计时结束
 */
public interface TwSwiAccountCallBack {
    void swiAccount();

    void timeOutLogin();
}
