package com.eltator.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.data.source.order.OrderRepository;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.BackupDomainUrlBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.GetOrderResult;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.SwitchPlatformBean;
import com.eltator.gamesdk.net.model.VersionUpdateBean;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.versionupdates.AppUpdateManager;

/**
 * TwConnectSDK 的网络请求：结果交回 TwConnectSDK 的对应步骤
 */
public class ConnectSDKViewModel extends AbsViewModel<TwConnectSDK> {

    /**
     * Stored flag. Once set, the install report is not sent again.
     */
    private static final String KEY_INSTALL_REPORTED = "install_reported";
    /**
     * Guards reportEnv so the environment is reported at most once per view model, whichever of
     * initAfterCreateReport or onSafeEnvComplete comes first.
     */
    private boolean mEnvReported;

    public ConnectSDKViewModel(TwConnectSDK connectSDK) {
        super(connectSDK);
    }

    /**
     * Callbacks touch the view only while view.get() is non-null. Every callback below checks this
     * first, because replies can arrive after the TwConnectSDK is gone.
     */
    @Override
    protected boolean isActive() {
        return view.get() != null;
    }

    /**
     * 备用域名；失败时仍用默认域名继续初始化
     */
    public void requestBackupDomain(Activity activity) {
        BusinessRepository.provide().loadDomainData(new Contract.GetDomainDataCallBack() {
            @Override
            public void onLoadDomainDataSuccess(BackupDomainUrlBean domainBean) {
                LogUtil.i("backup domain : " + JsonUtils.toJson(domainBean.getData()));
                if (isActive()) view.get().requestDomainSuccess();
            }

            @Override
            public void onDataNotAvailable(int code, String message) {
                LogUtil.e("backup domain fail : " + code + "," + message);
                if (isActive()) view.get().requestDomainSuccess();
            }
        });
    }

    public void requestInitBefore() {
        BusinessRepository.provide().loadInitBeforeData(new Contract.GetInitBeforeDataCallBack() {
            @Override
            public void onInitBeforeDataLoad(InitBeforeBean bean) {
                if (isActive()) view.get().requestInitBeforeSuccess(bean);
            }

            @Override
            public void onDataNotAvailable(int code, String message) {
                // A failure here passes true as the last argument; a failure in requestInit passes
                // false.
                if (isActive()) view.get().showInitFailTipsDialog(view.get().getActivity(), code, message, true);
            }
        });
    }

    /**
     * 初始化：配置存 INITLOGINDATA，再取登录平台和版本更新
     */
    public void requestInit(final Activity activity) {
        BusinessRepository.provide().loadInitData(new Contract.GetInitCallBack() {
            @Override
            public void onInitSuccess(InitBean bean) {
                // Saved before the isActive check, so the config is stored even when no view
                // remains.
                SPUtils.put(activity, "INITLOGINDATA", JsonUtils.toJson(bean));
                if (!isActive()) return;
                // The login switch and the update check are sent together; neither waits for the
                // other.
                requestLoginSwitch(activity);
                requestUpdate(activity);
            }

            @Override
            public void onDataNotAvailable(int code, String message) {
                if (isActive()) view.get().showInitFailTipsDialog(activity, code, message, false);
            }
        });
    }

    /**
     * 登录平台开关(同支付的 ly/pay_switch，官方包登录时不看它)；取不到时走渠道登录("0")
     */
    private void requestLoginSwitch(Activity activity) {
        BusinessRepository.provide().loadLoginSwitch(TwBaseInfo.gChannelId, CommonFunctionUtils.getSiteId(activity), new Contract.GetLoginSwitchCallBack() {
            @Override
            public void onLoginSwitch(SwitchPlatformBean bean) {
                // The view gets the platform as a string, the same type as the "0" fallback used
                // on failure.
                if (isActive()) view.get().loginTypeResult(String.valueOf(bean.getData().getPlatform()));
            }

            @Override
            public void onDataNotAvailable(int code, String message) {
                LogUtil.e("login switch fail : " + code + "," + message);
                if (isActive()) view.get().loginTypeResult("0");
            }
        });
    }

    private void requestUpdate(final Activity activity) {
        BusinessRepository.provide().loadUpdateData(new Contract.GetUpdateDataCallBack() {
            @Override
            public void onUpdateDataSuccess(VersionUpdateBean data) {
                // Runs without an isActive check and uses the activity captured at the call.
                AppUpdateManager.getInstance().checkUpdate(activity, data);
            }

            @Override
            public void onDataNotAvailable(int code, String message) {
                LogUtil.e("force_update fail : " + code + "," + message);
            }
        });
    }

    /**
     * 首次启动上报安装
     */
    public void initBeforeCreateReport(final Activity activity) {
        // The flag is written only on a successful report, so a failed report is tried again on
        // the next call.
        if ((boolean) SPUtils.get(activity, KEY_INSTALL_REPORTED, false)) {
            return;
        }
        BusinessRepository.provide().reportInstall(new Contract.GetInstallCallBack() {
            @Override
            public void onInstallSuccess(BaseDataV2 baseData) {
                SPUtils.put(activity, KEY_INSTALL_REPORTED, true);
            }

            @Override
            public void onDataNotAvailable(int code, String message) {
                LogUtil.e("install report fail : " + code + "," + message);
            }
        });
    }

