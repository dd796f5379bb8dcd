package com.eltator.gamesdk.zxing;

import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.ContextHolder;
import com.eltator.gamesdk.utils.LogUtil;

/**
 * 扫码登录入口。本 SDK 不带相机扫码模块：startScan 提示玩家当前不支持扫码，不会回调成功
 */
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
