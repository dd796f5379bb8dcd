/*
 * Connects a game's Activity to the login, payment, agreement and lifecycle services, choosing at
 * each step between the own-platform plugin (SDKPlugin) and the channel plugins (EltatorUser,
 * EltatorPay) according to isEltator and the server-supplied login and pay platform flags. Startup
 * is staged: showAgreement creates the view model, fills the TwBaseInfo globals and requests a
 * backup domain. Once requestDomainSuccess is called, it starts either the channel agreement or
 * the pre-init request. initSDK then registers mSDKListener and, unless channels are initialized
 * in advance, goes through initOaid to initConfig. mSDKListener turns numeric result flags into
 * calls on the game's static TwSDKCallBack. State is shared through this singleton's fields,
 * static TwBaseInfo and Constants fields, and SPUtils preferences, so showAgreement must run
 * before any method that uses mConnectSDKViewModel.
 */
package com.eltator.game.sdk.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.landebex.boom.Boom;
import com.eltator.core.BindPhoneSwitchManager;
import com.eltator.core.ConnectSDKViewModel;
import com.eltator.core.PayOrderRetryThread;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwChannelAgreementListener;
import com.eltator.game.sdk.TwSDKAgreementCallBack;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.SDKListener;
import com.eltator.game.sdk.plugin.AbstractThirdLoginHelper;
import com.eltator.game.sdk.plugin.PluginResultListener;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.game.sdk.plugin.EltatorAgreement;
import com.eltator.game.sdk.plugin.EltatorPay;
import com.eltator.game.sdk.plugin.EltatorUser;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.TwVersion;
import com.eltator.gamesdk.base.TwAppInfo;
import com.eltator.gamesdk.base.dialog.TwLoadingDialog;
import com.eltator.gamesdk.callback.AuthenticationCallBack;
import com.eltator.gamesdk.callback.OnBindPhoneListener;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.data.source.order.OrderRepository;
import com.eltator.gamesdk.fragmentdialog.TwExitDiglogFragment;
import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.lifecycle.FrameworkLifecycleProxy;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.model.bo.Intention;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.AuthenticationBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.net.model.GetOrderResult;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.SwitchPlatformBean;
import com.eltator.gamesdk.net.model.TWOrder;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.sql.MyDatabaseHelper;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.FromMateDataUtils;
import com.eltator.gamesdk.utils.IsFastClickUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.MobileInfoUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.SafeLibUtil;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.utils.TWRSAUtils;
import com.google.gson.Gson;
import com.u2020.sdk.env.Tattoo;
import com.zeda.crash.CrashConfig;
import com.zeda.crash.HandleExceptionCallback;
import com.zeda.crash.ZDCrash;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Lazily created singleton; every public entry point reads or writes the shared fields below, so
 * all callers see the same login, order and init state.
 */
