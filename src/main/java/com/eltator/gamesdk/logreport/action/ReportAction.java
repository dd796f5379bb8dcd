/*
 * Holds the string constants of the report module. It has four keys whose values match their own
 * names, two short field-name strings, and a first-start flag. The rest are decimal codes, written
 * as strings, for SDK views opened, buttons clicked, first start and start. The class has no
 * methods, so all of its behaviour lies in these fixed values.
 */
package com.eltator.gamesdk.logreport.action;

/**
 * @Description: Report Action
 */
public class ReportAction {
    /**
     * All fields here are compile-time constants, so javac copies each value into every class that
     * uses it; changing a value means recompiling those classes, not just this one.
     */
    public static final String SDK_HEARD = "SDK_HEARD";
    public static final String SDK_SESSION = "SDK_SESSION";
    public static final String SDK_PURCHASE = "SDK_PURCHASE";
    public static final String SDK_PURCHASE_ID = "SDK_PURCHASE_ID";

    /**
     * These two values do not spell out their constant names, and code that reads them sees only
     * the value string, so a rename of the constant changes nothing at runtime while a change of
     * value does.
     */
    public static final String SDK_PURCHASE_EXT_ORDER_ID = "ornum";
    public static final String SDK_PURCHASE_EXT_PAY_TYPE = "gameroleid";
    /**
     * A purchase code kept beside the purchase keys instead of in the numbered list below; as a
     * number it falls between 12 (SDK_VIEW_PURCHASE_OPEN) and 20.
     */
    public static final String SDK_ACTION_PURCHASE_TYPE = "13";

    /**
     * The value is its own name, unlike SDK_FIRST_START near the end, which is the code "9"; the
     * two are different strings and do not match each other.
     */
    public static final String SDK_FLAG_FIRST_START = "SDK_FLAG_FIRST_START";

    /**sdk view open*/
    public static final String SDK_VIEW_PURCHASE_OPEN = "12";
    /**sdk open*/
    public static final String SDK_VIEW_OPEN_REGISTER = "20";
    /**
     * Codes from here on mostly rise in steps of ten: 20, 30 and 40 cover register view open,
     * login view open and login view close.
     */
    public static final String SDK_VIEW_OPEN_LOGIN = "30";
    public static final String SDK_VIEW_CLOSE_LOGIN = "40";

    /**用户登录*/
    public static final String SDK_ACTION_CLICK_RANDOM_ACCOUNT = "50";
    /**
     * Codes are decimal strings, not ints, so they must be compared with String.equals, and a
     * plain string sort puts "100" before "20".
     */
    public static final String SDK_ACTION_CLICK_REGISTER = "60";
    public static final String SDK_ACTION_CLICK_LOGIN_PHONE = "70";
    public static final String SDK_ACTION_CLICK_GET_AUTH_CODE = "80";
    public static final String SDK_ACTION_CLICK_LOGIN = "90";
    public static final String SDK_ACTION_CLICK_HAS_ACCOUNT = "100";
    public static final String SDK_ACTION_CLICK_FORGET_PASSWORD = "110";
    public static final String SDK_ACTION_CLICK_OK_FORGET_PASSWORD = "120";
    /**
     * The two mandatory views take 130 and 140, right after the last login-flow click code 120.
     */
    public static final String SDK_VIEW_OPEN_MANDATORY_REALNAME = "130";
    public static final String SDK_VIEW_OPEN_MANDATORY_BIND_PHONE = "140";

    /**浮标入口点击*/
    public static final String SDK_ACTION_CLICK_FLOAT = "150";
    public static final String SDK_VIEW_OPEN_INFO_DIALOG = "160";
    public static final String SDK_ACTION_CLICK_RECHARGE_RECORD = "170";
    public static final String SDK_VIEW_OPEN_RECHARGE_RECORD = "180";
    /**用户中心*/
    public static final String SDK_ACTION_CLICK_CENTER_ACCOUNT = "190";
    public static final String SDK_VIEW_OPEN_ACCOUNT = "200";
    public static final String SDK_ACTION_CLICK_ACCOUNT_UPGRADE = "210";
    /**
     * 230 is listed before 220 here; the value, not the place in the file, tells the two events
     * apart.
     */
    public static final String SDK_VIEW_OPEN_ACCOUNT_UPGRADE = "230";
    public static final String SDK_VIEW_OPEN_GUIDE_BIND_PHONE_FROM_ACCOUNT_UPGRADE = "220";
    public static final String SDK_ACTION_CLICK_ACCOUNT_UPGRADE_GET_AUTH_CODE = "240";
    public static final String SDK_ACTION_CLICK_ACCOUNT_UPGRADE_UPGRADE_ACCOUNT = "250";
    public static final String SDK_ACTION_CLICK_MODITY_PASSWORD = "260";
    public static final String SDK_VIEW_OPEN_GUIDE_BIND_PHONE_FROM_MODITY_PASSWORD = "270";
    public static final String SDK_VIEW_OPEN_MODITY_PASSWORD = "280";
    public static final String SDK_ACTION_CLICK_OK_MODITY_PASSWORD = "290";

