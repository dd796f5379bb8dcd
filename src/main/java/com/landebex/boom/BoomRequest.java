/*
 * Pluggable request contract that sends JSON to a base URL and path and answers through a response
 * or error callback.
 */
package com.landebex.boom;

import org.json.JSONObject;

public interface BoomRequest {
    void onRequest(String baseUrl, String url, JSONObject jsonObject, BoomRequestCallBack callBack);
    interface BoomRequestCallBack {

        void onResponse(JSONObject jsonObject);

        void onError(int code, String message);
    }
}
