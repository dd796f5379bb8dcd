/*
 * Constant keys and codes that go along with report events. Most values are decimal strings that
 * are multiples of ten from "20" to "700", plus "9", "10", "12" and "13" for start and purchase
 * codes. No two constants share a value, so each code maps back to one name. SDK_HEARD,
 * SDK_SESSION, SDK_FLAG_FIRST_START, SDK_PURCHASE and SDK_PURCHASE_ID equal their own names, while
 * SDK_PURCHASE_EXT_ORDER_ID and SDK_PURCHASE_EXT_PAY_TYPE hold the field names "ornum" and
 * "gameroleid".
 */
package com.eltator.logreport.action;

/**
 * Holds only public static final String fields set from literals, so they are compile-time
 * constants inlined into callers, and changing a value needs every caller rebuilt. Declaration
 * order does not follow numeric order: "150", "170" and "190" come after "200", and "650" after
 * "660", so look for a free code by value, not by position. No field uses "600".
 */
public class ReportAction {

    /**
     *    外部注册GAMESDK SERVICE接口
     */
    public final static String SDK_HEARD="SDK_HEARD";

    /**
     *    全局会话截取
     */
    public final static String SDK_SESSION="SDK_SESSION";

    /**
     *    游戏首次启动
     */
    public final static String SDK_FLAG_FIRST_START="SDK_FLAG_FIRST_START";

    /**
     *    游戏启动次数
     */
    public final static String SDK_START="10";

    /**
     *    游戏首次启动
     */
    public final static String SDK_FIRST_START="9";



    /******************* SDK VIEW SHOW START *************************/

    /**
     *    快速注册
     */
    public final static String SDK_VIEW_OPEN_REGISTER="20";
    /**
     *    登录显示
     */
    public final static String  SDK_VIEW_OPEN_LOGIN="30";

    /**
     *    登录关闭
     */
    public final static String  SDK_VIEW_CLOSE_LOGIN="40";

    /******************* SDK VIEW SHOW END  *************************/


    /**
     *    点击-随机账号
     */
    public final static String SDK_ACTION_CLICK_RANDOM_ACCOUNT="50";

    /**
     *    点击-登录界面的 注册
     */
    public final static String SDK_ACTION_CLICK_REGISTER="60";

    /**
     * Login-screen click code "70", between the register click "60" and the get-auth-code click
     * "80".
     */
    public static final String SDK_ACTION_CLICK_LOGIN_PHONE = "70";

    /**
     *    点击-登录界面的 获取短信验证码
     */
    public final static String SDK_ACTION_CLICK_GET_AUTH_CODE="80";

    /**
     *    点击-登录界面的 登录
     */
    public final static String SDK_ACTION_CLICK_LOGIN="90";

    /**
     *    点击-找回密码界面的 已有账号，立即登录
     */
    public final static String SDK_ACTION_CLICK_HAS_ACCOUNT="100";
    /**
     *    点击-登录界面的 找回密码
     */
    public final static String SDK_ACTION_CLICK_FORGET_PASSWORD="110";
    /**
     *    点击-找回密码界面的 确认修改
     */
    public final static String SDK_ACTION_CLICK_OK_FORGET_PASSWORD="120";

    /**
     *    实名认证前置提示框
     */
    public final static String SDK_VIEW_OPEN_MANDATORY_REALNAME="130";


    /**
     *    绑定手机前置提示框
     */
    public final static String SDK_VIEW_OPEN_MANDATORY_BIND_PHONE="140";

    /**
     *   信息窗口
     */
    public final static String SDK_VIEW_OPEN_INFO_DIALOG="160";

    /**
     *   充值记录窗口
     */
    public final static String SDK_VIEW_OPEN_RECHARGE_RECORD="180";

    /**
     *   账号中心
     */
    public final static String SDK_VIEW_OPEN_ACCOUNT="200";

    /**
     *     点击悬浮球
     */
    public final static String SDK_ACTION_CLICK_FLOAT="150";

    /**
     *     点击账号中心
     */
    public final static String SDK_ACTION_CLICK_CENTER_ACCOUNT="190";