    /**
     * 运行环境(des_data)已取到时上报
     */
    public void initAfterCreateReport(Activity activity) {
        // While gDes is still empty nothing is sent; onSafeEnvComplete sends the report later.
        if (!TextUtils.isEmpty(TwBaseInfo.gDes)) {
            reportEnv();
        }
    }

    public void onSafeEnvComplete(Context context) {
        reportEnv();
    }

    /**
     * Synchronized so two threads cannot both pass the flag check. The flag is set before the
     * request, so a failed report is not retried.
     */
    private synchronized void reportEnv() {
        if (mEnvReported) return;
        mEnvReported = true;
        BusinessRepository.provide().reportSimulator(new Contract.GetSimulatorCallBack() {
            @Override
            public void onReportSuccess(BaseDataV2 baseData) {
                LogUtil.i("env reported");
            }

            @Override
            public void onDataNotAvailable(int code, String message) {
                LogUtil.e("env report fail : " + code + "," + message);
            }
        });
    }

    /**
     * 登录前公告
     */
    public void loadAnnouncement(String uname, String sessionId) {
        BusinessRepository.provide().loadAnnouncementDialog(uname, sessionId, new AnnouncementCallback());
    }

    /**
     * 登录后公告
     */
    public void loadUserAnnouncement(String uname, String sessionId) {
        BusinessRepository.provide().loadAnnouncementDialogAfterLogin(uname, sessionId, new AnnouncementCallback());
    }

    /**
     * Shared by the before-login and after-login requests. A failure is only logged and no dialog
     * is shown.
     */
    private class AnnouncementCallback implements Contract.GetAnnouncementDialogCallback {
        @Override
        public void onAnnouncementDialogSuccess(AnnouncementBean dataBean) {
            if (isActive()) view.get().showAnnouncementDialog(dataBean);
        }

        @Override
        public void onDataNotAvailable(int code, String message) {
            LogUtil.e("announcement fail : " + code + "," + message);
        }
    }

    /**
     * 角色数据上报
     */
    public void submitExtendData(String userId, String userName, TWUserExtraData extraData) {
        BusinessRepository.provide().roleReport(userId, userName, extraData, new Contract.GetDataCommonCallBack() {
            @Override
            public void onSuccess(BaseDataV2 baseData) {
                LogUtil.i("role report success");
            }

            @Override
            public void onDataNotAvailable(int code, String message) {
                LogUtil.e("role report fail : " + code + "," + message);
            }
        });
    }

    public void getOrder(Activity activity, String userId, String userName, TWPayParams params) {
        OrderRepository.provide().loadOrder(userId, userName, params, new OrderCallback(params));
    }

    public void getOrderByChannel(Activity activity, String userId, String userName, String sdkUserId, String ratio, TWPayParams params) {
        OrderRepository.provide().loadOrderByChannel(userId, userName, sdkUserId, ratio, params, new OrderCallback(params));
    }

    /**
     * 下单：失败应答带 playero=dialog 时为防沉迷限制
     */
    private class OrderCallback implements com.eltator.gamesdk.data.source.order.Contract.LoadOrderCallback {
        /**
         * The pay params travel with the callback, so the view knows which purchase a reply
         * belongs to.
         */
        private final TWPayParams params;

        OrderCallback(TWPayParams params) {
            this.params = params;
        }

        @Override
        public void onGetOrderSuccess(GetOrderResult data) {
            if (isActive()) view.get().getOrderSuccess(params, data);
        }

        @Override
        public void onGetOrderFailData(GetOrderResult data) {
            if (!isActive()) return;
            // A playero of "dialog" goes to the limit step with the reply's button and message.
            // Any other failed reply goes to the fail step with its own error code.
            if ("dialog".equals(data.getPlayero())) {
                view.get().getOrderLimit(data.getButton(), data.getErrorMessage());
            } else {
                view.get().getOrderFail(data.getErrorCode(), data.getErrorMessage());
            }
        }

        @Override
        public void onDataNotAvailable(int code, String message) {
            if (isActive()) view.get().getOrderFail(code, message);
        }
    }

    /**
     * 绑定/换绑手机后刷新登录信息
     */
    public void updateLoginInfo(final Activity activity, final String sessionId) {
        AccessRepository.provide().loadLoginInfoData(sessionId, new com.eltator.gamesdk.data.source.access.Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean response) {
                // If the refreshed info has no session id, the current one is kept so the stored
                // session is not blanked.
                if (TextUtils.isEmpty(response.getSessionId())) {
                    response.setSessionId(sessionId);
                }
                TwBaseInfo.gSessionObj.setInfoBean(activity, response);
            }

            @Override
            public void onLoginFail(int code, String msg, String url, String params) {
                LogUtil.e("update login info fail : " + code + "," + msg);
            }
        });
    }
}
