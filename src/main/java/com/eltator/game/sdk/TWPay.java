/*
 * Payment plugin contract: start a payment and say whether an optional method is supported.
 */
package com.eltator.game.sdk;

/**
 * 渠道支付插件（插件类型 2）
 */
public interface TWPay {

    void pay(TWPayParams params);

    boolean isSupportMethod(String methodName);
}
