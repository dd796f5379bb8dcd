package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.utils.LogUtil;

/**
 * 只关心成功的旧版接口回调
 */
public abstract class CallBackAdapter<T> extends Callback<T> {

    public CallBackAdapter(Class<T> clazz) {
        super(clazz);
    }

    /**
     * Errors are only logged, so subclasses need to handle success alone.
     */
    @Override
    protected void onError(int code, String msg) {
        LogUtil.e("onError: " + code + " " + msg);
    }
}
