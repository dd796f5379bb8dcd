/*
 * Process-wide singleton that creates request builders and supplies what they share. It holds the
 * common parameters from two listeners (V2 and old do= style), a trace id fixed for the instance,
 * and the listener that RequestCall notifies when a V2 reply carries a nonzero errorCode. Builders
 * copy the common parameters when build() runs, so the listeners must be set before requests are
 * built.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.net.service.BaseService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 网络请求入口：V2 加密接口（postV2）与旧版 do= 接口（postBASE_URL / postDATAS_URL / post）
 */
public class TwHttpUtils {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile TwHttpUtils instance;

    // 一次启动一个，串起本次启动的所有请求
    private final String traceId = UUID.randomUUID().toString().replace("-", "");
    private OnCommonParamsListener onCommonParamsListener;
    private OnCommonParamsListener onOldCommonParamsListener;
    private OnBusinessErrorCodeListener onBusinessErrorCodeListener;

    public static TwHttpUtils getInstance() {
        if (instance == null) {
            synchronized (TwHttpUtils.class) {
                if (instance == null) {
                    instance = new TwHttpUtils();
                }
            }
        }
        return instance;
    }

    /** 同意隐私协议后的请求，带设备参数 */
    public PostFormV2Builder postV2() {
        return postV2(true);
    }

    /**
     * isOpen is handed unchanged to the common-parameter listener when build() runs.
     */
    public PostFormV2Builder postV2(boolean isOpen) {
        return new PostFormV2Builder(isOpen);
    }

    public PostFormBuilder postBASE_URL() {
        return new PostFormBuilder().url(BaseService.BASE_URL);
    }

    public PostFormBuilder postDATAS_URL() {
        return new PostFormBuilder().url(BaseService.DATAS_URL);
    }

    /**
     * The url is left unset, so the caller must call url() before build().
     */
    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** V2 公共参数（给网页 JS 用） */
    public Map<String, String> getCommonParams() {
        return getCommonParams(true);
    }

    Map<String, String> getCommonParams(boolean isOpen) {
        // With no listener, or with a listener that returns null, an empty map is used, and
        // requests then carry only business parameters.
        Map<String, String> map = onCommonParamsListener == null ? null : onCommonParamsListener.getCommonParams(isOpen);
        return map == null ? new HashMap<String, String>() : map;
    }

    Map<String, String> getOldCommonParams() {
        // The old-style listener is always called with isOpen set to true.
        Map<String, String> map = onOldCommonParamsListener == null ? null : onOldCommonParamsListener.getCommonParams(true);
        return map == null ? new HashMap<String, String>() : map;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setOnCommonParamsListener(OnCommonParamsListener listener) {
        onCommonParamsListener = listener;
    }

    public void setOnOldCommonParamsListener(OnCommonParamsListener listener) {
        onOldCommonParamsListener = listener;
    }

    public void setOnBusinessErrorCodeListener(OnBusinessErrorCodeListener listener) {
        onBusinessErrorCodeListener = listener;
    }

    void noticeBusinessErrorCode(int code, String msg) {
        // Does nothing when no listener has been set.
        if (onBusinessErrorCodeListener != null) {
            onBusinessErrorCodeListener.onErrorCodeNotice(code, msg);
        }
    }

    public interface OnCommonParamsListener {
        Map<String, String> getCommonParams(boolean isOpen);
    }

    /** V2 接口 errorCode 非 0 时通知，如 30060009 登录态失效 */
    public interface OnBusinessErrorCodeListener {
        void onErrorCodeNotice(int code, String msg);
    }
}
