/*
 * Single-method callback, with no arguments, for a successful QR scan login.
 */
package com.eltator.gamesdk.zxing;

/**
 * 扫码登录成功回调
 */
public interface IQRScanLoginSuccessListener {
    void onQRLoginSuccess();
}
