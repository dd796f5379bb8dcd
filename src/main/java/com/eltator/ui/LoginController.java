/*
 * Drives the SDK login flow through one lazily created shared instance. login chooses between
 * auto-login, run through a loading popup, and the login dialog kept under the tag "logindialog".
 * Successful logins end in notifyLoginSuccess, whether they come through the auto-login callback
 * or loginByAccount4. It closes dialogs, may save the account, shows a welcome toast and hands a
 * JSON of session fields to the plugin result listener. The popup and the activity it was built
 * for are cached so that one popup is reused per activity.
 */
package com.eltator.ui;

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

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.model.DialogDataTipsBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.utils.TwUtils;

import org.json.JSONObject;

public class LoginController {

    private static LoginController instance;
    /**
     * Cached loading popup for auto-login, paired with the activity in the next field; autoLogin
     * rebuilds it when called with a different activity.
     */
    private AccountSwitchLoadingPopup loadingPopup;
    private Activity loadingPopupActivity;
    public static LoginController getInstance() {
        if (instance == null) {
            instance = new LoginController();
        }
        return instance;
    }

    /**
     * Auto-login runs only when the "isautologin" preference is true and both stored account and
     * password are non-empty; otherwise login_type is cleared and the login dialog is reused or
     * created, then shown.
     */
    public void login(final Activity activity,String channelId){
        LogUtil.e("twlogincontrol  login");
        FloatingButtonWindow.getInstance().release();
        boolean isautologin = (Boolean) SPUtils.get(activity, "isautologin", false);

        String account = TwUtils.getStringKeyForValue(activity, "eltator_account");
        String password = TwUtils.getStringKeyForValue(activity, "eltator_password");
        if (isautologin && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            autoLogin(activity, channelId);
        }else{
            SPUtils.put(TwConnectSDK.getInstance().getActivity(), "login_type", "");
            FragmentManager fm = activity.getFragmentManager();
            BaseDialogFragment dialogFragment = getLoginDialog(fm, activity);

            showLoginDialog(fm, dialogFragment);
        }
    }

    /**
     * 显示提示信息
     */
    public void showTipsDialog(final Activity activity, DialogDataTipsBean tipsBean) {
        TwCommomDialog dialog = new TwCommomDialog();
        dialog.setShowOneBtn(true);
        dialog.setDisplayType(1);
        dialog.setContentTextSize(12);
        dialog.setContent(tipsBean.getMsge());
        dialog.setLeftBtnText(tipsBean.getButton().getUser_back());
        dialog.setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show(activity.getFragmentManager(),"loginCommonDialog");
    }

    /**
     * 登录返回
     * @param activity
     * @param username
     * @param psd
     * @param switchLogin
     * @param login_type
     * @param loginReturn
     */
    public void onLoginReturned(final Activity activity,String username,String psd, boolean switchLogin,String login_type,LoginReturn loginReturn) {

    }

    /**
     * 通知登录成功
     * @param activity
     * @param username
     * @param psd
     * @param switchLogin
     * @param channelId
     */
    public void notifyLoginSuccess(Activity activity,String username,String psd, boolean switchLogin,String channelId,int cancelResetLogin,String cancelResetMsg,boolean isFcm){
        // Nothing is shown for a missing or finishing activity, since the dialogs and toast below
        // need a live one.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Activity.isDestroyed exists only from API 17, so on older devices this check is skipped.
        if (Build.VERSION.SDK_INT > 17 && activity.isDestroyed()) {
            return;
        }
        if (TwBaseInfo.gSessionObj != null) {
            // An empty fcm value gives code 0; otherwise the string is parsed, so "1" gives 1 and
            // a non-numeric value throws NumberFormatException.
            TwConnectSDK.getInstance().getAuthenticationBean().setCode(TextUtils.isEmpty(TwBaseInfo.gSessionObj.getFcm()) ? 0 : Integer.parseInt(TwBaseInfo.gSessionObj.getFcm()));
            TwConnectSDK.getInstance().getAuthenticationBean().setAge(TwBaseInfo.gSessionObj.getAge());
        }
        String agentId = CommonFunctionUtils.getAgentId(activity);
        String siteId = CommonFunctionUtils.getSiteId(activity);
        AuthenticationNoticeDialog.hide(activity);
        LogUtil.i("mAgentId = " + agentId);
        LogUtil.i("mSiteId = " + siteId);
        String uuid = Util.getDeviceParams(activity);
        LoadingDialogHelper.dismiss();
        // Dismissing with state loss allowed lets this run even after the activity saved its
        // state.
        BaseDialogFragment dialogFragment = (BaseDialogFragment) activity.getFragmentManager().findFragmentByTag("logindialog");
        if(dialogFragment!=null){
            dialogFragment.dismissAllowingStateLoss();
        }
        if (!TextUtils.isEmpty(username)&&!TextUtils.isEmpty(psd)){
            // Credentials are saved only when both are non-empty and the channel is "1" or "68",
            // or the channel config flag is 1; channelId must be non-null here.
            if (channelId.equals("1")||channelId.equals("68")||ChannelControlManager.getChannleConfigured()==1){
                LogUtil.e("save account");
                LoginInfoUtils.addLoginInfoToSDCard(activity, username, psd, switchLogin);
            }
        }
        View welcomeToastView = LayoutInflater.from(activity).inflate(TwUtils.addRInfo(activity, "layout", "eltator_dialog_swiaccountloading"),null);
        Toast toast = new Toast(activity);

        //为textview赋值
        TextView tv_text = (TextView) welcomeToastView.findViewById(TwUtils.addRInfo(activity, "id","eltator_tv_loading_text"));
        tv_text.setText("亲爱的"+username+",欢迎回来");


        //设置toast位置
        toast.setGravity(Gravity.TOP, 0, 0);

        //设置toast要 显示的视图
        toast.setView(welcomeToastView);

        //设置toast显示的时间长短：不可自定义时间
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();


        // The JSON uses the session's uname and sessionid, not the username argument.
        String info = buildLoginJson(TwBaseInfo.gSessionObj.getUname(),
                TwBaseInfo.gSessionObj.getSessionid(), uuid, agentId, siteId);
        SDKPlugin.getInstance().getPluginResultListener().onLoginSuccess(info,channelId);
        // When isFcm is false, an authentication dialog with an empty message follows the success
        // report.
        if (!isFcm) {
            AuthenticationDialog dialog = AuthenticationDialog.newInstanceWithMessage("");
            dialog.show(activity.getFragmentManager(),"authenticationDialog");
        }
    }

