package com.eltator.gamesdk.net.service;

/**
 * 固定地址：协议页与旧版（do=）接口
 */
public class BaseService {

    /** 用户协议与隐私政策页 */
    public static String XIEYIHTML = "https://api.gamesdk.example/xieyi.html";

    /** 旧版账号、支付等接口 */
    public static final String BASE_URL = "https://api.gamesdk.example/sdk.php";

    /** 旧版公告、礼包等接口 */
    public static final String DATAS_URL = "https://api.gamesdk.example/datas.php";

    /** 错误日志上报 */
    public static final String ERROR_LOG_URL = "https://apisdk.example/log/sdkErrorLog.php";
}
