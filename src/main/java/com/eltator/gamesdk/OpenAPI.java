/*
 * Declares the calls a game makes into the SDK. These cover Activity lifecycle and result
 * forwarding, screen orientation, and initialization with a TwSDKCallBack. They also cover
 * agreement display and text, login, logout, payment, role data upload, exit and account deletion.
 * The remaining calls open the personal center, online service and game center, and query phone
 * binding and authentication, each with a listener setter. TwAPI in this package implements it and
 * is reached through TwAPI.getInstance().
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwSDKAgreementCallBack;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.gamesdk.callback.AuthenticationCallBack;
import com.eltator.gamesdk.callback.LoginForResultListern;
import com.eltator.gamesdk.callback.OnBindPhoneListener;
import com.eltator.gamesdk.internal.annotation.Removal;
import com.eltator.gamesdk.net.model.AuthenticationBean;

/**
 * @description: 公共API接口
 */
public interface OpenAPI {

    /**
     * 配置Activity生命周期
     */
    void onPause();

    void onRestart();

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onStop();

    void onWindowFocusChanged(boolean hasFocus);

    /**
     * 强制横竖屏
     */
    void setScreenOrientation(int screenOrientation);

    /**
     * SDK初始化
     */
    void initSDK(Activity activity, Bundle bundle, TwSDKCallBack callback);

    /**
     * 展示协议
     */
    void showAgreement(Activity activity, TwSDKAgreementCallBack callback);

    /**
     * 展示协议
     */
    void showAgreementDialog();

    /**
     * 获取协议内容
     */
    String getAgreement();

    /**
     * 登录功能
     */
    void login(Activity activity);

    /**
     * 登出功能
     */
    void logout(Activity activity);

    /**
     * 支付功能
     */
    void payV2(Activity activity, TWPayParams params);

    /**
     * 上传角色信息
     */
    void submitExtendData(Activity activity, TWUserExtraData data);

    /**
     * 退出游戏
     */
    void exit(Activity activity);

    /**
     * 删除用户账号
     */
    void deleteAccount(Activity activity);

    /**
     * 个人中心功能
     */
    void showPersonalCenter(Activity activity);

    void showOnlineService(Activity activity);

    /**
     * Takes the same arguments as the Activity callback of this name; TwAPI passes them on
     * unchanged.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void startGameCenter();

    void showBindPhoneView(Activity activity);

    /**
     * TwAPI returns the connector's answer directly, so the result reflects its state at call
     * time.
     */
    boolean isBindPhone();

    void setOnBindPhoneCallBack(OnBindPhoneListener listener);

    /**
     * Returns the authentication data held by the connector; setAuthenticationCallBack below
     * registers the matching listener.
     */
    AuthenticationBean getAuthenticationBean();

    void setAuthenticationCallBack(AuthenticationCallBack callBack);

    @Removal
    @Deprecated
    void setLoginForResultListern(LoginForResultListern listener);

    void onConfigurationChanged(Configuration newConfig);

    /**
     * Player level and server id arrive as separate values with an extra Bundle, all forwarded
     * without checks in TwAPI.
     */
    void extraChanged(int playerlevel, String serverId, Bundle bundle);

    void onDestroy();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
