/*
 * Sends crash and error reports to the error log endpoint and a click statistic to the base URL,
 * through one lazily created shared instance. syncUpErrorToServer builds its request with
 * TwHttpUtils but runs it itself through OkHttpManger, blocking the caller and returning the HTTP
 * status. The other two methods build a request and call execute, returning nothing.
 */
package com.eltator.gamesdk.net.service;

import com.eltator.gamesdk.net.http.TwHttpRequest;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.okhttp3.OkHttpManger;
import com.eltator.gamesdk.utils.LogUtil;

import okhttp3.Response;

/**
 * 系统上报：崩溃日志、错误信息、深链点击
 */
public class SystemService {

    /**
     * volatile is required for the double-checked locking below, so no thread can see a reference
     * to a partly constructed instance.
     */
    private static volatile SystemService instance;

    public static SystemService getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed it from creating two instances.
        if (instance == null) {
            synchronized (SystemService.class) {
                if (instance == null) {
                    instance = new SystemService();
                }
            }
        }
        return instance;
    }

    /** 同步上传崩溃日志（type=3），返回 HTTP 状态码，200 为成功 */
    public int syncUpErrorToServer(String tag, String report) throws Exception {
        LogUtil.i(tag + " upload crash report");
        TwHttpRequest request = TwHttpUtils.getInstance().post().url(BaseService.ERROR_LOG_URL)
                .addParams("msg", report)
                .addParams("type", "3")
                .addParams("error_time", System.currentTimeMillis() + "")
                .build().getTwHttpRequest();
        OkHttpManger manger = OkHttpManger.getInstance();
        // addRequestId alters the URL before the synchronous execute; any exception from execute
        // propagates to the caller.
        Response response = manger.execute(manger.addRequestId(request.getUrl()), OkHttpManger.PostMethod, request.getParameters());
        int code = response.code();
        // Only the status code is needed, so it is read first and the response is closed to
        // release its connection.
        response.close();
        return code;
    }

    /** 错误信息上报（type 1 登录错误等），json: {ret, msg, url, parameters} */
    public void upInfoToServer(int type, String json) {
        TwHttpUtils.getInstance().post().url(BaseService.ERROR_LOG_URL)
                .addParams("msg", json)
                .addParams("type", type + "")
                .addParams("error_time", System.currentTimeMillis() + "")
                .build().execute();
    }

    /** 深链悬浮窗点击统计 */
    public void zhtUpdate(String agentId, String siteId, String appId) {
        // siteId is sent under the parameter name placeid and appId under appid.
        TwHttpUtils.getInstance().postBASE_URL().addDo("zhtUpdate")
                .addParams("agent_id", agentId)
                .addParams("placeid", siteId)
                .addParams("appid", appId)
                .build().execute();
    }
}