    /**
     *     点击-账号中心的充值记录
     */
    public final static String SDK_ACTION_CLICK_RECHARGE_RECORD="170";

    /**
     *     点击-账号中心的账号升级
     */
    public final static String SDK_ACTION_CLICK_ACCOUNT_UPGRADE="210";

    /**
     *     账号升级-绑定手机引导
     */
    public final static String SDK_VIEW_OPEN_GUIDE_BIND_PHONE_FROM_ACCOUNT_UPGRADE="220";

    /**
     *     账号中心的-用户升级
     */
    public final static String SDK_VIEW_OPEN_ACCOUNT_UPGRADE="230";
    /**
     *     账号中心的-用户升级 获取验证码
     */
    public final static String SDK_ACTION_CLICK_ACCOUNT_UPGRADE_GET_AUTH_CODE="240";

    /**
     *     账号中心的-用户升级 升级
     */
    public final static String SDK_ACTION_CLICK_ACCOUNT_UPGRADE_UPGRADE_ACCOUNT="250";

    /**
     *     账号中心的-修改密码
     */
    public final static String SDK_ACTION_CLICK_MODITY_PASSWORD="260";

    /**
     *     账号中心的-修改密码-绑定手机引导
     */
    public final static String SDK_VIEW_OPEN_GUIDE_BIND_PHONE_FROM_MODITY_PASSWORD="270";

    /**
     *     账号中心的-修改密码-打开修改密码窗口
     */
    public final static String SDK_VIEW_OPEN_MODITY_PASSWORD="280";

    /**
     *     账号中心的-修改密码-OK修改密码
     */
    public final static String SDK_ACTION_CLICK_OK_MODITY_PASSWORD="290";


    /**
     *     账号中心的-绑定手机
     */
    public final static String SDK_ACTION_CLICK_BIND_PHONE="300";

    /**
     *     账号中心的-打开绑定手机
     */
    public final static String SDK_VIEW_OPEN_BIND_PHONE="310";

    /**
     *     账号中心的-绑定手机-获取验证码
     */
    public final static String SDK_ACTION_CLICK_BIND_PHONE_GET_AUTH_CODE="320";
    /**
     *     账号中心的-绑定手机-绑定
     */
    public final static String SDK_ACTION_CLICK_BIND_PHONE_BINDING="330";

    /**
     *     账号中心的-实名认证
     */
    public final static String SDK_ACTION_CLICK_REALNAME="340";
    /**
     *     账号中心的-实名认证窗口
     */
    public final static String SDK_VIEW_OPEN_REALNAME="350";
    /**
     *     账号中心的-完成实名认证
     */
    public final static String SDK_ACTION_CLICK_OK_REALNAME="360";

    /**
     *     账号中心的-注销
     */
    public final static String SDK_ACTION_CLICK_LOGOUT="370";



    /**
     *     账号中心的-官网
     */
    public final static String SDK_ACTION_CLICK_OFFICIAL_WEBSITE="380";
    /**
     *     账号中心的-打开官网
     */
    public final static String SDK_VIEW_OPEN_OFFICIAL_WEBSITE="390";

    /**
     *     账号中心的-礼包
     */
    public final static String SDK_ACTION_CLICK_GIFT_BAG="400";
    /**
     *     礼包中心的-打开礼包
     */
    public final static String SDK_VIEW_OPEN_GIFT_BAG="410";

    /**
     *     礼包中心的-礼包详情
     */
    public final static String SDK_ACTION_CLICK_GIFT_BAG_DETAIL="420";

    /**
     *     礼包中心的-领取礼包
     */
    public final static String SDK_ACTION_CLICK_GIFT_BAG_GET="430";

    /**
     *     礼包中心的-保存礼包
     */
    public final static String SDK_ACTION_CLICK_GIFT_BAG_SAVE="440";
    /**
     *     礼包中心的-打开保存的礼包
     */
    public final static String SDK_VIEW_OPEN_GIFT_BAG_SAVE="450";

    /**
     *     公告中心的-公告
     */
    public final static String SDK_ACTION_CLICK_ANNOUNCEMENT="460";

