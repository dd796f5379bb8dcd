/*
 * One-method callback with no arguments; the accept event carries no data.
 */
package com.eltator.game.sdk;

/**
 * 用户同意协议（及权限）后回调，游戏在此调用 initSDK
 */
public interface TwSDKAgreementCallBack {

    void onAccept();
}
