/*
 * Sends a Boom request as a POST whose body is the JSON text, then turns the reply text back into
 * a JSONObject for the caller's callback. A reply that does not parse and a transport failure both
 * end in callBack.onError.
 */
package com.eltator.core;

import com.eltator.gamesdk.okhttp3.EltatorCallBack;
import com.eltator.gamesdk.okhttp3.OkHttpManger;
import com.eltator.gamesdk.utils.LogUtil;
import com.landebex.boom.BoomRequest;

import org.json.JSONObject;

/**
 * Boom 的网络请求：JSON 文本经 OkHttpManger 发出，应答按 JSON 交回
 */
public class HttpBoomRequest implements BoomRequest {

    @Override
    public void onRequest(String baseUrl, String url, JSONObject jsonObject, final BoomRequestCallBack callBack) {
        // jsonObject must not be null because its text is the body. The URL is plain
        // concatenation, so any separator must already be in baseUrl or url.
        OkHttpManger.getInstance().postAsynBackString(baseUrl + url, OkHttpManger.PostMethod, jsonObject.toString(), new EltatorCallBack() {
            @Override
            public void onResponse(String result) {
                JSONObject json;
                try {
                    json = new JSONObject(result);
                } catch (Exception e) {
                    callBack.onError(303, "bad json: " + result);
                    return;
                }
                // The callback is called outside the try, so an exception thrown inside the
                // caller's onResponse is not reported as a 303 error.
                callBack.onResponse(json);
            }

            @Override
            public void onFail(Exception e) {
                // 由 onFail(e, errorCode) 处理
            }

            @Override
            public void onFail(Exception e, int errorCode) {
                LogUtil.e("boom request fail " + errorCode + "," + e.getMessage());
                callBack.onError(errorCode, e.getMessage());
            }

            @Override
            public void onFailShowOnUi(Exception e, int errorCode) {
                // 上报请求不提示界面
            }
        });
    }
}
