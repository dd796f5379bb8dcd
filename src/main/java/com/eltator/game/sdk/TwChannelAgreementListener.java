/*
 * It has one method, so a lambda or method reference can implement it.
 */
package com.eltator.game.sdk;

/**
 * 渠道协议插件：用户同意渠道协议后回调
 */
public interface TwChannelAgreementListener {

    void onChannelAgreementAccept();
}
