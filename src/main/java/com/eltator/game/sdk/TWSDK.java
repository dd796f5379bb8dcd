/*
 * Acts as the singleton hub between a host game and its Android SDK plugins. The application proxy
 * hooks run first: onAppAttachBaseContext loads params, metadata and reflectively created
 * TWApplicationListener proxies, then onAppCreate sets the application, starts logging, reporting
 * and `Boom`, and installs the two common-request-parameter providers. Activity lifecycle calls
 * are passed on to every registered TWActivityCallback. A login goes through onLoginResult, which
 * blocks re-entry with mIsLogin, then through channel or official verification in
 * AccessRepository, then through onLoginResultSuccess and onAuthResult. onAuthResult stores the
 * user, retries failed orders and notifies the SDKListener list. The user (kept in preferences),
 * extParamObject and mSpecialCommonParams are shared state that the request parameter maps read on
 * every call.
 */
package com.eltator.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.landebex.boom.Boom;
import com.landebex.boomextension.BoomAdapter;
import com.landebex.boomextension.SDKParam;
import com.eltator.core.HttpBoomRequest;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.game.sdk.plugin.EltatorPay;
import com.eltator.game.sdk.plugin.EltatorUser;
import com.eltator.gamesdk.TwVersion;
import com.eltator.gamesdk.base.dialog.TwLoadingDialog;
import com.eltator.gamesdk.callback.LoginForResultListern;
import com.eltator.gamesdk.callbackadapter.ExtraChangedCallBackAdapter;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.lifecycle.FrameworkLifecycleObserver;
import com.eltator.gamesdk.lifecycle.FrameworkLifecycleProxy;
import com.eltator.gamesdk.lifecycle.Lifecycle;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.GetTokenResult;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.sql.dao.Order;
import com.eltator.gamesdk.sql.utils.OrderDbUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.ContextHolder;
import com.eltator.gamesdk.utils.FromMateDataUtils;
import com.eltator.gamesdk.utils.GetSingInfoUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.MobileInfoUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.SafeLibUtil;
import com.eltator.gamesdk.utils.SystemUtil;
import com.eltator.gamesdk.utils.TWEncryptUtils;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class TWSDK {

    /**
     * Manifest meta-data key. Its value is a comma-separated list of TWApplicationListener class
     * names, which onAppAttachBaseContext instantiates in list order.
     */
    private static final String APP_PROXY_NAME = "ELTATOR_APPLICATION_PROXY_NAME";
    /**
     * Prefix that newApplicationInstance puts in front of any name starting with "."; for example
     * ".Foo" resolves to "com.a.b.c.a.Foo".
     */
    private static final String DEFAULT_PKG_NAME = "com.a.b.c.a";
    /**
     * Created on the first getInstance call and reused by every later call, including the request
     * parameter providers below.
     */
    private static TWSDK instance;
    /**
     * Activity passed to init. getContext, onResume, runOnMainThread's fallback and the
     * failed-payment lookup in onAuthResult all read it, so it stays null until init runs.
     */
    private Activity context;
    /**
     * Copied from the authenticated user in onAuthResult and never cleared in this class, so it
     * holds the last successful login's id.
     */
    private String sdkUserID = null;
    private Bundle metaData;
    public Application application;
    /**
     * Filled by PluginManager in onAppAttachBaseContext. Login success and onResultByChannel read
     * its "isAdvanceInitChannel" flag.
     */
    public TWSDKParams developInfo; //与其他渠道 SDK、第三方 SDK 相关的参数
    private final Handler mainThreadHandler;
    /**
     * Lists of SDK listeners, activity callbacks and application proxies. The setter methods
     * reject null and duplicate entries, and all three lists are notified in insertion order.
     */
    private final List<SDKListener> listeners;
    private final List<TWActivityCallback> activityCallbacks;
    private final List<TWApplicationListener> applicationListeners;
    /**
     * In-memory copy of the logged-in user. setUser mirrors it into preferences under
     * "global_user", and getUser restores it from there when the field is null.
     */
    private TwUser user = null;
    /**
     * Monitor that setUser's non-null branch and getUser's lazy restore both hold while they touch
     * the user field.
     */
    private final Object lock = new Object();
    private LoginForResultListern loginForResultListern;
    private GetTokenResultCallBack getToketResultCallBack;
    private ExtraChangedCallBackAdapter extraChangedCallBackAdapter;
    /**
     * True while a login verification is in flight. It is reset by onLoginResultSuccess, by both
     * onLoginFail callbacks and by the catch block in onLoginResult.
     */
    private boolean mIsLogin;
    /**
     * Extra request parameters that both common-params providers copy into every map after the
     * built-in keys.
     */
    private ConcurrentHashMap<String, String> mSpecialCommonParams;
    /**
     * Accumulated extension values that are serialized into the "exh_data" parameter of every
     * request.
     */
    private JSONObject extParamObject;

    private TWSDK() {
        super();
        listeners = new ArrayList<>();
        activityCallbacks = new ArrayList<>(1);
        applicationListeners = new ArrayList<>(2);
        mainThreadHandler = new Handler(Looper.getMainLooper());
        mSpecialCommonParams = new ConcurrentHashMap<>();
        extParamObject = new JSONObject();
    }

    /**
     * Any exception from JSONObject.put is swallowed. With Android's org.json, a null value
     * removes the key, and the change shows up in the next request's "exh_data".
     */
    public void addExtParamToJsonObject(String key, String value) {
        try {

            extParamObject.put(key, value);
        } catch (Exception e) {
        }
    }

    /**
     * ConcurrentHashMap throws NullPointerException for a null key or value, and this method does
     * not catch it. A later put for the same key replaces the earlier value.
     */
    public void addSpecialCommonParams(String key, String value) {
        mSpecialCommonParams.put(key, value);
    }

    public void removeSpecialCommonParams(String key) {
        mSpecialCommonParams.remove(key);
    }

    /**
     * Does nothing when no agreement callback has been registered on TwConnectSDK.
     */
    public void acceptAgree() {
        if (TwConnectSDK.getInstance().getTwSDKAgreementCallBack() != null)
            TwConnectSDK.getInstance().getTwSDKAgreementCallBack().onAccept();
    }

    /**
     * Saves the order only when no row with this order id and report-fail flag 1 exists yet,
     * storing the pay params as JSON. The retry of all failed reports is triggered either way.
     */
    public void addMediaReportOrderInfoToDBForFail(TWPayParams params) {
        LogUtil.e("添加一个媒体失败订单");
        Order order = OrderDbUtils.getDefault().queryFirstOrderInfoByOrderId(TwConnectSDK.getInstance().getActivity(), params.getOrderID(), 1);
        if (order == null) {
            order = new Order();
            order.setOrderId(params.getOrderID());
            order.setIsReportFail(1);
            order.setPayParams(JsonUtils.toJson(params));
            OrderDbUtils.getDefault().saveOrderInfo(TwConnectSDK.getInstance().getActivity(), order);
            LogUtil.e("添加一个媒体失败订单,  添加成功");
        }
        TwConnectSDK.getInstance().getTwWorker().reportFailOrders();
    }

    /**
     * Lazy singleton accessor; the first call runs the constructor, which binds the Handler to the
     * main looper.
     */
    public static TWSDK getInstance() {
        if (instance == null) {
            instance = new TWSDK();
        }
        return instance;
    }

    /**
     * Forwards extra-data changes to the adapter set through setExtraChangedCallBack; the call is
     * dropped when none is set.
     */
    public void extraChanged(int requestType, String returnStr, Bundle bundle) {
        if (extraChangedCallBackAdapter != null) {
            extraChangedCallBackAdapter.onExtraChanged(requestType, returnStr, bundle);
        }
    }

    /**
     * Fired at the end of onAuthResult with true exactly when the user passed in was non-null.
     */
    public interface GetTokenResultCallBack {
        void onTokenResult(boolean isSuc);
    }

    /**
     * Stores the activity and then initializes the user plugin before the pay plugin. If the user
     * plugin throws, the pay plugin is skipped, and the exception is only printed.
     */
    public void init(final Activity context) {
        this.context = context;
        try {
            EltatorUser.getInstance().init();
            EltatorPay.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the context held by ContextHolder, which onAppCreate initializes. The cast
     * assumes that context is the Application.
     */
    public Application getApplication() {
        if (application == null) {
            application = (Application) ContextHolder.getContext();
        }
        return application;
    }

    public void setExtraChangedCallBack(ExtraChangedCallBackAdapter extraChangedCallBackAdapter) {
        this.extraChangedCallBackAdapter = extraChangedCallBackAdapter;
    }

    /**
     * Adds the listener once; null and an already-registered instance are ignored.
     */
    public void setSDKListener(SDKListener sdkListener) {
        if (!listeners.contains(sdkListener) && sdkListener != null) {
            listeners.add(sdkListener);
        }
    }

    @Deprecated
    public Activity getContext() {
        return context;
    }

    public Handler getMainThreadHandler() {
        return mainThreadHandler;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public TWSDKParams getSDKParams() {
        return developInfo;
    }

    /**
     * Same rule as setSDKListener: null and duplicates are ignored, and callbacks run in
     * registration order.
     */
    public void setActivityCallback(TWActivityCallback callback) {
        if (!activityCallbacks.contains(callback) && callback != null) {
            activityCallbacks.add(callback);
        }
    }

    public String getSDKUserID() {
        return sdkUserID;
  }

  /**
   * A null user clears both the field and the stored "global_user" entry, without taking the lock.
   * A non-null user is stored and serialized to JSON under the lock, so getUser can restore it
   * after a process restart. Both paths use the application field, which onAppCreate assigns.
   */
  public void setUser(TwUser user) {
    if (user == null) {
      this.user = null;
      SPUtils.remove(application, "global_user");
    } else {
      synchronized (lock) {
        this.user = user;
        SPUtils.put(application, "global_user", JsonUtils.toJson(user));
      }
    }
  }

    /**
     * Reads preferences only when no user is cached. A stored value that is missing or empty
     * leaves the result null; otherwise Gson rebuilds a TwUser, which is cached for later calls.
     */
    public TwUser getUser() {
        synchronized (lock) {
            if (user == null && SPUtils.contains(application, "global_user")) {
                String str = String.valueOf(SPUtils.get(application, "global_user", ""));
                if (!TextUtils.isEmpty(str)) {
                    user = new Gson().fromJson(str, TwUser.class);
                }
            }
        }
        return user;
    }

    /**
     * Always cancels the loading dialog first. For a non-null user, it records the id, reconciles
     * the "login_type" preference, caches the user, re-queries one failed payment and retries
     * failed reports. Whether the user is null or not, it then starts the announcement dialog and
     * notifies the token callback and every SDKListener.
     */
    private void onAuthResult(TwUser user, String extension, boolean isLogionResult) {
        TwLoadingDialog.cancelDialogForLoading();
        if (user != null) {
            sdkUserID = user.getSdkUserID();
            // Reconciles the stored login type with the user's extension. For example, a stored
            // {"loginType":2} and an extension {"a":1} give the extension {"a":1,"loginType":2}.
            // An empty extension takes the stored string as-is. A stored value without "loginType"
            // (optInt gives -1) is overwritten by the extension. JSON errors are swallowed,
            // leaving the extension unchanged.
            String db = (String) SPUtils.get(TwConnectSDK.getInstance().getActivity(), "login_type", "");
            if (!TextUtils.isEmpty(db)) {
                try {
                    JSONObject jsonObject = new JSONObject(db);
                    int loginType = jsonObject.optInt("loginType", -1);
                    if (loginType != -1) {
                        if (TextUtils.isEmpty(user.getExtension())) {
                            user.setExtension(db);
                        } else {
                            JSONObject jsonObject2 = new JSONObject(user.getExtension());
                            jsonObject2.put("loginType", loginType);
                            user.setExtension(jsonObject2.toString());
                        }
                    } else {
                        SPUtils.put(TwConnectSDK.getInstance().getActivity(), "login_type", user.getExtension());
                    }
                } catch (Exception e) {
                }
            } else {
                SPUtils.put(TwConnectSDK.getInstance().getActivity(), "login_type", user.getExtension());
            }
            // Assigned straight to the field rather than through setUser, so this step does not
            // write "global_user" to preferences.
            this.user = user;
            user.setSuc(true);
            Order order = OrderDbUtils.getDefault().queryFirstOrderInfoByPayFail(context);
            if (order != null) {//延迟查询支付失败的订单
                LogUtil.e("有支付订单,发起查询");
                // The order id's String hashCode serves as the int key of the query, which is
                // delayed 5000 ms.
                TwConnectSDK.getInstance().getTwWorker().queryPayOrder(order.getOrderId().hashCode(), order.getPayParams(), 5000L);
            }
            TwConnectSDK.getInstance().getTwWorker().reportFailOrders();
        }
        TwConnectSDK.getInstance().startAnnouncementDia();
        if (getToketResultCallBack != null)
      getToketResultCallBack.onTokenResult(user == null ? false : true);
    for (SDKListener listener : listeners) {
      listener.onAuthResult(user, isLogionResult);
    }
  }

    public void setLoginForResultListern(LoginForResultListern loginForResultListern) {
        this.loginForResultListern = loginForResultListern;
    }

    public void setGetToketResultCallBack(GetTokenResultCallBack getToketResultCallBack) {
        this.getToketResultCallBack = getToketResultCallBack;
    }

    /**
     * Must run before onAppCreate, which notifies the proxies collected here. The list is cleared
     * first so that a repeated call does not register a proxy twice. A failure while creating the
     * lifecycle observer by reflection is printed and does not stop the rest of the setup.
     */
    public void onAppAttachBaseContext(Application app, Context base) {
    applicationListeners.clear();
    developInfo = PluginManager.getInstance().getSDKParams(base);
    metaData = PluginManager.getInstance().getMetaData(base);
    try {
      // 注册生命周期观察者
      Class clazz = Class.forName("com.eltator.gamesdk.eventlistener.TwLifecycleListener");
      FrameworkLifecycleObserver frameworkLifecycleObserver = (FrameworkLifecycleObserver) clazz.newInstance();
      Lifecycle.registerObservers(frameworkLifecycleObserver);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Example: the value "com.x.A,,.B" splits into "com.x.A", "" and ".B". The empty entry is
    // skipped, and ".B" gets the default package prefix. Trailing commas produce no entries,
    // because String.split drops trailing empty strings.
    if (metaData.containsKey(APP_PROXY_NAME)) {
      String applicationNameList = metaData.getString(APP_PROXY_NAME);
      String[] nameArray = applicationNameList.split(",");
      for (String name : nameArray) {
        if (!TextUtils.isEmpty(name)) {
          LogUtil.d("add a new application listener:" + name);
          TWApplicationListener listener = newApplicationInstance(name);
          if (listener != null)
            applicationListeners.add(listener);
        }
      }
    }
    // Each proxy receives attachBaseContext before the framework lifecycle proxy does, in manifest
    // order.
    for (TWApplicationListener listener : applicationListeners) {
      listener.onTwProxyAttachBaseContext(base);
    }

    FrameworkLifecycleProxy.of().attachBaseContext(base);
  }

  /**
   * Returns null for a blank name and for class-not-found, instantiation or access errors. A class
   * that exists but is not a TWApplicationListener fails the cast with ClassCastException, which
   * propagates.
   */
  private TWApplicationListener newApplicationInstance(String name) {
    if (name == null || name.trim().length() == 0)
      return null;
    if (name.startsWith("."))
      name = DEFAULT_PKG_NAME + name;
    try {
      Class c = Class.forName(name);
      return (TWApplicationListener) c.newInstance();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
      return null;
    } catch (InstantiationException e) {
      e.printStackTrace();
      return null;
    } catch (IllegalAccessException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Only the reflective application proxies are told about configuration changes; activity
   * callbacks get theirs through onConfigurationChanged.
   */
  public void onAppConfigurationChanged(Application app, Configuration config) {
    for (TWApplicationListener listener : applicationListeners) {
      listener.onTwProxyConfigurationChanged(config);
    }
  }

  /**
   * The application field is set first because ContextHolder, setUser/getUser and Boom.init all
   * rely on it. After the proxies' onTwProxyCreate, the request parameter providers are installed
   * before the IP lookups begin, so those lookups already carry the common params.
   */
  public void onAppCreate(Application app) {
    application = app;
    ContextHolder.init(application);
    LogUtil.init(app);
    for (TWApplicationListener listener : applicationListeners) {
      listener.onTwProxyCreate(app);
    }
    //SDK初始化各类参数
    initCommonRequestParamsListener(app);
    // The lookups run asynchronously. Until their callbacks fire, requests carry whatever
    // TwBaseInfo.IPV4 and IPV6 already hold.
    loadIPV46();
    FrameworkLifecycleProxy.of().onApp(app);
        LogReportUtils.getDefault().initLogReport(app);
        //初始化boom降级
        Boom.init(application, new BoomAdapter(application, new HttpBoomRequest(), new SDKParam(String.valueOf(1),
                String.valueOf(TWHttpUtils.getIntFromMateData(application, "ELTATOR_GAME_ID")),
                CommonFunctionUtils.getAgentId(application),
                CommonFunctionUtils.getSiteId(application),
                String.valueOf(TWHttpUtils.getIntFromMateData(application, "ELTATOR_CHANNELID")),
                TwVersion.getVersionName())));
    }

    /**
     * Passes each activity event on to every registered TWActivityCallback, in registration order.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    if (activityCallbacks != null) {
      for (TWActivityCallback callback : activityCallbacks) {
        callback.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  public void onBackPressed() {
    if (activityCallbacks != null) {
      for (TWActivityCallback callback : activityCallbacks) {
        callback.onBackPressed();
      }
    }
  }

    public void onConfigurationChanged(final Configuration config) {
    if (activityCallbacks != null) {
      for (TWActivityCallback callback : activityCallbacks) {
        callback.onConfigurationChanged(config);
      }
    }
  }

  @Deprecated
  public void onCreate(final Bundle savedInstanceState) {
    if (activityCallbacks != null) {
      for (TWActivityCallback callback : activityCallbacks) {
        callback.onCreate(savedInstanceState);
      }
    }
  }

    public void onDestroy() {
    if (activityCallbacks != null) {
      for (TWActivityCallback callback : activityCallbacks) {
        callback.onDestroy();
      }
    }
  }

    /**
     * Entry point for a normal login; it treats the result as a login result (true).
     */
    public void onLoginResult(String extension, String channelID) {
        onLoginResult(extension, channelID, true);
    }

    /**
     * Passes an empty channel id, so the three-argument overload falls back to
     * TwBaseInfo.gChannelId.
     */
    public void onLoginResultQudao(String extension, boolean isLoginResult) {
        onLoginResult(extension, "", isLoginResult);
    }

    /**
     * 微信/QQ授权开始进加载弹框，否则在异步操作时中自动加载
     */
    public void onWXQQLoginResult(String result, String channelID) {
        // The loading text is a string resource looked up by name through TwUtils.addRInfo, and
        // the dialog is shown on TwBaseInfo.gContext, cast to Activity.
        TwLoadingDialog.showDialogForLoading((Activity) TwBaseInfo.gContext, TwBaseInfo.gContext.getString(TwUtils.addRInfo("string", "eltator_serverentering")), true);
        onLoginResult(result, channelID);
    }

    /**
     * A second call while mIsLogin is true returns at once, so repeated taps start only one
     * verification. Any Throwable, such as a null extension or malformed JSON, resets the flag,
     * closes the dialog and reports error code 1 to the result listener.
     */
    public void onLoginResult(String extension, String channelID, boolean isLoginResult) {
        try {
            /** 重复点击登录只能 走一次登录 */
            if (mIsLogin) { //登录中...         返回
                return;
            }
            mIsLogin = true;
            // Resets the account-update flag at the start of every login attempt.
            if (TWConstants.ISUPDATA_ACCOUNT) {
                TWConstants.ISUPDATA_ACCOUNT = false;
            }
            String decodedExtension = URLDecoder.decode(extension, "utf-8");
            String channelIdt = TextUtils.isEmpty(channelID) ? TwBaseInfo.gChannelId : channelID;
            String appid = TwBaseInfo.gAppId + "";
            // The fields are joined with no separators; for example
            // appID=10channelID=5extension={...}. The app key is appended, and the MD5 is
            // lower-cased.
            String nsString = "appID=" + appid + "channelID=" + channelIdt + "extension=" + decodedExtension;
            String sign = TWEncryptUtils.md5(nsString + TwBaseInfo.gAppKey).toLowerCase();
            //验证 (渠道是否登录) 判断渠道
            TwLoadingDialog.showDialogForLoading(getContext());
            // Channel builds that are not on the official login platform verify the openid and
            // access_token parsed from the decoded extension; optString yields "" for a missing
            // key. The still-encoded extension is what gets forwarded. All other builds verify the
            // session stored in TwBaseInfo.gSessionObj.
            if (!TwConnectSDK.isEltator() && !TwConnectSDK.getInstance().isEltatorLoginPlatform()) {
                JSONObject loginObj = new JSONObject(decodedExtension);
                channelLoginVerify(loginObj.optString("openid"), loginObj.optString("access_token"), extension, channelIdt, isLoginResult);
            } else {
                //官方登录校验
                tawnanLoginVerify(channelIdt, isLoginResult);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            mIsLogin = false;
            TwLoadingDialog.cancelDialogForLoading();
            if (loginForResultListern != null) {
                loginForResultListern.onError(1, String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * 接口验证通过【登录和登录信息】
     */
    public void onLoginResultSuccess(GetTokenResult result, String extension, boolean isLoginResult) {
        mIsLogin = false;
        TwLoadingDialog.cancelDialogForLoading();
        if (TextUtils.isEmpty(result.getData().getUserInfo().getToken()) || result.getData().getUserInfo().getUserID() == 0) {
            TwConnectSDK.getInstance().showErrorAuthResult(1, "token或用户ID为空");
            if (loginForResultListern != null) {
                loginForResultListern.onError(1, "token或用户ID为空");
            }
            LogReportUtils.getDefault().onLoginErrorReport(1, 1, "uid或token为空", "", "");
        } else {
            if (loginForResultListern != null) {
                loginForResultListern.onSucceed(result);
            }
            onAuthResult(result.getData().getUserInfo(), extension, isLoginResult);
            // For official builds, the login and retention reports are skipped while a
            // "twRegisterSuccessDialog" fragment is present and visible. The floating view is
            // initialized only on this official path.
            if (TwConnectSDK.isEltator()) {
                if ((result.getData() != null && TwBaseInfo.gChannelId != null && TwConnectSDK.isEltator())//登录的是官方渠道
                        || ChannelControlManager.isEltator()) {//登录的自己彈框的渠道
                    Fragment prev = TwConnectSDK.getInstance().getActivity().getFragmentManager().findFragmentByTag("twRegisterSuccessDialog");
                    if (prev != null) {
                        DialogFragment df = (DialogFragment) prev;
                        if (!df.isVisible()) {
                            LogReportUtils.getDefault().onLoginResult(result.getData().getUserInfo().getUsername(), "" + result.getData().getUserInfo().getUserID());
                            LogReportUtils.getDefault().onRetainedReport(result.getData().getUserInfo().getUsername(), result.getData().getUserInfo().getUserID() + "");
                        }
                    } else {
                        LogReportUtils.getDefault().onLoginResult(result.getData().getUserInfo().getUsername(), "" + result.getData().getUserInfo().getUserID());
                        LogReportUtils.getDefault().onRetainedReport(result.getData().getUserInfo().getUsername(), result.getData().getUserInfo().getUserID() + "");
                    }
                                SDKPlugin.getInstance().initFloatView(TwConnectSDK.getInstance().getActivity());
                }
            } else {
                LogReportUtils.getDefault().onLoginResult(result.getData().getUserInfo().getUsername(), "" + result.getData().getUserInfo().getUserID());
                LogReportUtils.getDefault().onRetainedReport(result.getData().getUserInfo().getUsername(), result.getData().getUserInfo().getUserID() + "");
            }

            // When the channel was not initialized in advance, runtime permissions are requested
            // here, after a successful login.
            if (!developInfo.getBoolean("isAdvanceInitChannel", false)) {
                SDKPlugin.getInstance().applyPermission(TwConnectSDK.getInstance().getActivity(), TwConnectSDK.getInstance().getInitBeforeBean());
            }
            LogUtil.e("二次认证成功");
        }
    }

    /**
     * 分发结果回调
     */
    public void onResult(int result, String desc) {
    for (SDKListener listener : listeners) {
      listener.onResult(result, desc);
    }
  }

    /**
     * A result of 1 with advance channel init starts the OAID step instead of notifying listeners.
     * Every other result is passed on unchanged.
     */
    public void onResultByChannel(int result, String desc) {
        boolean isAdvanceInitChannel = developInfo.getBoolean("isAdvanceInitChannel", false);
        if (result == 1 && isAdvanceInitChannel) {//先初始化渠道
            TwConnectSDK.getInstance().initOaid();
        } else {
            for (SDKListener listener : listeners) {
                listener.onResult(result, desc);
            }
        }
    }

    /**
     * Resumes the Cocos2d-x side through SafeLibUtil with the activity from init before notifying
     * the callbacks.
     */
    public void onResume() {
        SafeLibUtil.resumeCocos2dx(getContext());
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
    if (activityCallbacks != null) {
      for (TWActivityCallback callback : activityCallbacks) {
        callback.onSaveInstanceState(outState);
      }
    }
  }

    public void onStart() {
    if (activityCallbacks != null) {
      for (TWActivityCallback callback : activityCallbacks) {
        callback.onStart();
      }
    }
  }

    public void onStop() {
    if (activityCallbacks != null) {
      for (TWActivityCallback callback : activityCallbacks) {
        callback.onStop();
      }
    }
  }

  public void onPause() {
    if (activityCallbacks != null) {
      for (TWActivityCallback callback : activityCallbacks) {
        callback.onPause();
      }
    }
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (activityCallbacks != null) {
      for (TWActivityCallback callback : activityCallbacks) {
        callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
    }
  }


        public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

        public void onRestart() {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
    }

        public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallbacks != null) {
            for (TWActivityCallback callback : activityCallbacks) {
                callback.onWindowFocusChanged(hasFocus);
            }
        }
    }

    /**
     * mainThreadHandler is final and bound to the main looper in the constructor, so the action is
     * posted. Even on the main thread it runs later rather than inline.
     */
    public void runOnMainThread(Runnable action) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(action);
        } else if (context != null) {
            context.runOnUiThread(action);
        }
    }

        /**
         * Deletes the order only if a row with report-fail flag 1 exists for this id. The lookup
         * uses the activity and the delete uses the application. The failed-report retry runs in
         * both cases.
         */
        public void removeMediaReportOrderInfoToDB(String orderId) {
        LogUtil.e("删除一个媒体失败订单");
        Order order = OrderDbUtils.getDefault().queryFirstOrderInfoByOrderId(TwConnectSDK.getInstance().getActivity(), orderId, 1);
        if (order != null) {
            OrderDbUtils.getDefault().delOrderInfo(getInstance().application, orderId, 1);
        }
        TwConnectSDK.getInstance().getTwWorker().reportFailOrders();
    }

    //渠道接入校验
    public void channelLoginVerify(String openId, String accessToken, String extension, String channelID, boolean isLoginResult) {
        AccessRepository.provide().loginChannelConfirm(openId, accessToken, extension, new com.eltator.gamesdk.data.source.access.Contract.OnLoginConfirmCallback() {
            @Override
            public void onLoginSuccess(GetTokenResult getTokenResult) {
                /** 登录公共参数*/
                LoginInfoBean loginInfoBean = new LoginInfoBean();
                LoginInfoBean.Data mLoginData = new LoginInfoBean.Data();
                mLoginData.setUid(getTokenResult.getData().getUserInfo().getUserID());
                mLoginData.setUname(getTokenResult.getData().getUserInfo().getUsername());
                mLoginData.setCancelResetLogin(getTokenResult.getData().getUserInfo().getCancel_reset_login());
                mLoginData.setCancelResetMsg(getTokenResult.getData().getUserInfo().getCancel_reset_msg());
                loginInfoBean.setData(mLoginData);
                loginInfoBean.setSessionId(getTokenResult.getSessionId());
                TwBaseInfo.gSessionObj.setInfoBean(TwConnectSDK.getInstance().getActivity(), loginInfoBean);

                onLoginResultSuccess(getTokenResult, channelID, isLoginResult);
            }

            @Override
            public void onLoginFail(int code, String Msg, String url, String params) {
                mIsLogin = false;
                TwLoadingDialog.cancelDialogForLoading();
                TwConnectSDK.getInstance().showErrorAuthResult(code, Msg);
                LogReportUtils.getDefault().onLoginErrorReport(1, code, Msg, url, params);
                if (loginForResultListern != null) {
                    loginForResultListern.onError(code, Msg);
                }
            }
        });
    }

    //顽顽登录接口校验
    public void tawnanLoginVerify(String channelID, boolean isLoginResult) {
        AccessRepository.provide().loginConfirm(
                TwBaseInfo.gSessionObj.getUname(),
                TwBaseInfo.gSessionObj.getSessionid(), new com.eltator.gamesdk.data.source.access.Contract.OnLoginConfirmCallback() {
                    @Override
                    public void onLoginSuccess(GetTokenResult getTokenResult) {
                        onLoginResultSuccess(getTokenResult, channelID, isLoginResult);
                    }

                    @Override
                    public void onLoginFail(int code, String Msg, String url, String params) {
                        mIsLogin = false;
                        TwLoadingDialog.cancelDialogForLoading();
                        TwConnectSDK.getInstance().showErrorAuthResult(code, Msg);
                        LogReportUtils.getDefault().onLoginErrorReport(1, code, Msg, url, params);
                        if (loginForResultListern != null) {
                            loginForResultListern.onError(code, Msg);
                        }
                    }
                });
    }

    /**
     * Both lookups are fire-and-forget; when data is not available, TwBaseInfo is left unchanged.
     */
    private void loadIPV46() {
        BusinessRepository.provide().loadIPV4(new Contract.GetDataJsonCallBack() {
            @Override
            public void onSuccess(String str) {
                TwBaseInfo.IPV4 = str;
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {

            }
        });

        BusinessRepository.provide().loadIPV6(new Contract.GetDataJsonCallBack() {
            @Override
            public void onSuccess(String str) {
                TwBaseInfo.IPV6 = str;
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {

            }
        });
    }

    /**
     * 顽顽请求参数拦截器
     *
     * @param appContext
     */
    private void initCommonRequestParamsListener(final Context appContext) {
        TwHttpUtils.getInstance().setOnCommonParamsListener(new TwHttpUtils.OnCommonParamsListener() {
            @Override
            public Map<String, String> getCommonParams(boolean isOpen) {
                String mAppId = TwBaseInfo.gAppId;
                long time = System.currentTimeMillis();
                String packageNameT = "";
                String mAgentTypeID = "";
                if (appContext != null) {
                    packageNameT = appContext.getPackageName();
                    //cps业务标记ID，不是cps，不显示
                    if (FromMateDataUtils.getObjectFromMateData(appContext, "AGENT_TYPE_ID") != null) {
                        mAgentTypeID = FromMateDataUtils.getObjectFromMateData(appContext, "AGENT_TYPE_ID") + "";
                    }
                }
                // IdentityHashMap 按引用比较键
                Map<String, String> map = new IdentityHashMap<String, String>();
                map.put("placeid", CommonFunctionUtils.getSiteId(appContext));
                map.put("agent_id", CommonFunctionUtils.getAgentId(appContext));
                map.put("assets_placeid", CommonFunctionUtils.getAssetsSiteId(appContext));
                map.put("assets_agent_id", CommonFunctionUtils.getAssetsAgentId(appContext));
                map.put("time", time + "");
                map.put("appid", mAppId);
                map.put("os", "android");
                map.put("mtype", TwBaseInfo.gChannelId);
                if (!TextUtils.isEmpty(mAgentTypeID)) {
                    //cps业务标记ID，不是cps，不显示
                    map.put("agentTypeID", mAgentTypeID);
                }
                map.put("json", "1");
                map.put("sdk_version", TwVersion.getVersionName() + "");
                map.put("sdk_version_code", TwVersion.getVersionCode() + "");
                map.put("app_version", CommonFunctionUtils.getVersion(appContext));
                map.put("app_version_code", String.valueOf(CommonFunctionUtils.getVersionCode(appContext)));
                map.put("package_name", packageNameT);
                map.put("signature_md5", GetSingInfoUtils.signatureMD5(appContext));
                map.put("signature_sha1", GetSingInfoUtils.signatureSHA1(appContext));
                map.put("signature_sha256", GetSingInfoUtils.signatureSHA256(appContext));
                // For example, app key K, time 1700 and random 42 hash "K170042"; the random part
                // ranges from 0 to 65534.
                map.put("request_id", MD5.getMD5String(TwBaseInfo.gAppKey + time + new Random().nextInt(65535)));
                map.put("trace_id", TwHttpUtils.getInstance().getTraceId());
                map.put("operate_env", TwBaseInfo.gRuntimeEnvironment);

                if (isOpen) {
                    if (TwConnectSDK.isEltator()) {
                        map.put("mnos", SystemUtil.getNetwordType(appContext) + "");
                        map.put("memory", MobileInfoUtil.getRamTotalMemory());
                        map.put("remain_memory", MobileInfoUtil.getRamAvailableMemory(appContext));
                        map.put("cpu_name", MobileInfoUtil.getCpuHardWare());
                        map.put("cpu_max_frequency", MobileInfoUtil.getCpuMaxFrep());
                        map.put("cpu_count", MobileInfoUtil.getCpuCores() + "");
                        map.put("disk_size", MobileInfoUtil.getRomTotalMemory());
                        map.put("remain_disk_size", MobileInfoUtil.getRomAvailableMemory());
                        map.put("resolution", MobileInfoUtil.getScreenResolution(appContext));
                        map.put("mac", SafeLibUtil.getMacAddress(appContext));
                    }
                    if (TwBaseInfo.gDes != null)
                        map.put("des_data", TwBaseInfo.gDes);
                    map.put("uuid", Util.getDeviceParams(appContext));
                    map.put("oaid", TwBaseInfo.gOAId);
                    map.put("devicebrand", SystemUtil.getDeviceBrand());
                    map.put("model", SystemUtil.getSystemModel());
                    map.put("system_version", SystemUtil.getSystemVersion());
                    map.put("system_version_code", String.valueOf(SystemUtil.getSystemVersionCode()));
                    map.put("sim_type", "");
                    map.put("ipv4_v2", TwBaseInfo.IPV4);
                    map.put("ipv6_v2", TwBaseInfo.IPV6);
                }
                if (!TextUtils.isEmpty(TwBaseInfo.gSessionObj.getSessionid())) {
                    map.put("sessionid", TwBaseInfo.gSessionObj.getSessionid());
                }

                /** 登录成功的用 户信息 */
                if (TWSDK.getInstance().getUser() != null) {//登录成功的用 户信息
                    map.put("user_id", TWSDK.getInstance().getUser().getUserID() + "");//用 户id
                    map.put("user_name", TWSDK.getInstance().getUser().getUsername());//用 户名称
                }
                map.put("media_site_id", (String) SPUtils.get(appContext, SPUtils.MEDIA_SITE_ID, ""));
                map.put("media_sdk_version", TwBaseInfo.mediaSdkVersion);

                /** 登录的扩展参数 */
                map.put("exh_data", extParamObject.toString());//扩展参数
                // Applied last, so these entries come after every built-in key in the map.
                for (String key : mSpecialCommonParams.keySet()) {
                    String value = mSpecialCommonParams.get(key);
                    map.put(key, value);
                }
                return map;
            }
        });
        // The legacy provider takes its context from TwBaseInfo.gContext instead of the captured
        // application context. It includes uuid, oaid and device brand/model/version on every
        // call, and never reads isOpen.
        TwHttpUtils.getInstance().setOnOldCommonParamsListener(new TwHttpUtils.OnCommonParamsListener() {
            @Override
            public Map<String, String> getCommonParams(boolean isOpen) {
                String mAppId = TwBaseInfo.gAppId;
                long time = System.currentTimeMillis();
                Context mContext = TwBaseInfo.gContext;
                String packageNameT = "";
                String mAgentTypeID = "";
                if (mContext != null) {
                    packageNameT = mContext.getPackageName();
                    // cps业务标记ID，不是cps，不显示
                    if (FromMateDataUtils.getObjectFromMateData(mContext, "AGENT_TYPE_ID") != null) {
                        mAgentTypeID = FromMateDataUtils.getObjectFromMateData(mContext, "AGENT_TYPE_ID") + "";
                    }
                }
                // sign is the MD5 of the app key followed by the millisecond timestamp, which is
                // also sent as "time". For example, K and 1700 hash "K1700".
                String md5String = MD5.getMD5String(TwBaseInfo.gAppKey + time);
                // IdentityHashMap 按引用比较键
                Map<String, String> map = new IdentityHashMap<String, String>();
                map.put("placeid", CommonFunctionUtils.getSiteId(mContext));
                map.put("agent_id", CommonFunctionUtils.getAgentId(mContext));
                map.put("assets_placeid", CommonFunctionUtils.getAssetsSiteId(mContext));
                map.put("assets_agent_id", CommonFunctionUtils.getAssetsAgentId(mContext));
                map.put("sign", md5String);
                map.put("time", time + "");
                map.put("appid", mAppId);
                map.put("os", "android");
                map.put("mtype", TwBaseInfo.gChannelId);
                if (!TextUtils.isEmpty(mAgentTypeID)) {
                    map.put("agentTypeID", mAgentTypeID);
                }
                map.put("uuid", Util.getDeviceParams(mContext));
                map.put("oaid", TwBaseInfo.gOAId);
                map.put("json", "1");
                map.put("sdkversion", TwVersion.getVersionName() + "");//sdk版本号
                map.put("sdkVersionCode", TwVersion.getVersionCode() + "");//
                map.put("appVersion", CommonFunctionUtils.getVersion(mContext));//游戏版本
                map.put("appVersionCode", String.valueOf(CommonFunctionUtils.getVersionCode(mContext)));//游戏版本号
                map.put("packageName", packageNameT);//游戏包名
                map.put("signatureMD5", GetSingInfoUtils.signatureMD5(mContext));//游戏签名md5值
                map.put("signatureSHA1", GetSingInfoUtils.signatureSHA1(mContext));
                map.put("signatureSHA256", GetSingInfoUtils.signatureSHA256(mContext));
                map.put("devicebrand", SystemUtil.getDeviceBrand());
                map.put("model", SystemUtil.getSystemModel());
                map.put("systemversion", SystemUtil.getSystemVersion());

                map.put("request_id", MD5.getMD5String(TwBaseInfo.gAppKey + time + new Random().nextInt(65535)));
                map.put("trace_id", TwHttpUtils.getInstance().getTraceId());
                map.put("operate_env", TwBaseInfo.gRuntimeEnvironment);


                // The same hardware fields as the current provider, added only when
                // TwConnectSDK.isEltator() is true.
                if (TwConnectSDK.isEltator()) {
                    map.put("mnos", SystemUtil.getNetwordType(mContext) + "");
                    map.put("memory", MobileInfoUtil.getRamTotalMemory());
                    map.put("remain_memory", MobileInfoUtil.getRamAvailableMemory(mContext));
                    map.put("cpu_name", MobileInfoUtil.getCpuHardWare());
                    map.put("cpu_max_frequency", MobileInfoUtil.getCpuMaxFrep());
                    map.put("cpu_count", MobileInfoUtil.getCpuCores() + "");
                    map.put("disk_size", MobileInfoUtil.getRomTotalMemory());
                    map.put("remain_disk_size", MobileInfoUtil.getRomAvailableMemory());
                    map.put("resolution", MobileInfoUtil.getScreenResolution(mContext));
                    map.put("mac", SafeLibUtil.getMacAddress(mContext));
                }

                if (TwBaseInfo.gDes != null)
                    map.put("des_data", TwBaseInfo.gDes);

            /*登录成功的用户信息*/
                if (TWSDK.getInstance().getUser() != null) {//登录成功的用 户信息
                    map.put("user_id", TWSDK.getInstance().getUser().getUserID() + "");//用 户id
                    map.put("user_name", TWSDK.getInstance().getUser().getUsername());//用 户名称
                }

                map.put("media_site_id", (String) SPUtils.get(mContext, SPUtils.MEDIA_SITE_ID, ""));
                map.put("media_sdk_version", TwBaseInfo.mediaSdkVersion);

        /*登录的扩展参数*/
                map.put("exh_data", extParamObject.toString());//扩展参数
                for (String key : mSpecialCommonParams.keySet()) {
                    String value = mSpecialCommonParams.get(key);
                    map.put(key, value);
                }
                return map;
            }
        });
    }
}
