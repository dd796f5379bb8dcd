/*
 * Stand-in for the camera QR-scan module of the scan login (a device feature, not rebuilt here): startScan tells the
 * player that scan login is not supported and never calls the listener back.
 */
package com.eltator.gamesdk.zxing;

import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.ContextHolder;
import com.eltator.gamesdk.utils.LogUtil;

public class ZxingManager {
    private static final ZxingManager INSTANCE = new ZxingManager();

    private ZxingManager() {
    }

    public static ZxingManager getInstance() {
        return INSTANCE;
    }

    public void startScan(IQRScanLoginSuccessListener listener) {
        LogUtil.e("ZxingManager: no scan module in this build");
        ToastUtils.toastShow(ContextHolder.getContext(), "当前版本不支持扫码登录");
    }
}
