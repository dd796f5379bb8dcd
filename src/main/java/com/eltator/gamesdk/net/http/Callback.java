/*
 * Typed callback for old do= requests: RequestCall parses replies into clazz, and on every failure
 * calls onError first and then onErrorData, whose default only logs.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.utils.LogUtil;

/**
 * 旧版接口回调（主线程）：ret == 1 时 onNext，否则 onError(ret, msg)；网络失败时 onError(状态码, 信息)
 */
public abstract class Callback<T> {

    final Class<T> clazz;

    public Callback(Class<T> clazz) {
        this.clazz = clazz;
    }

    protected abstract void onNext(T response);

    protected abstract void onError(int code, String msg);

    /** 失败的详情（请求地址与参数），用于错误上报 */
    public void onErrorData(int code, String msg, String url, String params) {
        LogUtil.e("request failed: " + code + " " + msg + "\nurl = " + url);
    }
}
