/*
 * Receives the reply text unparsed, together with the do action and the request that produced it.
 */
package com.eltator.gamesdk.net.http;

/**
 * 旧版接口的原始应答（主线程）：onSucceed(应答 JSON, do 动作, 请求)
 */
public abstract class CommomCallBack {

    public abstract void onSucceed(String result, String doAction, TwHttpRequest request);

    public abstract void onFailure(int code, String msg);
}
