/*
 * Builds a V2 form request. build() starts from the common parameters chosen by isOpen, lays the
 * business parameters over them and wraps the result in a RequestCall with no do action, encrypted
 * only after setEncrypt(true).
 */
package com.eltator.gamesdk.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * V2 接口的表单请求：公共参数 + 业务参数，setEncrypt(true) 走加密通道
 */
public class PostFormV2Builder {

    /**
     * isOpen is forwarded to the common-parameter listener; postV2() passes true.
     */
    private final boolean isOpen;
    private final Map<String, String> params = new LinkedHashMap<>();
    private String url;
    private boolean encrypt;

    PostFormV2Builder(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public PostFormV2Builder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormV2Builder setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        return this;
    }

    public PostFormV2Builder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public RequestCall build() {
        Map<String, String> all = new LinkedHashMap<>(TwHttpUtils.getInstance().getCommonParams(isOpen));
        // Business keys replace common keys that have the same name.
        all.putAll(params);
        return new RequestCall(new TwHttpRequest(url, all, encrypt, null));
    }
}
