package com.eltator.game.sdk;

import com.eltator.gamesdk.net.model.TwUser;

/**
 * TWSDK 向上层分发的结果
 */
public interface SDKListener {

    /**
     * @param code 结果码：1/2 初始化，8/37 登出，10/11/33 支付，34 退出，36 扩展，38 注销账号
     */
    void onResult(int code, String msg);

    /**
     * 登录校验结果，user 为 null 表示失败；isLoginResult 为 true 时回调给游戏
     */
    void onAuthResult(TwUser user, boolean isLoginResult);
}
