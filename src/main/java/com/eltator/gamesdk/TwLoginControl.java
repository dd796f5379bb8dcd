/*
 * Drives the SDK login flow: each entry point (main channel, sub-channel, Tencent) either resumes
 * a saved account through a timed auto-login popup or shows a login dialog, with an optional
 * carrier one-tap login on the main channel. Every successful network login first stores its
 * result in TwBaseInfo.gSessionObj, then goes through prepareStartFloatViewService or straight to
 * startFloatViewService. That final step saves the account, shows the float view and welcome
 * toast, and reports a JSON result to TWSDK.onLoginResult. The methods share the fragment tag
 * "logindialog" and the stored preference keys "isautologin" and "INITLOGINDATA".
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.deeplink.floatlink.TwDeeplinkFloat;
import com.eltator.gamesdk.dialog.BaseDialogFragment;
import com.eltator.gamesdk.dialog.TwAuthenticationNoticeDialog;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.dialog.TwDeviceAuthDialog;
import com.eltator.gamesdk.dialog.TwLoginDialog;
import com.eltator.gamesdk.dialog.TwLoginDialog_qudao;
import com.eltator.gamesdk.dialog.TwLoginDialog_tencent;
import com.eltator.gamesdk.dialog.TwRegisterQuickDialog;
import com.eltator.gamesdk.dialog.callback.TwSwiAccountCallBack;
import com.eltator.gamesdk.floatView.TwFloatView;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.DialogDataTipsBean;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.onelogin.AbstractTwOneLoginListener;
import com.eltator.gamesdk.onelogin.TwOneLoginManager;
import com.eltator.gamesdk.popwindows.TwSwiAccountLoadingPop;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.logreport.LogReportUtils;

import org.json.JSONObject;

public class TwLoginControl {

    /**
     * Single shared instance, created on the first getInstance call with no locking; later calls
     * return the same object.
     */
    private static TwLoginControl mLoginControl;

    public static TwLoginControl getInstance() {
        if (mLoginControl == null) {
            mLoginControl = new TwLoginControl();
        }
        return mLoginControl;
    }

    /**
     * 登陆返回参数
     *
     * @param mOpenid     用户的openid
     * @param mSessionid  用户的sessionid
     * @param deviceParam 设备参数
     * @param mAgentId    代理ID
     * @param mSiteId     站点ID
     */
    private String getEltatorLoginParam(String mOpenid, String mSessionid, String deviceParam, String mAgentId,
                                       String mSiteId) {
        // Builds the JSON string handed to TWSDK.onLoginResult, with platflag always "1". For
        // example, openid "abc" and sessionid "s1" give
        // {"openid":"abc","sessionid":"s1",...,"platflag":"1"}.
        JSONObject loginParam = new JSONObject();
        try {
            loginParam.put("openid", mOpenid);
            loginParam.put("sessionid", mSessionid);
            loginParam.put("uuid", deviceParam);
            loginParam.put("agent_id", mAgentId);
            loginParam.put("site_id", mSiteId);
            loginParam.put("platflag", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginParam.toString();
    }

    /**
     * 自动登录
     */
    private void initAutoLogin(final Activity activity, final String channelId) {
        // Returns early so the popup is never attached to an activity that is already finishing.
        if (activity == null || activity.isFinishing()) return;
        // The popup reports one of two outcomes: the user asks to switch account, or the wait runs
        // out and the saved account is logged in silently.
        TwSwiAccountLoadingPop swiAccountLoading = new TwSwiAccountLoadingPop(activity);
        swiAccountLoading.setTwSwiAccountCallBack(new TwSwiAccountCallBack() {
            @Override
            public void swiAccount() {
                // Clearing isautologin is what makes the login method called below take its dialog
                // branch instead of looping back into this popup.
                TwFloatView.getInstance().onDestroyFloatView();
                SPUtils.put(TWSDK.getInstance().getApplication(), "isautologin", false);
                // Channel "67" always uses the sub-channel dialog. Other channels use the main or
                // Tencent dialog when isEltator is true, picked by the ELTATOR_ISTENCENT metadata
                // flag, and the sub-channel dialog otherwise.
                if (!TwBaseInfo.gChannelId.equals("67")) {
                    if (TwConnectSDK.getInstance().isEltator()) {
                        boolean isTencent = TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_ISTENCENT");
                        if (isTencent) {
                            twTencentLogin(activity, channelId);
                        } else {
                            login(activity, channelId);
                        }
                    } else {
                        qudao_login(activity, channelId);
                    }
                } else {
                    qudao_login(activity, channelId);
                }
            }

            @Override
            public void timeOutLogin() {
                String uname = TwUtils.getStringKeyForValue(activity, "eltator_account");
                String pass = TwUtils.getStringKeyForValue(activity, "eltator_password");

                // a 32-character password is an already hashed one
                int type = 1;
                if (pass.length() == 32) {
                    type = 2;
                }
                // Silent login with the stored credentials. The session is stored before
                // prepareStartFloatViewService, because that method reads the device-auth config
                // from TwBaseInfo.gSessionObj.
                TwHttpUtils.getInstance().postBASE_URL()
                        .addDo("login")
                        .addParams("uname", uname)
                        .addParams("pwd", pass)
                        .addParams("type", type + "")
                        .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        // On failure the loading dialog is closed and the server message shown; no
                        // login result is reported.
                        TwLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(activity, errorMsg);
                    }

                    @Override
                    protected void onNext(LoginReturn gSessionObj) {

                        TwBaseInfo.gSessionObj = gSessionObj;
                        TwLoginControl.getInstance().prepareStartFloatViewService(activity, uname, pass, true, channelId,
                                gSessionObj);


                    }
                });
            }
        });
        swiAccountLoading.setOutsideTouchable(false);
        swiAccountLoading.showPop();
    }

    private BaseDialogFragment ObtainTwLoginDialog(FragmentManager manager, Activity activity) {
        // Reuses a fragment already registered under "logindialog" so a second copy is not
        // created. A new dialog can't be cancelled when the ELTATOR_LOGIN_UNCANCELABLE metadata
        // flag is true.
        BaseDialogFragment loginDialog = (BaseDialogFragment) manager.findFragmentByTag("logindialog");
        if (loginDialog == null) {
            loginDialog = new TwLoginDialog();
            loginDialog.setCancelable(!TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_LOGIN_UNCANCELABLE"));
        }
        return loginDialog;
    }

    /**
     * Exchanges a carrier one-tap token for an SDK session via the once_login request, showing a
     * loading dialog while it runs.
     */
    private void postLogin(String processId, String token, String authCode) {
        TwLoadingDialog.showDialogForLoading(TWSDK.getInstance().getContext(), "登陆中...", true);
        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("once_login")
                .addParams("process_id", processId)
                .addParams("token", token)
                .addParams("authcode", authCode)
                .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        ToastUtils.toastShow(TwConnectSDK.getInstance().getActivity(), errorMsg);
                    }

                    @Override
                    public void onErrorData(int code, String url, String parms, String errorData) {
                        super.onErrorData(code, url, parms, errorData);
                        // Forwards the failing request's code, URL, parameters and body to the log
                        // reporter, tagged with type 1.
                        LogReportUtils.getDefault().onLoginErrorReport(1, code, url, parms, errorData);
                    }

                    @Override
                    protected void onNext(LoginReturn gSessionObj) {

                        LogUtil.e("uid = " + gSessionObj.getUid());
                        LogUtil.e("uname = " + gSessionObj.getUname());
                        LogUtil.e("bindPhone = " + gSessionObj.getBindPhone());
                        LogUtil.e("is_verify = " + gSessionObj.getIs_verify());
                        // Stored before startFloatViewService, which reads gSessionObj when it
                        // builds the result JSON. Channel "1" is passed, so the returned name and
                        // password are saved to the SD-card store whenever both are non-empty.
                        TwBaseInfo.gSessionObj = gSessionObj;

                        TwLoginControl.getInstance().startFloatViewService((Activity) TwBaseInfo.gContext, gSessionObj.getUname(), gSessionObj.getPwd(), true, "1",
                                gSessionObj.getCancel_reset_login(), gSessionObj.getCancel_reset_msg()
                        );
                    }
                });

    }

    private void showLoginDialog(FragmentManager fm, BaseDialogFragment dialog) {
        // Adds the dialog only when it is not already added, visible or being removed, so the same
        // fragment is never added twice.
        if (dialog != null && !dialog.isAdded() && !dialog.isVisible() && !dialog.isRemoving()) {

            // API 24+ commits synchronously. Older versions commit and then run
            // executePendingTransactions for the same immediate effect, so a
            // findFragmentByTag("logindialog") right afterwards finds the dialog. Allowing state
            // loss lets the dialog show even after the activity has saved its state.
            if (Build.VERSION.SDK_INT >= 24) {
                fm.beginTransaction().add(dialog, "logindialog").commitNowAllowingStateLoss();
            } else {
                fm.beginTransaction().add(dialog, "logindialog").commitAllowingStateLoss();
                fm.executePendingTransactions();
            }

        }
    }

    /**
     * 主渠道登陆
     */

    public void login(final Activity activity, final String channelId) {
        LogUtil.e("twlogincontrol  login");
        // Removes any float view and link float left over from an earlier session before the login
        // UI appears.
        TwFloatView.getInstance().onDestroyFloatView();
        TwDeeplinkFloat.getInstance().hideLinkFloat();
        // Auto-login needs all four conditions: the isautologin flag, a non-empty stored account
        // and password, and the account present in the SD-card store. Failing any one leads to the
        // dialog path.
        if (((Boolean) SPUtils.get(activity, "isautologin", false)) &&
                !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_account")) &&
                !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_password")) &&
                LoginInfoUtils.isHaveAccountFormSDCard(TwUtils.getStringKeyForValue(activity, "eltator_account"))) {
            initAutoLogin(activity, channelId);
        } else {
            final FragmentManager manager = activity.getFragmentManager();
            BaseDialogFragment loginDialog = ObtainTwLoginDialog(manager, activity);
            showLoginDialog(manager, loginDialog);

            // The listener handles token prefetch, the carrier authorization page, token results,
            // and the buttons on that page that lead back to the SDK dialog.
            TwOneLoginManager.getInstance().getHelper().setAbstractTwOneLoginListener(new AbstractTwOneLoginListener() {
                @Override
                public void onPreGetTokenSuccess(String accessCode, boolean isSignSupport) {
                    LogUtil.e("预取号成功 = " + accessCode + " 是否需要拉起授权 = " + isSignSupport);

                    // A token is requested only when the prefetch says the authorization page can
                    // be shown.
                    if (!isSignSupport) return;
                    boolean registerStatus = false;
                    // regHidden == 1 in the cached init data turns registerStatus on for the
                    // authorization page. Missing or unparsable data leaves it false.
                    String initLoginData = (String) SPUtils.get(activity, "INITLOGINDATA", "");
                    if (!TextUtils.isEmpty(initLoginData)) {
                        InitBean initBean = (InitBean) JsonUtils.fromJson(initLoginData, InitBean.class);
                        if (initBean != null) {
                            if (initBean.getRegHidden() == 1) {
                                registerStatus = true;
                            }
                        }
                    }

                    TwOneLoginManager.getInstance().getHelper().requestToken(activity, BaseService.XIEYIHTML, registerStatus);

                }

                @Override
                public void onPreGetTokenFail(int code, String message) {
                    LogUtil.e("预取号失败");
                }

                @Override
                public void onAuthActivityCreate() {

                    // When the carrier authorization activity opens, the SDK login dialog is
                    // dismissed so the two screens don't stack.
                    BaseDialogFragment loginDialog = (BaseDialogFragment) manager.findFragmentByTag("logindialog");

                    if (loginDialog != null) {
                        loginDialog.dismissAllowingStateLoss();
                    }

                }

                @Override
                public void onRequestTokenSuccess(String processId, String token, String authCode) {
                    postLogin(processId, token, authCode);
                }

                @Override
                public void onRequestTokenFail(int code, String message) {
                    super.onRequestTokenFail(code, message);
                }

                @Override
                public void gotoOrderPhoneLogin() {
                    // Reopens the login dialog in show type 1. The cast assumes the fragment under
                    // "logindialog" is a TwLoginDialog.
                    BaseDialogFragment loginDialog = ObtainTwLoginDialog(manager, activity);
                    ((TwLoginDialog) loginDialog).setShowType(1);
                    showLoginDialog(manager, loginDialog);
                }

                @Override
                public void gotoAccountLogin() {
                    // Same as above with show type 2.
                    BaseDialogFragment loginDialog = ObtainTwLoginDialog(manager, activity);
                    ((TwLoginDialog) loginDialog).setShowType(2);
                    showLoginDialog(manager, loginDialog);
                }

                @Override
                public void gotoRegister() {
                    // Same as above with show type 3.
                    BaseDialogFragment loginDialog = ObtainTwLoginDialog(manager, activity);
                    ((TwLoginDialog) loginDialog).setShowType(3);
                    showLoginDialog(manager, loginDialog);
                }

            });

            // Reads the cached init response once more, this time also for onceLoginStatus, which
            // must equal 1 to allow one-tap login.
            String initLoginData = (String) SPUtils.get(TwConnectSDK.getInstance().getActivity(), "INITLOGINDATA", "");
            boolean registerStatus = false;
            int onceLoginStatus = 0;
            if (!TextUtils.isEmpty(initLoginData)) {
                InitBean initBean = (InitBean) JsonUtils.fromJson(initLoginData, InitBean.class);
                if (initBean != null) {
                    if (initBean.getRegHidden() == 1) {
                        registerStatus = true;
                    }
                }
                if (initBean != null) {
                    if (initBean.getOnceLoginStatus() == 1) {
                        onceLoginStatus = 1;
                    }
                }

            }


            // One-tap login starts here only when a one-login app id is configured and
            // onceLoginStatus is 1. For example, with an app id set but INITLOGINDATA empty,
            // onceLoginStatus stays 0 and only the dialog shows.
            if (!TextUtils.isEmpty(TWSDK.getInstance().getSDKParams().getString("ELTATOR_ONELOGIN_APPID")) && onceLoginStatus != 0) {

                TwOneLoginManager.getInstance().getHelper().requestToken(TwConnectSDK.getInstance().getActivity(), BaseService.XIEYIHTML, registerStatus);

            }
        }

    }

    public void prepareStartFloatViewService(Activity activity, String account, String password, boolean isSave, String channelId, LoginReturn loginReturn) {

        // Device authentication is decided from TwBaseInfo.gSessionObj rather than loginReturn;
        // callers in this class store the same object there first.
        if (TwBaseInfo.gSessionObj != null && TwBaseInfo.gSessionObj.getDeviceAuthConfig() != null
                && TwBaseInfo.gSessionObj.getDeviceAuthConfig().isOpenAuthIMei()) {
            getInstance().showDeviceAuthDialog(activity, account, password, isSave, channelId, loginReturn.getCancel_reset_login(),
                    loginReturn.getCancel_reset_msg());
        } else {

            // A data-tips dialog is shown only when playero is "dialog". Any exception while
            // building it is caught, so login still goes on to startFloatViewService.
            try {
                if ("dialog".equals(loginReturn.getPlayero())) {
                    showDataTipsDialog(activity, loginReturn.getData_tips());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getInstance().startFloatViewService(activity, account, password, isSave, channelId,
                    loginReturn.getCancel_reset_login(), loginReturn.getCancel_reset_msg());
        }

    }

    /**
     * 子渠道登陆
     */
    public void qudao_login(final Activity activity, final String channelId) {
        // Works like the main-channel login but without the SD-card account check and without
        // one-tap login. A fragment already under "logindialog" is reused whatever its type.
        TwFloatView.getInstance().onDestroyFloatView();
        TwDeeplinkFloat.getInstance().hideLinkFloat();
        LogUtil.i((Boolean) SPUtils.get(activity, "isautologin", false) + "----" + TwUtils.getStringKeyForValue(activity, "eltator_account"));
        if (((Boolean) SPUtils.get(activity, "isautologin", false)) &&
                !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_account")) &&
                !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_password"))) {

            initAutoLogin(activity, channelId);
        } else {
            FragmentManager fragmentManager = activity.getFragmentManager();
            BaseDialogFragment loginDialog = (BaseDialogFragment) fragmentManager.findFragmentByTag("logindialog");
            if (loginDialog == null) {
                loginDialog = new TwLoginDialog_qudao();
                loginDialog.setCancelable(!TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_LOGIN_UNCANCELABLE"));
            }

            showLoginDialog(fragmentManager, loginDialog);
        }


    }

    public void showDataTipsDialog(Activity activity, DialogDataTipsBean dataTipsBean) {

        // One-button notice whose text and button label come from the tips bean; the button only
        // dismisses it. A null bean or button throws here, which prepareStartFloatViewService
        // catches.
        TwCommomDialog twCommomDialog = new TwCommomDialog();
        twCommomDialog.setShowOneBtn(true);
        twCommomDialog.setDisplayType(1);
        twCommomDialog.setContentTextSize(12);
        twCommomDialog.setContent(dataTipsBean.getMsge());
        twCommomDialog.setLeftBtnText(dataTipsBean.getButton().getUser_back());
        twCommomDialog.setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                twCommomDialog.dismiss();
            }
        });
        twCommomDialog.show(activity.getFragmentManager(), "loginCommonDialog");

    }

    /**
     * 进入游戏前设备认证
     */
    public void showDeviceAuthDialog(Activity activity, String account, String password, boolean isSave, String channelId,
                                     int canel_reset_login, String canel_reset_msg) {


        // Does nothing when no session is stored.
        if (TwBaseInfo.gSessionObj != null) {
            LoginReturn.DeviceAuthConfig deviceAuthConfig = TwBaseInfo.gSessionObj.getDeviceAuthConfig();
            // For authType "code", login goes on only through onAuthSuccess of the non-cancellable
            // verification dialog.
            if ("code".equals(deviceAuthConfig.getAuthType())) {
                TwDeviceAuthDialog twDeviceAuthDialog = new TwDeviceAuthDialog();
                twDeviceAuthDialog.setCancelable(false);
                twDeviceAuthDialog.setTips(deviceAuthConfig.getAuthText());
                twDeviceAuthDialog.setOnAuthResultListener(new TwDeviceAuthDialog.OnAuthResultListener() {
                    @Override
                    public void onAuthSuccess() {
                        startFloatViewService(activity, account, password, isSave, channelId, canel_reset_login, canel_reset_msg);
                    }
                });

                twDeviceAuthDialog.show(TwConnectSDK.getInstance().getActivity().getFragmentManager(), "deviceAuthDialog");
            } else {
                // Any other authType only shows authText, and the button just dismisses it;
                // startFloatViewService is not called on this path.
                TwCommomDialog.getDefault()
                        .setContent(deviceAuthConfig.getAuthText())
                        .setDiaCancelable(true)
                        .setShowOneBtn(true)
                        .setLiftClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    TwCommomDialog.getDefault().dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .show(TwConnectSDK.getInstance().getActivity().getFragmentManager(), "onAuthResult");

            }
        }
    }

    public void startAutoLogin(final Context context, final String account, final String password, final boolean isInput, final String channelId) {

        // Sends the stored sessionid as phpsessid with the credentials. The type is 2 for a
        // 32-character password and 1 otherwise, as in the timed auto-login.
        String phpSessID = "" + SPUtils.get(TwBaseInfo.gContext, "sessionid", "");
        try {
            int type = 1;
            if (password.length() == 32) {
                type = 2;
            }
            TwHttpUtils.getInstance().postBASE_URL()
                    .addDo("login")
                    .addParams("uname", account)
                    .addParams("phpsessid", phpSessID)
                    .addParams("pwd", password)
                    .addParams("type", type + "")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                        @Override
                        protected void onError(int errorCode, String errorMsg) {
                            TwLoadingDialog.cancelDialogForLoading();
                            ToastUtils.toastShow(TwBaseInfo.gContext, errorMsg);
                        }

                        @Override
                        protected void onNext(LoginReturn gSessionObj) {

                            TwBaseInfo.gSessionObj = gSessionObj;


                            // The session is always stored. Only when isInput is true does the
                            // flow open the quick-register dialog and continue, saving the
                            // password per the "savepsd" preference (default true).
                            if (isInput) {
                                TwAuthenticationNoticeDialog.isRegister = true;
                                TwRegisterQuickDialog.startDialog((Activity) TwBaseInfo.gContext, account, password, gSessionObj.getUname(), gSessionObj.getUid());

                                TwLoginControl.this.prepareStartFloatViewService((Activity) TwBaseInfo.gContext, account, password, (Boolean) SPUtils.get(TwBaseInfo.gContext, "savepsd", true), channelId,
                                        gSessionObj);

                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions raised while building the request, such as calling length() on a null
            // password, are caught and logged, and no login happens.
            e.printStackTrace();
        }

    }


    public void startFloatViewService(final Activity mContext, final String name, final String uname, final boolean isSavePsd,
                                      String mChannelId, int canel_reset_login, String canel_reset_msg) {
        // Stops for a finishing activity. The isDestroyed check is only made from API 18 on.
        if (mContext == null || mContext.isFinishing()) return;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2){
            if (mContext.isDestroyed()) return;
        }
        // The reset-cancel notice is shown when the flag is 1, but the login still goes on.
        if (canel_reset_login == 1) {

            TwCommomDialog.getDefault()
                    .setContent(canel_reset_msg)
                    .setShowOneBtn(true)
                    .show(mContext.getFragmentManager(), "login_reset_dialog");
        }
        if (TwBaseInfo.gSessionObj != null) {
            // An empty fcm maps to code 0, otherwise it is parsed as an int; for example "1" gives
            // 1. A non-numeric value would throw NumberFormatException.
            TwConnectSDK.getInstance().getAuthenticationBean().
                    setCode(TextUtils.isEmpty(TwBaseInfo.gSessionObj.getFcm()) ? 0 : Integer.parseInt(TwBaseInfo.gSessionObj.getFcm()));
            TwConnectSDK.getInstance().getAuthenticationBean().setAge(TwBaseInfo.gSessionObj.getAge());
        }
        String mAgentId = CommonFunctionUtils.getAgentId(mContext);
        String mSiteId = CommonFunctionUtils.getSiteId(mContext);
        TwAuthenticationNoticeDialog.checkAuthenticationAfterLogin(mContext);
        LogUtil.i("mAgentId = " + mAgentId);
        LogUtil.i("mSiteId = " + mSiteId);

        String deviceParam = Util.getDeviceParams(mContext);
        // Closes the loading indicator and the login dialog now that login has succeeded.
        TwLoadingDialog.cancelDialogForLoading();
        BaseDialogFragment twLoginDialog = (BaseDialogFragment) mContext.getFragmentManager().findFragmentByTag("logindialog");
        if (twLoginDialog != null) {
            twLoginDialog.dismissAllowingStateLoss();
        }
        // Callers pass the password as uname. The pair is saved only when both are non-empty and
        // the channel is "1" or "68" or the channel config equals 1.
        if (!(TextUtils.isEmpty(name) || TextUtils.isEmpty(uname))) {
            LogUtil.e("no save ac");
            if (mChannelId.equals("1") || mChannelId.equals("68") || ChannelControlManager.getChannleConfigured() == 1) {
                LoginInfoUtils.addLoginInfoToSDCard(mContext, name, uname, isSavePsd);
            }
        }
        TwFloatView.getInstance().startFloatView(mContext);
        // The welcome toast uses the loading layout placed at the top of the screen, e.g.
        // "亲爱的abc,欢迎回来" for name "abc".
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View dialogView = inflater.inflate(TwUtils.addRInfo("layout", "eltator_dialog_swiaccountloading"), null);
        TextView loadingTxt = (TextView) dialogView.findViewById(TwUtils.addRInfo("id", "eltator_tv_loading_text"));
        loadingTxt.setText("亲爱的" + name + ",欢迎回来");
        Toast toast = new Toast(mContext);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(dialogView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        // Reads gSessionObj without a null check, so it must already be set; callers in this class
        // set it before reaching here.
        String sdkParam = getEltatorLoginParam(TwBaseInfo.gSessionObj.getUname(), TwBaseInfo.gSessionObj.getSessionid(), deviceParam, mAgentId, mSiteId);
        TWSDK.getInstance().onLoginResult(sdkParam, mChannelId);
    }


    /**
     * 腾讯渠道登录
     */

    public void twTencentLogin(final Activity activity, String channelId) {
        // Same flow as qudao_login, but creates a TwLoginDialog_tencent when no "logindialog"
        // fragment exists.
        TwFloatView.getInstance().onDestroyFloatView();
        TwDeeplinkFloat.getInstance().hideLinkFloat();
        if (((Boolean) SPUtils.get(activity, "isautologin", false)) &&
                !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_account")) &&
                !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_password"))) {
            initAutoLogin(activity, channelId);
        } else {
            FragmentManager fragmentManager = activity.getFragmentManager();
            BaseDialogFragment loginDialog = (BaseDialogFragment) fragmentManager.findFragmentByTag("logindialog");
            if (loginDialog == null) {
                loginDialog = new TwLoginDialog_tencent();
                loginDialog.setCancelable(!TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_LOGIN_UNCANCELABLE"));
            }

            showLoginDialog(fragmentManager, loginDialog);
        }

    }

}
