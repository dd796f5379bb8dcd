/*
 * Game-side result receiver: init, logout and pay report int codes, exit and account deletion
 * report booleans, login delivers a TwUser, and extension events deliver an ExtensionBean.
 */
package com.eltator.game.sdk;

import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.net.model.TwUser;

/**
 * 游戏接收 SDK 结果的回调
 */
public interface TwSDKCallBack {

    void onExitResult(boolean isExit);

    void onInitResult(int resultCode);

    void onLoginResult(TwUser user);

    void onLogoutResult(int resultCode);

    void onPayResult(int code);

    void onDeleteAccountResult(boolean isDelete);

    void onExtension(ExtensionBean extension);
}