    public static final String SDK_ACTION_CLICK_BIND_PHONE = "300";
    public static final String SDK_VIEW_OPEN_BIND_PHONE = "310";
    public static final String SDK_ACTION_CLICK_BIND_PHONE_GET_AUTH_CODE = "320";
    public static final String SDK_ACTION_CLICK_BIND_PHONE_BINDING = "330";

    public static final String SDK_ACTION_CLICK_REALNAME = "340";
    public static final String SDK_VIEW_OPEN_REALNAME = "350";
    public static final String SDK_ACTION_CLICK_OK_REALNAME = "360";

    public static final String SDK_ACTION_CLICK_LOGOUT = "370";
    public static final String SDK_ACTION_CLICK_OFFICIAL_WEBSITE = "380";
    public static final String SDK_VIEW_OPEN_OFFICIAL_WEBSITE = "390";
    public static final String SDK_ACTION_CLICK_GIFT_BAG = "400";
    public static final String SDK_VIEW_OPEN_GIFT_BAG = "410";
    public static final String SDK_ACTION_CLICK_GIFT_BAG_DETAIL = "420";
    public static final String SDK_ACTION_CLICK_GIFT_BAG_GET = "430";
    public static final String SDK_ACTION_CLICK_GIFT_BAG_SAVE = "440";
    public static final String SDK_VIEW_OPEN_GIFT_BAG_SAVE = "450";
    public static final String SDK_ACTION_CLICK_ANNOUNCEMENT = "460";

    public static final String SDK_ACTION_CLICK_ANNOUNCEMENT_NEW_NEWS = "470";
    public static final String SDK_VIEW_OPEN_ANNOUNCEMENT_NEW_NEWS = "480";
    public static final String SDK_ACTION_CLICK_ANNOUNCEMENT_HISTORY_NEWS = "490";
    public static final String SDK_VIEW_OPEN_ANNOUNCEMENT_HISTORY_NEWS = "500";
    public static final String SDK_ACTION_CLICK_GAME_HUB = "510";
    public static final String SDK_VIEW_OPEN_GAME_HUB = "520";
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE = "530";
    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE = "540";
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_CALL_PHONE = "550";
    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE_CALL_PHONE = "560";
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_ADD_QQ = "570";
    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE_ADD_QQ = "580";
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_ADD_QQ_GROUP = "590";
    /**
     * The codes jump from 590 to 610, so no constant in this class has the value "600".
     */
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_ONLINE = "610";
    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE_ONLINE = "620";
    public static final String SDK_ACTION_CLICK_EXIT_SDK = "630";
    public static final String SDK_VIEW_OPEN_EXIT_SDK = "640";
    public static final String SDK_ACTION_CLICK_EXIT_SDK_CANCEL = "650";
    public static final String SDK_ACTION_CLICK_EXIT_SDK_OK = "660";
    public static final String SDK_ACTION_CLICK_EXIT_SDK_CLOSE = "670";
    /**
     * The three verify codes 680, 690 and 700 close the numbered list, which ends here before the
     * start codes 9 and 10.
     */
    public static final String SDK_ACTION_CLICK_VERIFY_SHOW = "680";
    public static final String SDK_ACTION_CLICK_VERIFY_SUCCEED = "690";
    public static final String SDK_ACTION_CLICK_VERIFY_FAIL = "700";

    /**首次启动*/
    public static final String SDK_FIRST_START = "9";
    /**SDK 启动*/
    public static final String SDK_START = "10";


}