public class TwConnectSDK {
    //支付的金额大于1万
    private final int mMaxPrice = 10000;
    /**
     * Value of mLoginPlatformFlag that sends logout to the channel user plugin; sdkExit compares
     * against the same literal "0".
     */
    private final String THIRDPLATFORM = "0";
    /**
     * Value of mLoginPlatformFlag that makes a channel build log in through the own-platform
     * plugin instead of the channel.
     */
    private final String TWPLATFORM = "1";
    /**
     * Set by sdkLogin before any check, so a login requested too early is remembered and replayed
     * by the init-success branch of mSDKListener or by loginTypeResult.
     */
    private static boolean clickFromLogin = false;
    /**
     * Set when result flag 1 arrives; loginTypeResult only replays a pending login once this is
     * true.
     */
    private static boolean mIsChannelInitSuccess = false;
    //登录平台标示
    private String mLoginPlatformFlag = "";
    //支付平台
    private int mPayPlatformFlag = 1;
    /**
     * Set through setAuthenticationCallBack and fired only from setAuthenticationSucc; null means
     * real-name success is not reported to the game.
     */
    private AuthenticationCallBack authenticationCallBack;
    private OnBindPhoneListener mOnBindPhoneListener;
    private TwChannelAgreementListener mTwChannelAgreementListener;
    /**
     * Assigned in both showAgreement and initSDK; used for UI-thread posting and as the default
     * Activity for dialogs.
     */
    private Activity mAcivity;
    private InitBeforeBean mInitBeforeBean;
    /**
     * Created on first getTwWorker call and started once by initDb.
     */
    private PayOrderRetryThread mTwWorker;
    /**
     * Kept so initConfig can still receive the bundle when it runs later from the asynchronous
     * OAID callback.
     */
    private Bundle mSavedInstanceState;
    //第三方登录插件
    private HashMap<String, AbstractThirdLoginHelper> mThirdLoginHelperHaspMap;
    /**
     * Guards against a second order while one is in flight: set in the pay-switch callback and
     * cleared by setOrderInfo, getOrderFail and getOrderLimit.
     */
    private boolean isGetOrder = false;
    /**
     * Read from SDK params in showAgreement; when true the channel SDK is initialized in initSDK
     * and the agreement comes from the channel, otherwise initConfig does it.
     */
    private boolean mIsAdvanceInitChannel;
    /**
     * Created only in showAgreement; every network step (orders, init, announcements, backup
     * domain) goes through it.
     */
    private ConnectSDKViewModel mConnectSDKViewModel;
    private static TwConnectSDK mInstance = null;
    /**
     * Static so the listener can reach it; mSDKListener calls it without null checks, so initSDK
     * must set it before any result flag is raised.
     */
    private static TwSDKCallBack mSDKCallBack;
    /**
     * Notified through onAccept either by the channel agreement listener or by the plugin's
     * onAgreementAndPermissionSuccess.
     */
    private TwSDKAgreementCallBack mTwSDKAgreementCallBack;
    /**
     * JSON of the last valid submitExtendData payload; reset to an empty string by
     * setUserInfoNull.
     */
    private String mUserExtraDataString;
    /**
     * Registered with TWSDK in initSDK; each branch below maps one result flag to state changes
     * and a game callback.
     */
    private final SDKListener mSDKListener = new SDKListener() {
        @Override
        public void onResult(int flag, String msg) {
            LogUtil.i("code : " + flag + ",message : " + msg);
            // On the own platform, pay results 10, 11 or 33 are dropped when
            // Constants.ISPAYCALLBACK is already true; the pay branch below sets that flag, and
            // getOrderFail or getOrderLimit clear it.
            if (isEltatorPayCallBack(flag)) {
                LogUtil.e("pay not callback,return");
                return;
            }
            Boom.endEvent("onResult", true, flag + "--" + msg);
            switch (flag) {
                // Init success: besides notifying the game, replays a login the game asked for
                // before the platform flag arrived. Example: sdkLogin was called while the flag
                // was empty, so it only set clickFromLogin; when flag 1 arrives with the flag now
                // "1", sdkLogin runs again.
                case 1:
                    mSDKCallBack.onInitResult(flag);
                    mIsChannelInitSuccess = true;
                    LogUtil.e("clickFromLogin = " + clickFromLogin);
                    if (clickFromLogin && !TextUtils.isEmpty(mLoginPlatformFlag)) {
                        sdkLogin(getActivity());
                    }
                    break;
                // Forwarded as an init result without touching any state.
                case 2:
                    mSDKCallBack.onInitResult(flag);
                    break;
                //支付结果回调
                case 10:
                case 11:
                case 33:
                    // Recording delivery here is what lets isEltatorPayCallBack drop later
                    // duplicate pay results on the own platform.
                    Constants.ISPAYCALLBACK = true;
                    try {
                        // The game callback and the optional bind-phone dialog run on the
                        // Activity's UI thread; the catch also covers a null mAcivity, which would
                        // throw before posting.
                        mAcivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mSDKCallBack.onPayResult(flag);
                                // Only result 10 on the own platform prompts phone binding;
                                // results 11 and 33 just reach the game.
                                if (flag == 10 && isEltator()) {
                                    SDKPlugin.getInstance().showBindPhoneDialog(mAcivity);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Forwarded as a logout result without the state clearing done for flag 8.
                case 37:
                    mSDKCallBack.onLogoutResult(flag);
                    break;
                // Full logout, raised by the sdkLogout success path: disables auto-login, removes
                // the float view, clears user data, then tells the game and the log reporter.
                case 8:
                    SPUtils.put(TWSDK.getInstance().getApplication(), "isautologin", false);
                    SDKPlugin.getInstance().destroyFloatView(TwConnectSDK.this.getActivity());
                    setUserInfoNull();
                    mSDKCallBack.onLogoutResult(flag);
                    LogReportUtils.getDefault().onLogoutResult();
                    break;
                // Raised by sdkExit; an exception thrown by the game's exit handler is logged
                // instead of propagating back into TWSDK.
                case 34:
                    try {
                        mSDKCallBack.onExitResult(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("退出异常");
                    }

                    break;
                // Wraps the message together with the current channel id before handing it to the
                // game.
                case 36:
                    mSDKCallBack.onExtension(new ExtensionBean(TwBaseInfo.gChannelId, msg));
                    break;
                // Raised by onDeleteAccountSuccess just before it starts a logout.
                case 38:
                    mSDKCallBack.onDeleteAccountResult(true);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAuthResult(TwUser authResult, boolean isEltatorLogin) {
            Boom.endEvent("onAuthResult", true, new Gson().toJson(authResult));
            if (authResult != null) {
                if (isEltatorLogin) {
                    mSDKCallBack.onLoginResult(authResult);
                }
                // A successful own-platform login resets the bind-phone switch for the after-login
                // check.
                if (isEltator() && authResult.isSuc()) {
                    BindPhoneSwitchManager.getInstance().resetState(mAcivity, BindPhoneSwitchManager.TYPE_AFTER_LOGIN);
                }
            } else {
                LogReportUtils.getDefault().onLoginErrorReport(101, 0, "onAuthResult(final TWUToken authResult) get Token fail !", "", "");
            }
        }
    };
    /**
     * Shared real-name state: onRealNameSuccess sets code 1 and the age, setUserInfoNull puts both
     * back to 0.
     */
    private final AuthenticationBean mAuthenticationBean = new AuthenticationBean();

    /**
     * Double-checked lazy creation under the class lock.
     */
    public static TwConnectSDK getInstance() {
        if (mInstance == null) {
            synchronized (TwConnectSDK.class) {
                if (mInstance == null) {
                    mInstance = new TwConnectSDK();
                }
            }
        }
        return mInstance;
    }

    public void setUserExtraDataString(String userExtraDataString) {
        mUserExtraDataString = userExtraDataString;
    }

    public String getUserExtraDataString() {
        return mUserExtraDataString;
    }

    /**
     * Private so getInstance is the only way to obtain the object.
     */
    private TwConnectSDK() {
    }

    /**
     * Opens the database through the helper and starts the order retry worker; the isStarted check
     * keeps a repeated initConfig from starting the same worker twice.
     */
    private void initDb(Activity activity) {
        MyDatabaseHelper.getInstance(activity).getWritableDatabase();
        if (!TwConnectSDK.getInstance().getTwWorker().isStarted()) {
            TwConnectSDK.getInstance().getTwWorker().start();
        }
    }

    /**
     * Because of the !isEltator() term this is false on every own-platform build; it is true only
     * on channel builds whose user plugin reports "exit" support.
     */
    private boolean isSupportExit() {
        return !isEltator() && EltatorUser.getInstance().isSupport("exit");
    }

    /**
     * Decides own platform versus channel. As a side effect it fills TwBaseInfo.gChannelId from
     * ELTATOR_CHANNELID when empty, with 0 or missing becoming "67". Example: no channel metadata
     * and no AGENT_TYPE_ID gives "67" and returns true; the same build with AGENT_TYPE_ID 2
     * returns false.
     */
    public static boolean isEltator() {
        if (TextUtils.isEmpty(TwBaseInfo.gChannelId)) {
            int id = TWHttpUtils.getIntFromMateData(TWSDK.getInstance().getApplication(), "ELTATOR_CHANNELID");
            TwBaseInfo.gChannelId = Integer.toString(id == 0 ? 67 : id);
        }

        LogUtil.i("----isEltator");
        // A present, non-empty AGENT_TYPE_ID other than "1" overrides every channel-id rule below.
        if ((FromMateDataUtils.getObjectFromMateData(TWSDK.getInstance().getApplication(), "AGENT_TYPE_ID") != null)) {
            String agentTypeID = "" + FromMateDataUtils.getObjectFromMateData(TWSDK.getInstance().getApplication(), "AGENT_TYPE_ID");
            LogUtil.i("agentTypeID=" + agentTypeID);
            if (!TextUtils.isEmpty(agentTypeID) && !agentTypeID.equals("1")) {
                return false;
            }
        }

        // True for channel ids 1, 67 and 68, or when ChannelControlManager reports configured
        // value 1.
        return TwBaseInfo.gChannelId.equals("1") || TwBaseInfo.gChannelId.equals("67") || TwBaseInfo.gChannelId.equals("68") || ChannelControlManager.getChannleConfigured() == 1;
    }

    public void extraChanged(int requestCode, String funName, Bundle bundle) {
        TWSDK.getInstance().extraChanged(requestCode, funName, bundle);
    }

    /**
     * Returns the user-agreement detail as JSON only when its winSwitch is 1; missing pre-init
     * data, a different switch value or a serialization error all give "".
     */
    public String getAgreement() {
        if (mInitBeforeBean != null
                && mInitBeforeBean.getData() != null
                && mInitBeforeBean.getData().getUserOnceDetail() != null
                && mInitBeforeBean.getData().getUserOnceDetail().getWinSwitch() == 1) {
            try {
                return JsonUtils.toJson(mInitBeforeBean.getData().getUserOnceDetail());
            } catch (Exception e) {
                LogUtil.e("getAgreementText Exception = " + e.toString());
                return "";
            }
        }
        return "";
    }

    /**
     * Returns 0 until requestInitBeforeSuccess has stored data that contains the agreement detail.
     */
    public int getAgreementSwitch() {
        if (mInitBeforeBean != null
                && mInitBeforeBean.getData() != null
                && mInitBeforeBean.getData().getUserOnceDetail() != null) {
            return mInitBeforeBean.getData().getUserOnceDetail().getWinSwitch();
        }
        return 0;
    }

    public Activity getActivity() {
        return mAcivity;
    }

    public AuthenticationBean getAuthenticationBean() {
        return mAuthenticationBean;
    }

    public InitBeforeBean getInitBeforeBean() {
        return mInitBeforeBean;
    }

    public TwSDKAgreementCallBack getTwSDKAgreementCallBack() {
        return mTwSDKAgreementCallBack;
    }

    /**
     * Picks the channel SDK user id only on channel builds with a pay platform other than 1. When
     * reached from sdkPayV2 the own user id is always used, because that caller only comes here
     * when isEltator() is true or the platform is 1.
     */
    public void getOrder(final Activity activity, final TWPayParams twPayParams) {
        String userId;
        if (mPayPlatformFlag != 1 && !isEltator()) {
            userId = "" + TWSDK.getInstance().getUser().getSdkUserID();
        } else {
            userId = "" + TWSDK.getInstance().getUser().getUserID();
        }
        mConnectSDKViewModel.getOrder(activity, userId, TWSDK.getInstance().getUser().getUsername(), twPayParams);
    }

    public void getOrderByChannel(final Activity activity, final TWPayParams twPayParams) {
        // The ELTATOR_RATIO value defaults to an empty string and is sent with both user ids so
        // the server can create a channel order.
        String ratio = TWSDK.getInstance().getMetaData().getString("ELTATOR_RATIO", "");
        mConnectSDKViewModel.getOrderByChannel(activity, "" + TWSDK.getInstance().getUser().getUserID(), TWSDK.getInstance().getUser().getUsername(), TWSDK.getInstance().getUser().getSdkUserID(), ratio, twPayParams);
    }

    /**
     * Continuation of getOrder or getOrderByChannel; setOrderInfo starts the payment and releases
     * the isGetOrder guard.
     */
    public void getOrderSuccess(TWPayParams twPayParams, GetOrderResult getOrderResult) {
        setOrderInfo(getActivity(), twPayParams, getOrderResult.getData());
    }

    /**
     * Clearing isGetOrder and Constants.ISPAYCALLBACK lets the player start a new order; the error
     * dialog, toast and pay-error report all carry the server message.
     */
    public void getOrderFail(int code, String msg) {
        Boom.create("pay").status(false).message(code + "," + msg).endEvent();
        isGetOrder = false;
        String errorTips = "亲爱的玩家，您好！下单异常，如有需要请联系客服\n错误码：" + code + "\n" + msg;
        SDKPlugin.getInstance().showErrorDialogTips(getActivity(), errorTips);

        ToastUtils.toastShow(getActivity(), "下单失败，" + msg);
        LogReportUtils.getDefault().doPayErrorReport("下单失败", "", msg);
        Constants.ISPAYCALLBACK = false;
    }

    /**
     * Anti-addiction refusal: shows the limit tips and releases the same two flags as a failed
     * order.
     */
    public void getOrderLimit(AntiOauthContent antiOauthContent, String msg) {
        SDKPlugin.getInstance().showAntiAddictionTips(getActivity(), antiOauthContent, msg);
        isGetOrder = false;
        Constants.ISPAYCALLBACK = false;
    }

    public PayOrderRetryThread getTwWorker() {
        // Lazy creation without locking; the worker is named "TwWorker" and is started separately
        // by initDb.
        if (mTwWorker == null) {
            mTwWorker = new PayOrderRetryThread("TwWorker");
        }
        return mTwWorker;
    }

    /**
     * Registers mSDKListener and the lifecycle proxy. In advance-init mode a channel build
     * initializes its channel SDK here; otherwise the OAID lookup leads to initConfig.
     * mIsAdvanceInitChannel and mConnectSDKViewModel come from showAgreement, so that call must
     * come first.
     */
    public void initSDK(Activity activity, Bundle savedInstanceState, TwSDKCallBack twSDKCallBack) {
        LogUtil.e("initSDK");
        mAcivity = activity;
        TwBaseInfo.gContext = activity;
        mSavedInstanceState = savedInstanceState;
        mSDKCallBack = twSDKCallBack;
        TWSDK.getInstance().setSDKListener(mSDKListener);
        FrameworkLifecycleProxy.of().onCreate();
        LoginInfoUtils.moveOldLoginInfoToNewPath(activity);

        if (mIsAdvanceInitChannel){
            if (!isEltator()) {
                LogUtil.e("init thrid");
                TWSDK.getInstance().init(activity);
            }
        }else {
            initOaid();
        }
    }

    /**
     * Reads the INITLOGINDATA JSON cached in preferences; true only when its passportCheck flag is
     * 1, and false when nothing is cached.
     */
    public boolean isNeedVerification() {
        String initLoginData = (String) SPUtils.get(TWSDK.getInstance().getApplication(), "INITLOGINDATA", "");
        if (!TextUtils.isEmpty(initLoginData)) {
            InitBean initBean = JsonUtils.fromJson(initLoginData, InitBean.class);
            return initBean != null && initBean.getData().getUiConfig().getPassportCheck() == 1;
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The lifecycle proxy sees the result before TWSDK does.
        FrameworkLifecycleProxy.of().onActivityResult(getActivity(), requestCode, resultCode, data);
        TWSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.i("sdk onConfigurationChanged");
        TWSDK.getInstance().onConfigurationChanged(newConfig);
        // The proxy is told about configuration changes only on the own platform; TWSDK and the
        // log reporter are told on both.
        if (isEltator()) {
            FrameworkLifecycleProxy.of().onConfigurationChanged(getActivity());
        }
        LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);
    }

    /**
     * Only forwards to TWSDK; the lifecycle proxy's onCreate is called from initSDK instead.
     */
    @Deprecated
    public void onCreate(Bundle savedInstanceState) {
        TWSDK.getInstance().onCreate(savedInstanceState);
    }

    /**
     * TWSDK is torn down before the lifecycle proxy, then the destroy is reported.
     */
    public void onDestroy() {
        LogUtil.i("sdk onDestroy");
        TWSDK.getInstance().onDestroy();
        FrameworkLifecycleProxy.of().onDestroy(getActivity());
        LogReportUtils.getDefault().onDestroyReport();
    }

    public void onNewIntent(Intent intent) {
        LogUtil.i("sdk onNewIntent");
        TWSDK.getInstance().onNewIntent(intent);
        LogReportUtils.getDefault().onNewIntentReport(intent);
    }

    public void onPause() {
        LogUtil.i("sdk onPause");
        // On pause the proxy runs before TWSDK, the reverse of onStop below.
        FrameworkLifecycleProxy.of().onPause(getActivity());
        TWSDK.getInstance().onPause();
        LogReportUtils.getDefault().onPauseReport();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i("sdk onRequestPermissionsResult");
        FrameworkLifecycleProxy.of().onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
        TWSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogReportUtils.getDefault().onRequestPermissionsResultReport(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        LogUtil.i("sdk onRestart");
        TWSDK.getInstance().onRestart();
        LogReportUtils.getDefault().onRestartReport();
    }

    public void onResume() {
        LogUtil.i("sdk onResume");
        TWSDK.getInstance().onResume();
        // The proxy only resumes once a user is set on TWSDK.
        if (TWSDK.getInstance().getUser() != null) {
            FrameworkLifecycleProxy.of().onResume(getActivity());
        }
        LogReportUtils.getDefault().onResumeReport();

    }

    public void onSaveInstanceState(Bundle outState) {
        LogUtil.i("sdk onSaveInstanceState");
        TWSDK.getInstance().onSaveInstanceState(outState);
        LogReportUtils.getDefault().onSaveInstanceStateReport(outState);
    }

    public void onStart() {
        LogUtil.i("sdk onStart");
        // On start the proxy runs before TWSDK, the reverse of onStop.
        FrameworkLifecycleProxy.of().onStart(getActivity());
        TWSDK.getInstance().onStart();
    }

    public void onStop() {
        LogUtil.i("sdk onStop");
        // TWSDK stops first, then the proxy, then the report.
        TWSDK.getInstance().onStop();
        FrameworkLifecycleProxy.of().onStop(getActivity());
        LogReportUtils.getDefault().onStopReport();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.i("sdk onWindowFocusChanged");
        TWSDK.getInstance().onWindowFocusChanged(hasFocus);
    }


    /**
     * In advance-init mode the channel's own agreement is shown and its acceptance is passed to
     * the game's agreement callback; otherwise the pre-init request is started and the agreement
     * comes later through the plugin.
     */
    public void requestDomainSuccess() {
        if (mIsAdvanceInitChannel){
            mTwChannelAgreementListener = new TwChannelAgreementListener() {
                @Override
                public void onChannelAgreementAccept() {
                    if (mTwSDKAgreementCallBack != null) {
                        mTwSDKAgreementCallBack.onAccept();
                    }
                }
            };
            EltatorAgreement.getInstance().init(getActivity(), mTwChannelAgreementListener);
        }else {
            requestInitBefore();
        }
    }

    public void requestInitBefore() {
        // Needs the view model created in showAgreement.
        mConnectSDKViewModel.requestInitBefore();
    }

    /**
     * Keeps the bean in memory for the agreement and permission getters and also stores its JSON
     * in preferences before handing it to the plugin.
     */
    public void requestInitBeforeSuccess(InitBeforeBean initBeforeBean) {
        mInitBeforeBean = initBeforeBean;
        SPUtils.put(getActivity(), "initbeforebean数据", JsonUtils.toJson(mInitBeforeBean));
        SDKPlugin.getInstance().initBeforeEvent(getActivity(), initBeforeBean);
    }

    /**
     * Because isSupportExit is false whenever isEltator is true, the first branch covers every
     * own-platform build and any channel build whose login flag is not "0". Example: a channel
     * build with flag "0" and "exit" support calls the channel exit; with flag "1" it uses the own
     * exit path.
     */
    public void sdkExit(Activity activity) {
        LogUtil.i("exit");
        if ((isEltator() && !isSupportExit()) || !mLoginPlatformFlag.equals("0")) {
            LogUtil.i("onResultExit");
            // ELTATOR_SHOW_EXIT_DIALOG decides between a confirmation dialog and an immediate
            // result 34; both routes end in onExitResult(true) through mSDKListener.
            boolean showDialog = TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_SHOW_EXIT_DIALOG");
            if (showDialog) {
                LogReportUtils.getDefault().onIntervalReport("630");
                TwExitDiglogFragment dialog = new TwExitDiglogFragment(new TwExitDiglogFragment.TwExitListener() {
                    @Override
                    public void exitSuccess(int msgCode) {
                        TWSDK.getInstance().onResult(34, "exit success");
                    }
                });
                dialog.show(activity.getFragmentManager(), "退出确认");
            } else {
                TWSDK.getInstance().onResult(34, "exit success");
            }

        } else {
            LogUtil.i("isSupportExit");
            EltatorUser.getInstance().exit();
        }
    }

    /**
     * Checks run in order: the request is first recorded in clickFromLogin, then refused while the
     * platform flag is empty, then dropped when repeated within 300 ms. Own-platform builds and
     * channel builds with flag "1" log in through the plugin, all others through the channel user
     * plugin.
     */
    public void sdkLogin(Activity activity) {
        LogUtil.e("sdkLogin");
        clickFromLogin = true;
        if (TextUtils.isEmpty(mLoginPlatformFlag)) {
            ToastUtils.toastShow(activity, "正在初始化，请稍后");
            return;
        }
        if (IsFastClickUtils.isFastClick(300)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }

        LogUtil.e("TwBaseInfo.gEltatorLogo:" + TwBaseInfo.gEltatorLogo);
        if (isEltator()) {
            // The channel id is the ELTATOR_CHANNELID metadata concatenated into a string, so a
            // missing entry becomes the text "null".
            eltatorLogin(activity, "" + FromMateDataUtils.getObjectFromMateData(TWSDK.getInstance().getApplication(), "ELTATOR_CHANNELID"));
        } else {
            if (isEltatorLoginPlatform()) {
                eltatorLogin(activity, "" + FromMateDataUtils.getObjectFromMateData(TWSDK.getInstance().getApplication(), "ELTATOR_CHANNELID"));
            } else {
                EltatorUser.getInstance().login();
            }

        }
    }

    private void qudaoLogin(Activity activity) {

    }

    private void eltatorLogin(Activity activity, String channelId) {
        // Own-platform login is handled entirely by SDKPlugin with the given channel id.
        SDKPlugin.getInstance().sdkLogin(activity, channelId);
    }

    private void twTencentLogin(Activity activity, String channelId) {

    }

    /**
     * Does nothing when the game has not registered an AuthenticationCallBack.
     */
    public void setAuthenticationSucc(int a, String times) {
        if (authenticationCallBack != null) {
            authenticationCallBack.realNameAuthenticatSucc(a, times);
        }
    }

    public void setAuthenticationCallBack(AuthenticationCallBack mAuthenticationCallBack) {
        authenticationCallBack = mAuthenticationCallBack;
    }

    public void setBindPhoneListener(OnBindPhoneListener onBindPhoneListener) {
        mOnBindPhoneListener = onBindPhoneListener;
    }

    /**
     * Forwards to the game's bind-phone listener only when one is registered.
     */
    public void setBindPhoneResult(int resultCode, String msg) {
        if (mOnBindPhoneListener != null) {
            mOnBindPhoneListener.bindPhone(resultCode, msg);
        }
    }

    /**
     * 0 maps to sensor portrait, 1 to sensor landscape, and any other value to free sensor
     * rotation.
     */
    public void setScreenOrientation(int screenOrientation) {
        TwBaseInfo.screenOrientation = screenOrientation == 0 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                : (screenOrientation == 1 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * First call of the startup sequence: stores the agreement callback, creates the view model,
     * reads the advance-init switch, fills TwBaseInfo from metadata and wires the plugin result
     * and HTTP business-error handlers.
     */
    public void showAgreement(final Activity activity, TwSDKAgreementCallBack twSDKAgreementCallBack) {
        mTwSDKAgreementCallBack = twSDKAgreementCallBack;

        mConnectSDKViewModel = new ConnectSDKViewModel(this);
        mAcivity = activity;
        mIsAdvanceInitChannel = TWSDK.getInstance().getSDKParams().getBoolean("isAdvanceInitChannel", false);
        setAppInfo(activity);

        SDKPlugin.getInstance().init();
        SDKPlugin.getInstance().setPluginResultListener(new PluginResultHandler());
        TwHttpUtils.getInstance().setOnBusinessErrorCodeListener(new BusinessErrorHandler());
        int twGameID = TWHttpUtils.getIntFromMateData(activity, "ELTATOR_GAME_ID");
        final String twAppKey = TWHttpUtils.getStringFromMateData(activity, "ELTATOR_APP_KEY");
        // A game id of 0 means the metadata is missing or zero; the dialog cannot be dismissed and
        // its only button finishes the Activity, yet the backup domain request below still runs in
        // both branches.
        if (twGameID == 0 || TextUtils.isEmpty(twAppKey)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle("ERROR : 参数不全");
            dialog.setMessage("appid : " + twGameID + "\n" + "appkey : " + twAppKey);
            dialog.setCancelable(false);
            dialog.setNeutralButton("退出游戏", (dialogInterface, i) -> activity.finish());
            dialog.show();
        } else {
            LogUtil.i("appid : " + twGameID);

        }
        initBackupDomain();
    }



    /**
     * Channel builds with isShowChannelPrivacy show the channel's own agreement; every other case
     * shows the plugin agreement with the pre-init data, which may still be null.
     */
    public void showAgreementDialog() {
        boolean booleanFromMateData = TWSDK.getInstance().getSDKParams().getBoolean("isShowChannelPrivacy", false);
        if (!isEltator() && booleanFromMateData) {
            EltatorUser.getInstance().showAgreementDialog();
        } else {
            SDKPlugin.getInstance().showAgreement(getActivity(), getInitBeforeBean());
        }
    }

    /**
     * When the announcement carries an onKf value, the cached INITLOGINDATA customer entry is
     * updated and written back before display; the announcement is shown even when the bean or its
     * data is null.
     */
    public void showAnnouncementDialog(AnnouncementBean serviceBean) {
        if (serviceBean != null && serviceBean.getData() != null) {
            if (!TextUtils.isEmpty(serviceBean.getData().getOnKf())) {
                String initLoginData = (String) SPUtils.get(getActivity(), "INITLOGINDATA", "");
                InitBean initBean = JsonUtils.fromJson(initLoginData, InitBean.class);
                if (initBean != null && initBean.getData() != null && initBean.getData().getCustomer() != null) {
                    initBean.getData().getCustomer().setOnkf(serviceBean.getData().getOnKf());
                    SPUtils.put(getActivity(), "INITLOGINDATA", JsonUtils.toJson(initBean));
                }
            }
        }
        SDKPlugin.getInstance().showAnnouncement(getActivity(), serviceBean);
    }

    public void showErrorAuthResult(int errorCode, String message) {
        // The tip embeds the error code and message in brackets so support can identify the
        // failure.
        String errorTips = "亲爱的玩家，您好！登录异常["+ errorCode +":"+ message + "]，请尽快联系客服协助解决。";
        SDKPlugin.getInstance().showErrorDialogTips(getActivity(), errorTips);
    }

    /**
     * Anonymous announcements are loaded while the session has no user name; otherwise the user's
     * name and session id are sent.
     */
    public void startAnnouncementDia() {
        if (TextUtils.isEmpty(TwBaseInfo.gSessionObj.getUname())) {
            mConnectSDKViewModel.loadAnnouncement("", "");
        } else {
            mConnectSDKViewModel.loadUserAnnouncement(TwBaseInfo.gSessionObj.getUname(), TwBaseInfo.gSessionObj.getSessionid());
        }
    }

    /**
     * Channel builds open the channel game center. On the own platform, a missing user, user id 0
     * or empty token starts a login instead of opening the user center.
     */
    public void startGameCenter() {
        LogUtil.i("startGameCenter");
        if (!isEltator()) {
            EltatorUser.getInstance().startGameCenter(TwBaseInfo.gChannelId);
        } else {
            if (TWSDK.getInstance().getUser() == null || TWSDK.getInstance().getUser().getUserID() == 0 || TextUtils.isEmpty(TWSDK.getInstance().getUser().getToken())) {
                TwAPI.getInstance().login(mAcivity);

            } else {
                SDKPlugin.getInstance().showUserCenterDialog(getActivity());
            }
        }

    }

    /**
     * The channel plugin is told first and its exceptions are swallowed. Data types outside 0..6
     * are only logged; valid ones go to the server and the log report and are cached as JSON.
     */
    public void submitExtendData(Activity activity, TWUserExtraData twUserExtraData) {
        try {
            if (!isEltator()) {
                EltatorUser.getInstance().submitExtraData(twUserExtraData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (twUserExtraData.getDataType() > 6 || twUserExtraData.getDataType() < 0) {
            Log.e("eltator", "error datatype:" + twUserExtraData.getDataType() + "!上报数据datatype不能大于6也不能小于0");
        } else {
            String mUserID = "" + twUserExtraData.getUserID();
            // A user id of 0 falls back to the logged-in TWSDK user; the name sent is "nologin"
            // when no user is set.
            if (mUserID.equals("0")) {
                if (TWSDK.getInstance().getUser() != null) {
                    mUserID = "" + TWSDK.getInstance().getUser().getUserID();
                }
            }
            mConnectSDKViewModel.submitExtendData(mUserID, TWSDK.getInstance().getUser() == null ? "nologin" : ("" + TWSDK.getInstance().getUser().getUsername()), twUserExtraData);
            LogReportUtils.getDefault().submitExtendData(activity, twUserExtraData);
            setUserExtraDataString(JsonUtils.toJson(twUserExtraData));
            // For data type 2 the fields are checked in the order below and only the first failure
            // is shown. Example: roleID "0" with an empty serverID shows only the roleId tip.
            if (twUserExtraData.getDataType() == 2) {
                String errorTips = "";
                if (TextUtils.isEmpty(twUserExtraData.getRoleID()) || "0".equals(twUserExtraData.getRoleID())) {
                    errorTips = "创角事件roleId不正确";
                } else if (TextUtils.isEmpty(twUserExtraData.getRoleName()) || "0".equals(twUserExtraData.getRoleName())) {
                    errorTips = "创角事件roleName不正确";
                } else if (TextUtils.isEmpty(twUserExtraData.getServerID()) || "0".equals(twUserExtraData.getServerID())) {
                    errorTips = "创角事件ServerId不正确";
                } else if (TextUtils.isEmpty(twUserExtraData.getServerName()) || "0".equals(twUserExtraData.getServerName())) {
                    errorTips = "创角事件ServerName不正确";
                } else if (TextUtils.isEmpty(mUserID) || "0".equals(mUserID)) {
                    errorTips = "创角事件userId不正确";
                }

                if (!TextUtils.isEmpty(errorTips)) {
                    SDKPlugin.getInstance().showErrorDialogTips(getActivity(), errorTips);
                }


            }
        }
    }

    /**
     * Copies metadata into a TwAppInfo and then into the TwBaseInfo globals; the channel id uses
     * the same default of 67 as isEltator.
     */
    private void setAppInfo(Activity activity) {
        TwAppInfo mTwAppInfo = new TwAppInfo();
        mTwAppInfo.setCtx(activity);
        mTwAppInfo.setAppId(TWHttpUtils.getIntFromMateData(activity, "ELTATOR_GAME_ID") + "");
        mTwAppInfo.setAppKey(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_APP_KEY"));
        int id = TWHttpUtils.getIntFromMateData(activity, "ELTATOR_CHANNELID");
        mTwAppInfo.setChannelId(((id == 0 ? 67 : id) + ""));
        mTwAppInfo.setQqAppId(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_QQAPPID"));
        mTwAppInfo.setWxAppId(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_WXAPPID"));
        mTwAppInfo.setEltatorLogo(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_LOGO"));

        TwBaseInfo.gAppId = mTwAppInfo.getAppId();
        TwBaseInfo.gAppKey = mTwAppInfo.getAppKey();
        TwBaseInfo.gWXAppId = mTwAppInfo.getWxAppId();
        TwBaseInfo.gQQAppId = mTwAppInfo.getQqAppId();
        TwBaseInfo.gChannelId = mTwAppInfo.getChannelId();
        TwBaseInfo.gEltatorLogo = mTwAppInfo.getEltatorLogo();
        long timeStamp = System.currentTimeMillis();
        // MD5 of appKey, current millis and a random int from 0 to 65534. Example: key "k", time
        // 1000 and random 42 hash the string "k100042".
        TwBaseInfo.requestrole = MD5.getMD5String(mTwAppInfo.getAppKey() + timeStamp + new Random().nextInt(65535));
    }

    /**
     * A null order only releases the isGetOrder guard. Otherwise the order id, extension and last
     * payment method are copied into the params, and the own plugin pays when isEltator is true,
     * the order's lySwitch is 1 or the pay platform is 1; the channel pays in every other case.
     */
    private void setOrderInfo(Activity activity, TWPayParams twPayParams, TWOrder order) {
        if (order != null) {
            twPayParams.setOrderID(order.getOrderId());
            twPayParams.setExtension(order.getExtension());
            twPayParams.setLastPayMethod(order.getLastPaymentMethod());
            if (isEltator() || order.getLySwitch() == 1 || mPayPlatformFlag == 1) {
                eltaTorPay(activity, twPayParams, order);
            } else {
                // The lifecycle proxy is told about the purchase before the channel pay call.
                FrameworkLifecycleProxy.of().onRequestPurchase(activity, Intention.of().setObj(twPayParams));
                EltatorPay.getInstance().pay(twPayParams);
            }
            isGetOrder = false;
        } else {
            isGetOrder = false;
        }
    }

    /**
     * Clears the session info, the TWSDK user, the real-name code and age, and the cached
     * extra-data JSON.
     */
    private void setUserInfoNull() {
        TwBaseInfo.gSessionObj.setInfoBean(getActivity(), null);
        TWSDK.getInstance().setUser(null);
        if (getAuthenticationBean() != null) {
            getAuthenticationBean().setCode(0);
            getAuthenticationBean().setAge(0);
        }

        if (TWSDK.getInstance().getUser() != null) {
            TWSDK.getInstance().getUser().setExtension("");
            TWSDK.getInstance().getUser().setSdkUserID("");
            TWSDK.getInstance().getUser().setSdkUserName("");
            TWSDK.getInstance().getUser().setToken("");
            TWSDK.getInstance().getUser().setUserID(0);
            TWSDK.getInstance().getUser().setUsername("");
            TWSDK.getInstance().getUser().setSuc(false);
        }
        setUserExtraDataString("");
    }

    /**
     * Starts the plugin payment and then runs the bind-phone check for the before-recharge moment.
     */
    private void eltaTorPay(Activity activity, TWPayParams twPayParams, TWOrder order) {
        SDKPlugin.getInstance().sdkPay(activity, twPayParams, order);
        BindPhoneSwitchManager.getInstance().checkSwitch(activity, BindPhoneSwitchManager.TYPE_BEFORE_RECHARGE);
    }

    /**
     * Rebuilds the helper map on each call. The WeChat helper is found by reflection through its
     * static getInstance, so the argument passed to invoke is ignored; if the class is absent the
     * exception is swallowed and the map stays empty.
     */
    private void initThirdSDK() {
        mThirdLoginHelperHaspMap = new HashMap<>();
        try {
            Class<?> cls = Class.forName("com.eltator.wxlogin.TwWXLoginHelper");
            Method getInstance = cls.getDeclaredMethod("getInstance");
            AbstractThirdLoginHelper abstractThirdLoginHelper = (AbstractThirdLoginHelper) getInstance.invoke(cls);
            if (abstractThirdLoginHelper != null) {
                abstractThirdLoginHelper.init(getActivity());
                mThirdLoginHelperHaspMap.put("wechat", abstractThirdLoginHelper);
            }
        } catch (Exception ignored) {

        }

    }

    /**
     * False before initThirdSDK has run or when no helper was found.
     */
    private boolean isHasThirdLogin() {
        if (mThirdLoginHelperHaspMap == null) {
            return false;
        }
        return !mThirdLoginHelperHaspMap.isEmpty();
    }

    /**
     * HashMap.get returns null for an unknown type; the no-op helper is returned only when the
     * lookup throws, as it does while the map is still null.
     */
    public AbstractThirdLoginHelper getThirdLoginHelper(String type) {
        try {
            return mThirdLoginHelperHaspMap.get(type);
        } catch (Exception ignored) {
            return new AbstractThirdLoginHelper() {
                @Override
                public void init(Context ctx) {

                }

                @Override
                public void login(Context ctx) {

                }
            };
        }
    }

    /**
     * Needs the view model from showAgreement; showAgreement calls this as its last step.
     */
    public void initBackupDomain() {
        mConnectSDKViewModel.requestBackupDomain(mAcivity);
    }

    /**
     * Turns plugin events into TWSDK result flags or calls on this singleton.
     */
    private class PluginResultHandler implements PluginResultListener {
        @Override
        public void onRealNameSuccess(int code, int age) {
            getAuthenticationBean().setAge(age);
            getAuthenticationBean().setCode(1);
            setAuthenticationSucc(code, "认证成功");
            LogReportUtils.getDefault().onRealNameSuccess();
        }

        @Override
        public void onResult(int code, String msg) {
            TWSDK.getInstance().onResult(code, msg);
        }

        /**
         * Raises result 38 first so the game hears of the deletion, then runs the normal logout.
         */
        @Override
        public void onDeleteAccountSuccess() {
            TWSDK.getInstance().onResult(38, "delete account success");
            TwConnectSDK.getInstance().sdkLogout(TwConnectSDK.getInstance().getActivity());
        }

        @Override
        public void checkOrderResult(int code, String msg) {
            // Order checks are retried by the worker after 5 * 1000 = 5000 ms, carrying the code
            // and message.
            long delay = 5 * 1000L;
            getTwWorker().scheduleRetry(code, msg, delay);
        }

        @Override
        public void deleteDatabaseOrder(TWPayParams twPayParams) {
            getTwWorker().deleteOrder(twPayParams);

        }

        @Override
        public void onLoginSuccess(String uid, String token) {
            // Hands the plugin's uid and token to TWSDK's login handling.
            TWSDK.getInstance().onLoginResult(uid, token);
        }

        @Override
        public void onLogout() {
            TwConnectSDK.getInstance().sdkLogout(TwConnectSDK.getInstance().getActivity());
        }

        @Override
        public void onUpdateLoginInfo() {
            // Refreshes login info on the server using the current session id.
            mConnectSDKViewModel.updateLoginInfo(getActivity(), TwBaseInfo.gSessionObj.getSessionid());
        }

        @Override
        public void onAgreementAndPermissionSuccess() {
            if (mTwSDKAgreementCallBack != null) {
                mTwSDKAgreementCallBack.onAccept();
            }
        }
    }

    /**
     * Only code 30060009 is acted on, and only while a TWSDK user is set; all other business codes
     * are ignored here.
     */
    private class BusinessErrorHandler implements TwHttpUtils.OnBusinessErrorCodeListener {
        @Override
        public void onErrorCodeNotice(int code, String msg) {
            //登录态失效
            if (code == 30060009 && TWSDK.getInstance().getUser() != null) {
                SDKPlugin.getInstance().loginOverdue(getActivity());
            }
        }
    }

    /**
     * Second stage of startup, reached from initOaid. Crash reporting starts unless
     * ELTATOR_HIDE_XCRASH is set and receives the OAID found so far, which may be unset if the
     * OAID step failed. Agent and site ids are cleared and the asynchronous environment check
     * begins before the init request.
     */
    public void initConfig(Activity activity, Bundle savedInstanceState) {
        boolean isHide = TWSDK.getInstance().getMetaData().getBoolean("ELTATOR_HIDE_XCRASH", false);
        if (!isHide) {
            CrashConfig.Builder builder = new CrashConfig.Builder();
            CrashConfig crashConfig = builder.showLog(true).setExceptionCallback(new HandleExceptionCallback() {
                @Override
                public void onHandleException(Throwable throwable) {

                }
            }).setSleepSecond(3).setPlatform(1).setSdkVersion(TwVersion.getVersionCode() + "").build();
            ZDCrash.getInstance().init(getActivity(), crashConfig);
            ZDCrash.getInstance().setOaid(TwBaseInfo.gOAId);
        }
        CommonFunctionUtils.cleanAgentIdAndSiteId();
        initSafeManager(activity);

        // Non-advance channel builds initialize their channel SDK here; advance mode did it in
        // initSDK.
        if (!isEltator() && !mIsAdvanceInitChannel) {
            LogUtil.e("init thrid");
            TWSDK.getInstance().init(activity);
        }
        mConnectSDKViewModel.initBeforeCreateReport(activity);
        LogReportUtils.getDefault().onCreateReport(activity, savedInstanceState);
        mConnectSDKViewModel.initAfterCreateReport(activity);
        // The asynchronous callback from initSafeManager may already have filled gDes; if not, the
        // synchronous environment JSON is encrypted and classified here, so both paths set gDes
        // and the device type.
        if (TextUtils.isEmpty(TwBaseInfo.gDes)) {
            LogUtil.e("TwBaseInfo.gDes 为空，模糊赋值");
            try {
                String jsonStr = SafeLibUtil.env(activity).toString();
                LogUtil.e("当前运行环境 = " + jsonStr);
                TwBaseInfo.gDes = TWRSAUtils.encryptWithDefault(jsonStr);
                judgeCloud(activity, jsonStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mConnectSDKViewModel.requestInit(activity);
        initDb(activity);
        // Reports the listed permissions as a result with request code 1 and three zeros; 0 is
        // PackageManager.PERMISSION_GRANTED.
        TwConnectSDK.getInstance().onRequestPermissionsResult(1, Constants.PERMISSIONS, new int[]{0, 0, 0});

        initThirdSDK();
    }

    /**
     * True only with a session, its info bean, a non-empty session id and a bindPhone value of 1.
     */
    public boolean isBindPhone() {
        return TwBaseInfo.gSessionObj != null
                && TwBaseInfo.gSessionObj.getInfoBean() != null
                && !TextUtils.isEmpty(TwBaseInfo.gSessionObj.getSessionid())
                && TwBaseInfo.gSessionObj.getBindPhone() == 1;
    }

    /**
     * Same cache read as isNeedVerification, but tests the uiConfig check flag.
     */
    public boolean isCheck() {
        String initLoginData = (String) SPUtils.get(TWSDK.getInstance().getApplication(), "INITLOGINDATA", "");
        if (!TextUtils.isEmpty(initLoginData)) {
            InitBean initBean = JsonUtils.fromJson(initLoginData, InitBean.class);
            return initBean != null && initBean.getData().getUiConfig().getCheck() == 1;
        }
        return false;
    }

    /**
     * True only when the server-supplied login platform is "1".
     */
    public boolean isEltatorLoginPlatform() {
        return TWPLATFORM.equals(mLoginPlatformFlag);
    }

    /**
     * Reads the isUseXGameSDK SDK param, defaulting to false.
     */
    public boolean isUseXGameSDK() {
        return TWSDK.getInstance().getSDKParams().getBoolean("isUseXGameSDK", false);
    }

    /**
     * Stores the server's login platform and loads the announcement. This and flag 1 in
     * mSDKListener form a handshake: on non-advance channel builds, whichever of channel init
     * success and this call arrives second replays a pending login.
     */
    public void loginTypeResult(String platForm) {
        mLoginPlatformFlag = platForm;
        startAnnouncementDia();
        LogUtil.i("mLoginPlatformFlag is " + mLoginPlatformFlag);

        if (!isEltator() && !mIsAdvanceInitChannel) {
            if (mIsChannelInitSuccess && clickFromLogin && !TextUtils.isEmpty(mLoginPlatformFlag)) {
                sdkLogin(getActivity());
            }
        } else {
            // On the own platform or in advance mode this raises init success itself; mSDKListener
            // then marks init done and replays any pending login.
            TWSDK.getInstance().onResult(1, "init success");
            LogUtil.i("mLoginPlatformFlag is TW_PLATFORM");
        }

    }

    public void sdkDeleteAccount(Activity activity) {
        // Passes the current TWSDK user, which may be null, together with the pre-init data.
        SDKPlugin.getInstance().sdkDeleteAccount(activity, TWSDK.getInstance().getUser(), getInitBeforeBean());
    }

    /**
     * Auto-login and the stored login_type are cleared before either branch. Channel builds with
     * flag "0" log out through the channel; every other case logs out on the server behind a
     * loading dialog.
     */
    public void sdkLogout(Activity activity) {
        LogUtil.i("logout");
        SPUtils.put(activity.getApplicationContext(), "isautologin", false);
        SPUtils.put(getInstance().getActivity(), "login_type", "");
        LogReportUtils.getDefault().onIntervalReport("370");
        if (!isEltator() && mLoginPlatformFlag.equals(THIRDPLATFORM)) {
            EltatorUser.getInstance().logout();
        } else {
            LogUtil.i("logout game inner");
            TwLoadingDialog.showDialogForLoading(activity);
            AccessRepository.provide().sdkLogout(TwBaseInfo.gSessionObj.getSessionid(), new Contract.OnCommonCallback() {
                @Override
                public void onRequestSuccess(BaseDataV2 baseData) {
                    TwLoadingDialog.cancelDialogForLoading();
                    setUserInfoNull();
                    TWSDK.getInstance().onResult(8, "logout success");

                    DialogFragment fragment = (DialogFragment) getActivity().getFragmentManager().findFragmentByTag("HomeMenuDialogFragment");
                    if (fragment != null) {
                        fragment.dismiss();
                    }
                }

                @Override
                public void onDataNotAvailable(int errorCode, String msg) {
                    TwLoadingDialog.cancelDialogForLoading();
                }
            });
        }
    }

    /**
     * Only own-platform builds with an active session open the bind-phone view; otherwise the call
     * does nothing.
     */
    public void showBindPhoneView(Activity activity) {
        if (isEltator()) {
            if (TwBaseInfo.gSessionObj != null
                    && TwBaseInfo.gSessionObj.getInfoBean() != null
                    && !TextUtils.isEmpty(TwBaseInfo.gSessionObj.getSessionid())) {
                SDKPlugin.getInstance().showBindPhoneView(activity);
            }
        }
    }

    /**
     * Same session checks as showBindPhoneView, but opens the personal center.
     */
    public void showPersonalCenter(Activity activity) {
        if (isEltator()) {
            if (TwBaseInfo.gSessionObj != null
                    && TwBaseInfo.gSessionObj.getInfoBean() != null
                    && !TextUtils.isEmpty(TwBaseInfo.gSessionObj.getSessionid())) {
                SDKPlugin.getInstance().showPersonalCenter(activity);
            }
        }
    }

    /**
     * Returns the dialog winSwitch of the first permission entry; missing data or an empty list
     * gives 0, and any exception, such as from a null list or dialog, also gives 0.
     */
    public int getPolicyPermissionSwitch() {
        try {
            if (mInitBeforeBean != null
                    && mInitBeforeBean.getData() != null) {
                List<InitBeforeBean.DataDTO.Permissions> permissions = mInitBeforeBean.getData().getPermissions();
                if (permissions.size() > 0) {
                    return permissions.get(0).getDialog().getWinSwitch();
                }
                return 0;
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Checks run in order: null params, no logged-in user (null, empty token or id 0), a params
     * userId that differs as a string from the logged-in id, then a 300 ms repeat guard. Only
     * after all pass is the pay switch requested.
     */
    public void sdkPayV2(Activity activity, TWPayParams twPayParams) {
        if (twPayParams == null) {
            return;
        }
        //先判断是否登录 没有登录不能支付
        if (TWSDK.getInstance().getUser() == null || TextUtils.isEmpty(TWSDK.getInstance().getUser().getToken()) || TWSDK.getInstance().getUser().getUserID() == 0) {
            ToastUtils.toastShow(activity, "用户未登录");
            return;
        }
        // String comparison, so user 123 with params userId "0123" is rejected.
        if (!String.valueOf(TWSDK.getInstance().getUser().getUserID()).equals(twPayParams.getUserId())) {
            ToastUtils.toastShow(activity, "账户信息异常，请重新登录");
            return;
        }

        if (IsFastClickUtils.isFastClick(300)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }
        TwLoadingDialog.showDialogForLoading(mAcivity);
        OrderRepository.provide().loadPaySwitch(TwBaseInfo.gChannelId, CommonFunctionUtils.getSiteId(mAcivity), TWSDK.getInstance().getUser().getUsername(), new com.eltator.gamesdk.data.source.order.Contract.loadPaySwitchCallBack() {
            @Override
            public void onDataNotAvailable(int errorCode, String msg) {
                TwLoadingDialog.cancelDialogForLoading();
                ToastUtils.toastShow(activity, "获取支付开关失败");
            }

            @Override
            public void onPaySwitch(SwitchPlatformBean platformBean) {
                TwLoadingDialog.cancelDialogForLoading();
                // A pay switch that arrives while an order is still in flight only shows a toast.
                if (!isGetOrder) {
                    isGetOrder = true;
                    // Stored so getOrder and setOrderInfo later pick the matching user id and
                    // payment path.
                    mPayPlatformFlag = platformBean.getData().getPlatform();
                    if (isEltator() || platformBean.getData().getPlatform() == 1) {
                        getOrder(activity, twPayParams);
                    } else {
                        getOrderByChannel(activity, twPayParams);
                    }
                } else {
                    ToastUtils.toastShow(activity, "订单获取中，请勿重复下单");
                }
            }
        });
    }

    /**
     * Registers a dynamic proxy as the environment-check callback; only onComplete is handled, and
     * its first argument is encrypted into gDes, reported to the view model and classified by
     * judgeCloud.
     */
    private void initSafeManager(Context activity) {
        SafeLibUtil.env(activity, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("onComplete")) { //异步回调
                    if (args != null) {
                        try {
                            TwBaseInfo.gDes = TWRSAUtils.encryptWithDefault(args[0].toString());
                            mConnectSDKViewModel.onSafeEnvComplete(activity);
                            judgeCloud(activity, args[0].toString());
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }
        }, getClass().getClassLoader());
    }

    /**
     * True only on the own platform, for pay flags 10, 11 and 33, after a pay result has already
     * been delivered.
     */
    private boolean isEltatorPayCallBack(int flag) {

        return isEltator() && (flag == 10 || flag == 33 || flag == 11) && Constants.ISPAYCALLBACK;
    }

    public void showInitFailTipsDialog(Activity c, int code, String msg, boolean isInitChannel) {
        SDKPlugin.getInstance().showInitFailDialog(c, code, msg, isInitChannel);
    }

    /**
     * Parses the environment JSON. A virtual value of 0, which optInt also returns when the key is
     * missing, marks a simulator; an empty device string marks a cloud machine. Otherwise the
     * stored cloud result "cloud" or the lack of a camera light marks a cloud machine, and any
     * other case is an actual phone. A parse error leaves the previous value.
     */
    private void judgeCloud(Context activity, String parse) {

        try {

            JSONObject jsonObject = new JSONObject(parse);
            int vm = jsonObject.optInt("virtual");

            if (vm == 0) {
                TwBaseInfo.gRuntimeEnvironment = TwBaseInfo.DeviceType.simulator;
            } else {
                String device = jsonObject.optString("device");
                if (TextUtils.isEmpty(device)) {
                    TwBaseInfo.gRuntimeEnvironment = TwBaseInfo.DeviceType.cloud_machine;
                } else {
                    String typeName = TwBaseInfo.mExtraConstantHashMap.get(TwBaseInfo.KEY_HEZI_CLOUD_RESULT);
                    if ("cloud".equals(typeName)) {
                        TwBaseInfo.gRuntimeEnvironment = TwBaseInfo.DeviceType.cloud_machine;
                    } else {
                        if (MobileInfoUtil.isHasCameraLight(activity)) {
                            TwBaseInfo.gRuntimeEnvironment = TwBaseInfo.DeviceType.actual_phone;
                        } else {

                            TwBaseInfo.gRuntimeEnvironment = TwBaseInfo.DeviceType.cloud_machine;
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Below Android 8.0 (API 26) initConfig runs at once; from API 26 up it runs on the UI thread
     * only after the OAID arrives through valid. Any throwable while requesting the OAID falls
     * back to calling initConfig directly.
     */
    public void initOaid() {
        LogUtil.e("eltator", "initOaid");
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                initConfig(mAcivity, mSavedInstanceState);
            } else {
                Tattoo.DEBUG = true;
                Tattoo.o(mAcivity, new Tattoo.O() {
                    @Override
                    public void valid(String oaid) {
                        TwBaseInfo.gOAId = oaid;

                        mAcivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initConfig(mAcivity, mSavedInstanceState);
                            }
                        });

                    }
                });
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogUtil.e("oaid 异常 = " + throwable.getMessage());
            initConfig(mAcivity, mSavedInstanceState);
        }

    }

    /**
     * A null Activity is ignored; otherwise the plugin opens online customer service.
     */
    public void showOnlineService(Activity activity){
        if (activity == null) {
            return;
        }
        SDKPlugin.getInstance().showOnlineService(activity);
    }

}
