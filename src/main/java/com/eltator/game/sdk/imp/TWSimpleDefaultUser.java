/*
 * A do-nothing user implementation that EltatorUser installs when no user plugin is registered.
 * Every action method returns without effect, while isSupportMethod and showAccountCenter both
 * return true.
 */
package com.eltator.game.sdk.imp;

import com.eltator.game.sdk.TWUser;
import com.eltator.game.sdk.TWUserExtraData;

@Deprecated
public class TWSimpleDefaultUser implements TWUser {

    @Override
    public void login() {
    }

    @Override
    public void loginCustom(String data) {
    }

    @Override
    public void logout() {
    }

    @Override
    public void exit() {
    }

    @Override
    public void startGameCenter(String data) {
    }

    @Override
    public void submitExtraData(TWUserExtraData extraData) {
    }

    @Override
    public boolean isSupportMethod(String name) {
        // Returns true for any name, including null, so callers that check support go on to call
        // methods here that do nothing.
        return true;
    }

    @Override
    public boolean showAccountCenter() {
        return true;
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void postGiftCode(String s) {
    }

    @Override
    public void showAgreementDialog() {
    }
}
