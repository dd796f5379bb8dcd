/*
 * Collects a url, a do action, business parameters and an optional progress dialog. build() merges
 * these with the old common parameters into an unencrypted TwHttpRequest and wraps it in a
 * RequestCall.
 */
package com.eltator.gamesdk.net.http;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 旧版接口的表单请求：url?do=动作，旧公共参数（带 sign）+ 业务参数，不加密
 */
public class PostFormBuilder {

    /**
     * A LinkedHashMap keeps insertion order, so the form string lists parameters in the order they
     * were added.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private String url;
    private String doAction;
    private Activity activity;
    private String dialogMsg;

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addDo(String doAction) {
        this.doAction = doAction;
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostFormBuilder isShowprogressDia(boolean show, Activity activity) {
        return isShowprogressDia(show, activity, "加载中...");
    }

    /** 请求期间显示进度框 */
    public PostFormBuilder isShowprogressDia(boolean show, Activity activity, String msg) {
        // Passing show=false clears any activity set earlier, so no dialog appears.
        this.activity = show ? activity : null;
        this.dialogMsg = msg;
        return this;
    }

    public RequestCall build() {
        // Common parameters go in first and business parameters are put after them, so a business
        // key with the same name replaces the common value.
        Map<String, String> all = new LinkedHashMap<>(TwHttpUtils.getInstance().getOldCommonParams());
        all.putAll(params);
        String fullUrl = url;
        if (doAction != null) {
            // For example, url "a/b" with do "login" gives "a/b?do=login", and "a/b?x=1" gives
            // "a/b?x=1&do=login".
            fullUrl = url + (url.contains("?") ? "&" : "?") + "do=" + doAction;
        }
        RequestCall call = new RequestCall(new TwHttpRequest(fullUrl, all, false, doAction));
        call.setProgress(activity, dialogMsg);
        return call;
    }
}
