package com.eltator.logreport.action;

public class ReportAction {
    public static final String SDK_FLAG_FIRST_START = "SDK_FLAG_FIRST_START";//firstStart
    public static final String SDK_HEARD = "SDK_HEARD";//heard
    public static final String SDK_SESSION = "SDK_SESSION";//session
    public static final String SDK_PURCHASE = "SDK_PURCHASE";//purchase
    public static final String SDK_PURCHASE_ID = "SDK_PURCHASE_ID";//purchaseId
    public static final String SDK_PURCHASE_EXT_ORDER_ID = "ornum";//Extend orderId
    public static final String SDK_PURCHASE_EXT_PAY_TYPE = "gameroleid";//Extend payType
    public static final String SDK_FIRST_START = "9";
    public static final String SDK_START = "10";
    public static final String SDK_VIEW_PURCHASE_OPEN = "12";
    public static final String SDK_ACTION_PURCHASE_TYPE = "13";

    public static final String SDK_VIEW_OPEN_REGISTER = "20";
    public static final String SDK_VIEW_OPEN_LOGIN = "30";
    public static final String SDK_VIEW_CLOSE_LOGIN = "40";
    public static final String SDK_ACTION_CLICK_RANDOM_ACCOUNT = "50";
    public static final String SDK_ACTION_CLICK_REGISTER = "60";
    public static final String SDK_ACTION_CLICK_LOGIN_PHONE = "70";
    public static final String SDK_ACTION_CLICK_GET_AUTH_CODE = "80";
    public static final String SDK_ACTION_CLICK_LOGIN = "90";
    public static final String SDK_ACTION_CLICK_HAS_ACCOUNT = "100";
    public static final String SDK_ACTION_CLICK_FORGET_PASSWORD = "110";
    public static final String SDK_ACTION_CLICK_OK_FORGET_PASSWORD = "120";
    public static final String SDK_VIEW_OPEN_MANDATORY_REALNAME = "130";
    public static final String SDK_VIEW_OPEN_MANDATORY_BIND_PHONE = "140";//强制绑定手机号
    public static final String SDK_ACTION_CLICK_FLOAT = "150";
    public static final String SDK_VIEW_OPEN_INFO_DIALOG = "160";
    public static final String SDK_ACTION_CLICK_RECHARGE_RECORD = "170";
    public static final String SDK_VIEW_OPEN_RECHARGE_RECORD = "180";
    public static final String SDK_ACTION_CLICK_CENTER_ACCOUNT = "190";//切换账号
    public static final String SDK_VIEW_OPEN_ACCOUNT = "200";
    public static final String SDK_ACTION_CLICK_ACCOUNT_UPGRADE = "210";//sdk点击账号升级
    public static final String SDK_VIEW_OPEN_GUIDE_BIND_PHONE_FROM_ACCOUNT_UPGRADE = "220";//账号升级弹出绑定手机弹窗
    public static final String SDK_VIEW_OPEN_ACCOUNT_UPGRADE = "230";
    public static final String SDK_ACTION_CLICK_ACCOUNT_UPGRADE_GET_AUTH_CODE = "240";//账号升级绑定手机获取验证码
    public static final String SDK_ACTION_CLICK_ACCOUNT_UPGRADE_UPGRADE_ACCOUNT = "250";//账号升级绑定手机升级账号
    public static final String SDK_ACTION_CLICK_MODITY_PASSWORD = "260";//sdk点击修该密码
    public static final String SDK_VIEW_OPEN_GUIDE_BIND_PHONE_FROM_MODITY_PASSWORD = "270";//修改密码弹出绑定手机弹窗
    public static final String SDK_VIEW_OPEN_MODITY_PASSWORD = "280";
    public static final String SDK_ACTION_CLICK_OK_MODITY_PASSWORD = "290";
    public static final String SDK_ACTION_CLICK_BIND_PHONE = "300";//sdk点击绑定手机
    public static final String SDK_VIEW_OPEN_BIND_PHONE = "310";//sdk弹出绑定手机弹窗
    public static final String SDK_ACTION_CLICK_BIND_PHONE_GET_AUTH_CODE = "320";//绑定手机获取验证码
    public static final String SDK_ACTION_CLICK_BIND_PHONE_BINDING = "330";//绑定手机点击绑定
    public static final String SDK_ACTION_CLICK_REALNAME = "340";//sdk点击实名认证
    public static final String SDK_VIEW_OPEN_REALNAME = "350";//sdk弹出实名认证
    public static final String SDK_ACTION_CLICK_OK_REALNAME = "360";//sdk点击提交实名认证
    public static final String SDK_ACTION_CLICK_LOGOUT = "370";//sdk点击退出账号
    public static final String SDK_ACTION_CLICK_OFFICIAL_WEBSITE = "380";//sdk点击官网公告
    public static final String SDK_VIEW_OPEN_OFFICIAL_WEBSITE = "390";//sdk弹出官网公告
    public static final String SDK_ACTION_CLICK_GIFT_BAG = "400";//点击礼包
    public static final String SDK_VIEW_OPEN_GIFT_BAG = "410";//弹出礼包
    public static final String SDK_ACTION_CLICK_GIFT_BAG_DETAIL = "420";//点击礼包详情
    public static final String SDK_ACTION_CLICK_GIFT_BAG_GET = "430";//点击礼包领取
    public static final String SDK_ACTION_CLICK_GIFT_BAG_SAVE = "440";//点击礼包保存
    public static final String SDK_VIEW_OPEN_GIFT_BAG_SAVE = "450";//弹出礼包保存
    public static final String SDK_ACTION_CLICK_ANNOUNCEMENT = "460";//点击公告
    public static final String SDK_ACTION_CLICK_ANNOUNCEMENT_NEW_NEWS = "470";//点击最新资讯
    public static final String SDK_VIEW_OPEN_ANNOUNCEMENT_NEW_NEWS = "480";//弹出最新资讯
    public static final String SDK_ACTION_CLICK_ANNOUNCEMENT_HISTORY_NEWS = "490";//点击历史资讯
    public static final String SDK_VIEW_OPEN_ANNOUNCEMENT_HISTORY_NEWS = "500";//弹出历史资讯
    public static final String SDK_ACTION_CLICK_GAME_HUB = "510";//点击游戏论坛
    public static final String SDK_VIEW_OPEN_GAME_HUB = "520";//弹出游戏论坛
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE = "530";//点击客户服务
    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE = "540";//弹出客户服务
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_CALL_PHONE = "550";//点击客户服务电话联系
    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE_CALL_PHONE = "560";//弹出客户服务电话联系
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_ADD_QQ = "570";//电击客户服务QQ联系
    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE_ADD_QQ = "580";//弹出客户服务QQ联系
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_ADD_QQ_GROUP = "590";//电击客户服务QQ群联系
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_ONLINE = "610";//电击客户服务在线客服
    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE_ONLINE = "620";//弹出客户服务在线客服
    public static final String SDK_ACTION_CLICK_EXIT_SDK = "630";//点击退出SDK
    public static final String SDK_VIEW_OPEN_EXIT_SDK = "640";//弹出退出SDK
    public static final String SDK_ACTION_CLICK_EXIT_SDK_CANCEL = "650";//点击取消退出SDK
    public static final String SDK_ACTION_CLICK_EXIT_SDK_OK = "660";//点击确认推出SDK
    public static final String SDK_ACTION_CLICK_EXIT_SDK_CLOSE = "670";//点击关闭退出SDK

    public static final String SDK_ACTION_CLICK_VERIFY_SHOW = "680";//实名认证弹出次数

    public static final String SDK_ACTION_CLICK_VERIFY_SUCCEED = "690";//点击实名认证成功

    public static final String SDK_ACTION_CLICK_VERIFY_FAIL = "700";//点击实名认证失败

}