    /**
     * Any exception from put is printed and whatever fields were added are still returned;
     * platflag is always "1".
     */
    private String buildLoginJson(String username, String sessionId, String uuid, String agentId, String siteId) {
        JSONObject json = new JSONObject();
        try {
            json.put("openid", username);
            json.put("sessionid", sessionId);
            json.put("uuid", uuid);
            json.put("agent_id", agentId);
            json.put("site_id", siteId);
            json.put("platflag", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 账号登录
     * @param context
     * @param username
     * @param pwd
     * @param isLoginAfter
     * @param channelId
     */
    public void loginByAccount4(final Context context, final String username, final String pwd, final boolean isLoginAfter,final String channelId) {
        String session = SPUtils.get(TwBaseInfo.gContext, "sessionid", "") + "";
        try {
            AccessRepository.provide().loginByAccount(username, pwd, new Contract.LoginCallback() {

                @Override
                public void onLoginSuccess(LoginInfoBean bean) {
                    // With isLoginAfter false, a successful login has no effect here.
                    if (isLoginAfter) {
                        AuthenticationNoticeDialog.shown = true;
                        TwBaseInfo.gSessionObj.setInfoBean(context, bean);
                        // The context must be an Activity for these casts to succeed.
                        LoginController.this.notifyLoginSuccess((Activity) context,
                                username, pwd, true,
                                channelId,bean.getData().getCancelResetLogin(),bean.getData().getCancelResetMsg(),bean.getData().isFcm());
                        RegisterSuccessDialog.show((Activity) context,
                                username,
                                pwd,
                                bean.getData().getUname(),
                                bean.getData().getUid() + "");
                    }
                }

                @Override
                public void onLoginFail(int code,String msg,String url, String params) {

                    // Failures only show the server message as a toast on the global context.
                    ToastUtils.toastShow(TwBaseInfo.gContext, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An existing fragment under "logindialog" is returned unchanged. Otherwise a new
     * XGameLoginDialog or LoginDialog is created, depending on the SDK setting. It is
     * non-cancelable only when the manifest metadata ELTATOR_LOGIN_UNCANCELABLE is true.
     */
    private BaseDialogFragment getLoginDialog(FragmentManager fm,Activity activity) {
        BaseDialogFragment dialogFragment = (BaseDialogFragment)fm.findFragmentByTag("logindialog");
        if (dialogFragment == null) {
            if (TwConnectSDK.getInstance().isUseXGameSDK()) {
                dialogFragment = new XGameLoginDialog();
            }else {
                dialogFragment = new LoginDialog();
            }
            boolean isUncanelable = TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_LOGIN_UNCANCELABLE");
            dialogFragment.setCancelable(!isUncanelable);
        }
        return dialogFragment;
    }

    private void showLoginDialog(FragmentManager fm,BaseDialogFragment dialogFragment) {
        // Skipping a fragment that is already added, visible or being removed avoids adding the
        // same dialog twice.
        if (dialogFragment == null || dialogFragment.isAdded() || dialogFragment.isVisible() || dialogFragment.isRemoving()) {
            return;
        }
        // From API 24 commitNowAllowingStateLoss adds the dialog synchronously. Older versions
        // commit and then executePendingTransactions, so the fragment is attached before this
        // returns either way.
        if (Build.VERSION.SDK_INT >= 24) {
            fm.beginTransaction().add(dialogFragment, "logindialog").commitNowAllowingStateLoss();
        }else{
            fm.beginTransaction().add(dialogFragment, "logindialog").commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
    }

    /**
     * 自动登录
     * @param activity
     */
    private void autoLogin(final Activity activity, final String channelId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A popup bound to an earlier activity is replaced, because it was created with that
        // activity.
        if (loadingPopup == null || loadingPopupActivity != activity) {
            loadingPopup = new AccountSwitchLoadingPopup(activity);
            loadingPopupActivity = activity;

        }
        // Returning while the popup is showing prevents starting a second auto-login on top of one
        // in progress.
        if (loadingPopup.isShowing()) {
            return;
        }
        // The callback carries this controller, the activity and channelId;
        // AutoLoginResultCallback later reads them to call notifyLoginSuccess.
        loadingPopup.setListener(new AutoLoginCallback(this,activity,channelId));

        loadingPopup.setOutsideTouchable(false);
        loadingPopup.show();
    }
}
