/*
 * Holds one form request's final url, merged parameters, encryption flag and do action;
 * RequestCall reads these and passes getParameters() to the OkHttp managers.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.utils.LogUtil;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 一次表单请求的内容：地址、参数、是否加密
 */
public class TwHttpRequest {

    private final String url;
    private final Map<String, String> params;
    private final boolean encrypt;
    private final String doAction;

    TwHttpRequest(String url, Map<String, String> params, boolean encrypt, String doAction) {
        this.url = url;
        this.params = params;
        this.encrypt = encrypt;
        this.doAction = doAction;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public String getDoAction() {
        return doAction;
    }

    /** 表单原串 k=v&k=v */
    public String getParameters() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value is sent as an empty string rather than the text "null".
                String value = entry.getValue() == null ? "" : entry.getValue();
                // Keys and values are URL-encoded as UTF-8; for example, key "a b" with value
                // "x&y" becomes "a+b=x%26y".
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (Exception e) {
            // If encoding throws, the pairs built so far are still returned.
            LogUtil.e(e.getMessage());
        }
        return sb.toString();
    }
}
