/*
 * User plugin contract covering login and logout, exit, account screens, role data reporting,
 * real-name and anti-addiction checks, and gift codes.
 */
package com.eltator.game.sdk;

/**
 * 渠道用户插件（插件类型 1）
 */
public interface TWUser {

    void login();

    void loginCustom(String data);

    void logout();

    void exit();

    void startGameCenter(String data);

    void submitExtraData(TWUserExtraData extraData);

    boolean isSupportMethod(String methodName);

    boolean showAccountCenter();

    void realNameRegister();

    void queryAntiAddiction();

    void switchLogin();

    void postGiftCode(String code);

    void showAgreementDialog();
}