    /**
     *     公告中心的-最新消息
     */
    public final static String SDK_ACTION_CLICK_ANNOUNCEMENT_NEW_NEWS="470";
    /**
     *     公告中心的-打开最新消息公告
     */
    public final static String SDK_VIEW_OPEN_ANNOUNCEMENT_NEW_NEWS="480";

    /**
     *     公告中心的-历史公告
     */
    public final static String SDK_ACTION_CLICK_ANNOUNCEMENT_HISTORY_NEWS="490";
    /**
     *     公告中心的-打开历史公告
     */
    public final static String SDK_VIEW_OPEN_ANNOUNCEMENT_HISTORY_NEWS="500";


    /**
     *     点击社区
     */
    public final static String SDK_ACTION_CLICK_GAME_HUB="510";
    /**
     *     打开社区
     */
    public final static String SDK_VIEW_OPEN_GAME_HUB="520";

    /**
     *     点击客服中心
     */
    public final static String SDK_ACTION_CLICK_CUSTOMER_SERVICE="530";
    /**
     *     打开客服中心
     */
    public final static String SDK_VIEW_OPEN_CUSTOMER_SERVICE="540";

    /**
     *     客服中心的-拨打客服电话
     */
    public final static String SDK_ACTION_CLICK_CUSTOMER_SERVICE_CALL_PHONE="550";
    /**
     *     客服中心的-拨打客服电话界面
     */
    public final static String SDK_VIEW_OPEN_CUSTOMER_SERVICE_CALL_PHONE="560";

    /**
     *     客服中心的-添加客服QQ
     */
    public final static String SDK_ACTION_CLICK_CUSTOMER_SERVICE_ADD_QQ="570";
    /**
     *     客服中心的-添加客服QQ界面
     */
    public final static String SDK_VIEW_OPEN_CUSTOMER_SERVICE_ADD_QQ="580";


    /**
     *     客服中心的-添加客服QQ群组
     */
    public final static String SDK_ACTION_CLICK_CUSTOMER_SERVICE_ADD_QQ_GROUP="590";

    /**
     *     客服中心的-在线客服
     */
    public final static String SDK_ACTION_CLICK_CUSTOMER_SERVICE_ONLINE="610";
    /**
     *     客服中心的-在线客服界面
     */
    public final static String SDK_VIEW_OPEN_CUSTOMER_SERVICE_ONLINE="620";


    /**
     *     点击退出SDK
     */
    public final static String SDK_ACTION_CLICK_EXIT_SDK="630";

    /**
     *     退出SDK提示
     */
    public final static String SDK_VIEW_OPEN_EXIT_SDK="640";


    /**
     *     点击退出SDK确认
     */
    public final static String SDK_ACTION_CLICK_EXIT_SDK_OK="660";


    /**
     *     点击退出SDK取消
     */
    public final static String SDK_ACTION_CLICK_EXIT_SDK_CANCEL="650";

    /**
     *     点击退出SDK 关闭
     */
    public final static String SDK_ACTION_CLICK_EXIT_SDK_CLOSE="670";


    /**
     *     系统公用实名认证窗口显示
     */
    public final static String SDK_ACTION_CLICK_VERIFY_SHOW="680";

    /**
     *     系统公用实名认证窗口-实名认证成功
     */
    public final static String SDK_ACTION_CLICK_VERIFY_SUCCEED="690";
    /**
     *     系统公用实名认证窗口-实名认证失败
     */
    public final static String SDK_ACTION_CLICK_VERIFY_FAIL="700";


    /**
     *     支付类型
     */
    public final static String SDK_ACTION_PURCHASE_TYPE="13";
    /**
     *     支付界面–支付发起
     */
    public final static String SDK_VIEW_PURCHASE_OPEN="12";

    /**
     *     支付回调
     */
    public final static String SDK_PURCHASE="SDK_PURCHASE";


    /**
     *     支付回调-order_id
     */
    public final static String SDK_PURCHASE_ID="SDK_PURCHASE_ID";

    /**
     *     支付回调–订单号字段
     */
    public final static String SDK_PURCHASE_EXT_ORDER_ID="ornum";

    /**
     *     支付回调–扩展字段
     */
    public final static String SDK_PURCHASE_EXT_PAY_TYPE="gameroleid";

}
