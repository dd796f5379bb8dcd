/*
 * Typed V2 callback: RequestCall hands clazz to Gson to parse the reply, and onError also receives
 * the url and the encoded form string.
 */
package com.eltator.gamesdk.net.http;

/**
 * V2 接口回调（主线程）：onNext 收到任何 errorCode 的应答，onError 为网络或解析失败
 */
public abstract class BaseCallback<T> {

    final Class<T> clazz;

    public BaseCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    public abstract void onNext(T response);

    public abstract void onError(int code, String msg, String url, String params);
}
