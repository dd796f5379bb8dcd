package com.landebex.boomextension;

import android.app.Application;

import com.landebex.boom.BoomRequest;
import com.landebex.util.Logger;

import org.json.JSONObject;

/**
 * 给 Boom 的每个请求加上 SDK 参数和包名，再交给实际的请求实现
 */
public class BoomAdapter implements BoomRequest {
    private final Application application;
    private final BoomRequest request;
    private final SDKParam sdkParam;

    public BoomAdapter(Application application, BoomRequest request, SDKParam sdkParam) {
        this.application = application;
        this.request = request;
        this.sdkParam = sdkParam;
    }

    @Override
    public void onRequest(String baseUrl, String url, JSONObject jsonObject, BoomRequestCallBack callBack) {
        try {
            sdkParam.putTo(jsonObject);
            jsonObject.put("package_name", application.getPackageName());
        } catch (Exception e) {
            Logger.e("BoomAdapter " + e.getMessage());
        }
        request.onRequest(baseUrl, url, jsonObject, callBack);
    }
}
