/*
 * Implements the plugin callbacks that the SDK core calls, turning each request into UI: the
 * floating button, login, payment, agreement and permission flows, announcements, account
 * deletion, and error or update dialogs. Most methods build a dialog or fragment, pass its inputs
 * through a Bundle or setters, and show it on a FragmentManager under a fixed tag. Two of them
 * first check that tag so a visible copy is not stacked. Cached init JSON is read back from
 * SPUtils under INITLOGINDATA and parsed into InitBean to choose the customer-service link and the
 * account-deletion route. Results go back through the inherited pluginResultListener or
 * SDKPlugin's result listener.
 */
package com.eltator.gamesdk.eventlistener;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.landebex.boom.Boom;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.PluginListener;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.base.dialog.TwLoadingDialog;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.CheckBindPhoneBean;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.TWOrder;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.net.model.VersionUpdateBean;
import com.eltator.gamesdk.onelogin.TwOneLoginManager;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.FileManagerUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.SystemUtil;
import com.eltator.ui.PermissionFlowController;
import com.eltator.ui.AgreementDialog;
import com.eltator.ui.AuthenticationDialog;
import com.eltator.ui.BindPhoneTipsDialog;
import com.eltator.ui.NewsDialog;
import com.eltator.ui.HomeMenuDialog;
import com.eltator.ui.AntiOauthDialog;
import com.eltator.ui.TwControlCenter;
import com.eltator.ui.LoginController;
import com.eltator.ui.NoticeDialogFragment;
import com.eltator.ui.UpdateDialogFragment;
import com.eltator.ui.FloatingButtonWindow;
import com.eltator.ui.GlobalState;
import com.eltator.ui.LoadingDialogHelper;

/**
 * Declares no fields of its own. Each callback receives the Activity it should use, and shared
 * state lives in singletons such as FloatingButtonWindow, LoginController, TwConnectSDK and
 * TwBaseInfo.
 */
public class TwPluginListener extends PluginListener {
    public TwPluginListener(Activity activity) {
        super();
    }

    @Override
    public void destroyFloatView(Activity activity) {
        // Pairs with initFloatView, which attaches the same singleton window to an activity;
        // showFloatView shows its popup.
        FloatingButtonWindow.getInstance().release();
    }

    @Override
    public void initFloatView(Activity activity) {
        FloatingButtonWindow.getInstance().attach(activity);
    }


    @Override
    public void sdkLogin(Activity activity, String loginType) {
        // The loginType string is handed to the LoginController singleton unchanged.
        LoginController.getInstance().login(activity, loginType);
    }

    @Override
    public void showAntiAddictionTips(Activity activity, AntiOauthContent antiOauthContent, String content) {
        AntiOauthDialog.show2(activity, antiOauthContent, content);
    }


    @Override
    public void applyPermission(Activity activity, InitBeforeBean initBeforeBean) {
        // Uses a fresh controller on each call, and no success listener is set on it, unlike
        // initBeforeEvent, so completion is not reported back from here.
        PermissionFlowController permissionFlowController = new PermissionFlowController(initBeforeBean);
        permissionFlowController.requestPermission();
    }

    @Override
    public void initBeforeEvent(Activity activity, InitBeforeBean initBeforeBean) {
        PermissionFlowController permissionFlowController = new PermissionFlowController(initBeforeBean);
        // On success it reports agreement-and-permission completion to the inherited result
        // listener, skipped when none is registered. Only after that does it pre-fetch the one-tap
        // login token, so pre-fetching happens after the permission flow.
        permissionFlowController.setOnPermissionManagerListener(new PermissionFlowController.OnPermissionManagerListener() {
            @Override
            public void onPermissionManagerSuccess() {
                if (pluginResultListener != null) {
                    pluginResultListener.onAgreementAndPermissionSuccess();
                }
                //一键登录预取号
                TwOneLoginManager.getInstance().getHelper().preGetToken();

            }
        });
        // The listener is registered above, before start(), so the flow already has its callback
        // when it runs.
        permissionFlowController.start();
    }

    @Override
    public void showFloatView(Activity activity) {
        FloatingButtonWindow.getInstance().showPopup();
    }

    @Override
    public void showUserCenterDialog(Activity activity) {
        // Uses the same dialog and tag as showPersonalCenter, without the child_jump argument that
        // showBindPhoneView and sdkDeleteAccount pass.
        new HomeMenuDialog().show(activity, "HomeMenuDialogFragment");
    }


    @Override
    public void sdkPay(Activity activity, TWPayParams params, TWOrder twOrder) {
        // Copies the server's order id and voucher into the caller's params object before the pay
        // dialog receives it, so the caller's object is changed; twOrder must be non-null.
        params.setOrderID(twOrder.getOrderId());
        params.setVoucher(twOrder.getVoucher());

        TwControlCenter.getInstance().showPayDialog(activity, params);

    }

    @Override
    public void loginOverdue(Activity activity) {
        // Stops the dialog from stacking: if a fragment tagged loginOverdueDialog is already
        // visible, it returns. A fragment that is added but not yet visible still passes this
        // check.
        Fragment frag = activity.getFragmentManager().findFragmentByTag("loginOverdueDialog");
        if (frag != null && frag.isVisible())
            return;

        TwCommomDialog twCommomDialog = new TwCommomDialog();
        // Builds a non-cancelable single-button dialog, so its button is the only way out. The
        // button dismisses the dialog and logs out through TwConnectSDK.
        twCommomDialog.setDiaCancelable(false).setContent("登录过期，请重新登录").setShowOneBtn(true)
                .setLiftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        twCommomDialog.dismiss();
                        TwConnectSDK.getInstance().sdkLogout(activity);

                    }
                }).show(activity.getFragmentManager(), "loginOverdueDialog");
    }

    @Override
    public void showAgreement(Activity activity, InitBeforeBean initBeforeBean) {


        // Shows the agreement only when data and userOnceDetail are both present and winSwitch
        // equals 1. Any null link or any other switch value just logs and returns.
        if (initBeforeBean == null || initBeforeBean.getData() == null || initBeforeBean.getData().getUserOnceDetail() == null ||
                initBeforeBean.getData().getUserOnceDetail().getWinSwitch() != 1) {
            LogUtil.e("协议数据为 null 或没开启");
            return;
        }
        AgreementDialog twLoginAgreementDialog = new AgreementDialog();
        twLoginAgreementDialog.setInitBeforeBean(initBeforeBean);
        // Shown on TwConnectSDK's stored activity, not on the activity parameter.
        twLoginAgreementDialog.show(TwConnectSDK.getInstance().getActivity().getFragmentManager(), "TwAgreementDialog2");
    }

    @Override
    public void showAuthenticationDialog(Activity activity, boolean canCloseDialog) {
        // Passes an empty message, and canCloseDialog is forwarded as the close flag.
        AuthenticationDialog.newInstanceWithMessageAndClose("", canCloseDialog)
                .show(activity.getFragmentManager(), "twAuthenticationDialog");
    }

    @Override
    public void showBindPhoneDialog(Activity activity) {
        // The loading dialog goes up before the request, and both callbacks dismiss it, so it
        // clears on success and on failure.
        LoadingDialogHelper.showLoading(activity);
        // The scale value becomes text by concatenation with an empty string before it is sent
        // with the label.
        BusinessRepository.provide().checkRequestBindPhone("" + GlobalState.scale, GlobalState.label, new Contract.GetBindPhoneCallBack() {
            @Override
            public void onBindPhoneData(CheckBindPhoneBean checkBindPhoneBean) {
                LoadingDialogHelper.dismissLoading();
                // A response with no data or no tips shows nothing; loading was already dismissed
                // above.
                if (checkBindPhoneBean.getData() == null || checkBindPhoneBean.getData().getDataTips() == null) {
                    return;
                }
                // Only a playero value equal to "dialog" shows the tips dialog; any other value
                // ends here without UI.
                if (checkBindPhoneBean.getData().getPlayero().equals("dialog")) {
                    AbsDialogFragmentViewController bindPhoneTipsDialog = new BindPhoneTipsDialog();
                    Bundle bundle = new Bundle();
                    // Because putSerializable is used, the tips object has to be Serializable to
                    // travel in the arguments under check_bind_phone.
                    bundle.putSerializable("check_bind_phone", checkBindPhoneBean.getData().getDataTips());
                    bindPhoneTipsDialog.setArguments(bundle);
                    bindPhoneTipsDialog.show(activity, "BindPhoneTipsDialog");
                }
            }

            @Override
            public void onDataNotAvailable(int code, String message) {
                LoadingDialogHelper.dismissLoading();
            }
        });
    }

    @Override
    public void showBindPhoneView(Activity activity) {
        // Uses the same HomeMenuDialog and tag as showPersonalCenter, but sets child_jump to
        // bind_phone in its arguments.
        AbsDialogFragmentViewController dialog = new HomeMenuDialog();
        Bundle args = new Bundle();
        args.putString("child_jump", "bind_phone");
        dialog.setArguments(args);
        dialog.show(activity, "HomeMenuDialogFragment");
    }

    @Override
    public void showErrorDialogTips(Activity activity, String tips) {
        // Returns if a dialog tagged onAuthResult is already visible. It also returns when the
        // activity is finishing or destroyed and has no live window to show on.
        Fragment frag = activity.getFragmentManager().findFragmentByTag("onAuthResult");
        if (frag != null && frag.isVisible()) {
            return;
        }

        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final TwCommomDialog twCommomDialog = new TwCommomDialog();
        twCommomDialog.setContent(tips)
                .setShowOneBtn(true)
                .setDiaCancelable(false)
                .setClickTitleListern(new View.OnClickListener() {
                    // Holds per-dialog state for a title-tap gesture. A tap within 600 ms of the
                    // previous tap raises the count; a slower tap resets both fields to zero.
                    long startClickTime = 0;
                    int clickCount = 0;

                    @Override
                    public void onClick(View v) {
                        long currentTime = System.currentTimeMillis();
                        // The first tap, or the first tap after a reset, starts the timer at count
                        // 1. The tap that caused the reset is not counted, so a new run begins
                        // only on the tap after it.
                        if (startClickTime <= 0) {
                            startClickTime = System.currentTimeMillis();
                            clickCount++;
                        } else {
                            if (currentTime - startClickTime < 600) {
                                startClickTime = System.currentTimeMillis();
                                ++clickCount;
                                // Example: taps at 0, 300, 600, 900, 1200 and 1500 ms give counts
                                // 1 to 6. The fourth tap shows a warning toast; the sixth deletes
                                // the locally stored agent and site ids, shows a toast and
                                // dismisses the dialog.
                                if (clickCount == 6) {
                                    FileManagerUtils.delLocalAgentId(activity);
                                    FileManagerUtils.delLocalSiteId(activity);
                                    Toast.makeText(activity, "您已删除本地广告位和渠道位", Toast.LENGTH_SHORT).show();
                                    twCommomDialog.dismiss();
                                } else if (clickCount == 4) {
                                    Toast.makeText(activity, "您即将删除本地广告位和渠道位", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                startClickTime = 0;
                                clickCount = 0;
                            }
                        }
                    }
                })
                .show(activity.getFragmentManager(), "onAuthResult");
    }

    @Override
    public void showOnlineService(Activity activity) {
        // Uses the cached init JSON, not a fresh request. Nothing happens when that JSON is
        // missing or empty, or when it does not parse into a bean with data.
        String initData = (String) SPUtils.get(activity, "INITLOGINDATA", "");
        if (!TextUtils.isEmpty(initData)) {
            InitBean initBeanData = JsonUtils.fromJson(initData, InitBean.class);
            if (initBeanData != null && initBeanData.getData() != null) {
                String onkf = initBeanData.getData().getCustomer().getOnkf();
                Intent webIntent = new Intent(activity, TwCommonWebActivity.class);
                webIntent.putExtra("url", onkf);
                activity.startActivity(webIntent);
            }
        }
    }

    @Override
    public void showPersonalCenter(Activity activity) {
        new HomeMenuDialog().show(activity, "HomeMenuDialogFragment");
    }

    @Override
    public void showUpdate(Activity activity, VersionUpdateBean versionUpdateBean) {
        // Copies five fields of the update data into the fragment's arguments under fixed keys;
        // versionUpdateBean and its data must be non-null.
        UpdateDialogFragment updateDialog = new UpdateDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("UpdateTip", versionUpdateBean.getData().getUpdateTip());
        bundle.putString("downloadPath", versionUpdateBean.getData().getDownloadPath());
        bundle.putString("versionName", versionUpdateBean.getData().getSdkVersionName());
        bundle.putString("UpdateType", versionUpdateBean.getData().getUpdateType());
        bundle.putString(UpdateDialogFragment.KEY_DOWNLOAD_TYPE, versionUpdateBean.getData().getDownloadType());
        updateDialog.setArguments(bundle);
        updateDialog.show(activity.getFragmentManager(), "versionUpdateDialog");
    }

    @Override
    public void thirdSDKLoginSuccessHandle(LoginInfoBean loginInfoBean) {
        // Works on TwConnectSDK's stored activity, since this callback gets none. The order is:
        // save the credentials, set the session bean, log a login event, turn on auto-login and
        // password saving in prefs, then notify LoginController. This way the session is filled
        // before the success notice goes out.
        LoginInfoUtils.addLoginInfoToSDCard(TwConnectSDK.getInstance().getActivity(), loginInfoBean.getData().getUname(),
                loginInfoBean.getData().getPwd(), true);
        TwBaseInfo.gSessionObj.setInfoBean(TwConnectSDK.getInstance().getActivity(), loginInfoBean);
        Boom.create("login").message(loginInfoBean.getData().getUname()).endEvent();
        SPUtils.put(TwConnectSDK.getInstance().getActivity(), "isautologin", true);
        SPUtils.put(TwConnectSDK.getInstance().getActivity(), "savepsd", true);

        // Passes true and "1" as fixed values, along with the response's cancel-reset flag and
        // message and its fcm flag.
        LoginController.getInstance().notifyLoginSuccess(TwConnectSDK.getInstance().getActivity(), loginInfoBean.getData().getUname(),
                loginInfoBean.getData().getPwd(), true, "1", loginInfoBean.getData().getCancelResetLogin(),
                loginInfoBean.getData().getCancelResetMsg(), loginInfoBean.getData().isFcm());
    }

    @Override
    public void sdkDeleteAccount(Activity activity, TwUser twUser, InitBeforeBean initBeforeBean) {
        InitBean initBean = null;
        // A parse exception is caught and leaves initBean null, which sends control to the else
        // branch.
        String initData = (String) SPUtils.get(TWSDK.getInstance().getApplication(), "INITLOGINDATA", "");
        try {
            if (!TextUtils.isEmpty(initData)) {
                initBean = JsonUtils.fromJson(initData, InitBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Takes the home-menu route only when the channel id is "1" and the cached UI config has
        // showBuoy 0. For example, channel "1" with showBuoy 1, or any other channel, goes to the
        // logout-detail dialog instead.
        if (TwBaseInfo.gChannelId.equals("1") && initBean != null && initBean.getData() != null &&
                initBean.getData().getUiConfig() != null && initBean.getData().getUiConfig().getShowBuoy() == 0) {
            AbsDialogFragmentViewController dialog = new HomeMenuDialog();
            Bundle args = new Bundle();
            args.putString("child_jump", "delete_account");
            dialog.setArguments(args);
            dialog.show(activity, "HomeMenuDialogFragment");
        } else {
            // Shows nothing when the logout detail is absent or its winSwitch is 0.
            if (initBeforeBean.getData() == null || initBeforeBean.getData().getLogoutDetail() == null)
                return;
            InitBeforeBean.DataDTO.LogOutDetailDTO logOutDetailDTO = initBeforeBean.getData().getLogoutDetail();
            if (logOutDetailDTO.getWinSwitch() == 0)
                return;
            final TwCommomDialog twCommomDialog1 = new TwCommomDialog();
            twCommomDialog1.setTitle(logOutDetailDTO.getGameTitle());
            twCommomDialog1.setContent(logOutDetailDTO.getGameText());
            // Type 2 gives a two-button confirm dialog whose right button calls the delete-account
            // API. Any other type gives a single-button notice that deletes nothing.
            if (logOutDetailDTO.getType() == 2) {
                twCommomDialog1.setShowOneBtn(false);
                twCommomDialog1.setLeftBtnText("取消");
                twCommomDialog1.setRightBtnText("确认账号注销");
                twCommomDialog1.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        twCommomDialog1.dismiss();
                        // Dismisses the confirm dialog first, then shows a loading dialog over the
                        // request; both callbacks cancel the loading dialog before acting.
                        TwLoadingDialog.showDialogForLoading(activity);
                        AccessRepository.provide().deleteAccount(TwBaseInfo.gSessionObj.getUid(),
                                TwBaseInfo.gSessionObj.getSessionid(), new com.eltator.gamesdk.data.source.access.Contract.OnCommonCallback() {
                                    @Override
                                    public void onDataNotAvailable(int code, String msg) {
                                        TwLoadingDialog.cancelDialogForLoading();
                                        // On failure it shows the error code and message in a
                                        // toast, and leaves the session and dialogs as they are.
                                        ToastUtils.toastShow(activity, "错误码：" + code + "  " + msg);
                                    }

                                    @Override
                                    public void onRequestSuccess(BaseDataV2 response) {
                                        TwLoadingDialog.cancelDialogForLoading();
                                        // logOutDetailDTO is captured from the enclosing call, so
                                        // the success text is the commitText from the same logout
                                        // detail that built the confirm dialog.
                                        deleteAccountSuccess(activity, logOutDetailDTO.getCommitText(), response);
                                    }
                                });
                    }
                });
            } else {
                twCommomDialog1.setLeftBtnText("确定");
                twCommomDialog1.setShowOneBtn(true);
            }
            twCommomDialog1.show(activity.getFragmentManager(), "deleteAccount1");
        }
    }

    /**
     * Closes the home menu if one is open under HomeMenuDialogFragment, then shows a
     * non-cancelable confirmation. Only that dialog's button reports onDeleteAccountSuccess to
     * SDKPlugin's result listener.
     */
    public void deleteAccountSuccess(Activity activity, String resultCommitText, BaseDataV2 response) {
        // The cast assumes that any fragment with this tag is a DialogFragment.
        DialogFragment homeDialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("HomeMenuDialogFragment");
        if (homeDialog != null) {
            homeDialog.dismiss();
        }
        final TwCommomDialog twCommomDialog2 = new TwCommomDialog();
        twCommomDialog2.setDiaCancelable(false).setContent(resultCommitText).setShowOneBtn(true)
                .setLeftBtnText("确 定")
                .setLiftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        twCommomDialog2.dismiss();
                        SDKPlugin.getInstance().getPluginResultListener().onDeleteAccountSuccess();
                    }
                })
                .show(activity.getFragmentManager(), "deleteSuccess");
    }

    @Override
    public void showAnnouncement(Activity activity, AnnouncementBean announcementBean) {
        // Picks bfItem if present, otherwise afItem. If neither exists, the method returns early
        // and also skips the cancel-reset tip below; if data itself is null, only the announcement
        // is skipped.
        if (announcementBean.getData() != null) {
            AnnouncementBean.Data.Item item = null;
            if (announcementBean.getData().getBfItem() != null) {
                item = announcementBean.getData().getBfItem();
            } else if (announcementBean.getData().getAfItem() != null) {
                item = announcementBean.getData().getAfItem();
            }
            if (item == null) {
                return;
            }
            // Shows something only when show is 1. Type 1 uses NoticeDialogFragment, type 2 uses a
            // non-cancelable NewsDialog with the item's aspect ratio, and other types show
            // nothing. The item URL serves as the fragment tag.
            if (item.getShow() == 1) {
                if (item.getType() == 1) {//显示公告使用dialogFragment
                    NoticeDialogFragment dialogFragment = new NoticeDialogFragment();
                    dialogFragment.show(activity.getFragmentManager(), item.getUrl());

                } else if (item.getType() == 2) {//显示弹出使用dialog
                    NewsDialog newsDialog = new NewsDialog();
                    Bundle bundle = new Bundle();
                    bundle.putFloat("aspect_ratio", item.getAspectRatio());
                    newsDialog.setArguments(bundle);
                    newsDialog.setCancelable(false);
                    newsDialog.show(activity.getFragmentManager(), item.getUrl());
                }
            }
        }

        try {
            // After the announcement, shows a plain tip when the session's cancelResetLogin is 1.
            // Any exception while reading the session bean is caught and printed, so the dialog is
            // simply not shown.
            if (TwBaseInfo.gSessionObj.getInfoBean().getData() != null && TwBaseInfo.gSessionObj.getInfoBean().getData().getCancelResetLogin() == 1) {
                final TwCommomDialog twCommomDialog = new TwCommomDialog();
                twCommomDialog.setContent(TwBaseInfo.gSessionObj.getInfoBean().getData().getCancelResetMsg()).setShowOneBtn(true)
                        .setLiftClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                twCommomDialog.dismiss();
                            }
                        }).show(activity.getFragmentManager(), "commonTips");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showInitFailDialog(Activity activity, int errorCode, String error, boolean initBefore) {
        String messtip = "亲爱的玩家，您好！初始化异常，请检查网络，如有需要请联系客服\n错误码：" + errorCode + "\n" + error;
        final TwCommomDialog twCommDig = new TwCommomDialog();
        twCommDig.setContent(messtip)
                .setDiaCancelable(false)
                .setShowOneBtn(true).setLeftBtnText("点击重试")
                .setLiftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When offline, retry only shows a toast and leaves the dialog open.
                        // Otherwise it re-runs the stage that failed: init-before, or full init
                        // with an empty Bundle. It dismisses the dialog only after that call
                        // returns without throwing.
                        try {
                            if (!CommonFunctionUtils.isNetWorkAvailable(activity)) {
                                ToastUtils.toastShow(activity, "网络不可用");
                                return;
                            }
                            if (initBefore) {
                                TwConnectSDK.getInstance().requestInitBefore();
                            } else {
                                TwConnectSDK.getInstance().initConfig(activity, new Bundle());
                            }
                            twCommDig.dismiss();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }

                    }
                });
        // For one device brand at API level S or higher, the content is replaced with a longer
        // network-permission hint. A second button is added that opens this app's system settings
        // page, while retry stays on the left button.
        if (SystemUtil.getDeviceBrand().equals("Xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //handle xiaomi
            twCommDig.setContent("亲爱的玩家，您好！初始化异常，请检查网络并重启应用，如使用MIUI13系统，请确实应用是否已允许联网权限，如有需要请联系客服\n错误码：" + errorCode + "\n" + error);
            twCommDig.setRightBtnText("应用设置");
            twCommDig.setShowOneBtn(false);
            twCommDig.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    // The settings button does not dismiss the dialog, so it is still showing when
                    // the user comes back.
                    activity.startActivity(intent);
                }
            });
        }
        twCommDig.show(activity.getFragmentManager(), "initFailDialog");
    }

    @Override
    public void showPolicyPermissionRequestTipDialog(Activity activity, String title, String content, View.OnClickListener leftClick, View.OnClickListener rightClick) {
        // Right is agree and left is refuse; each dismisses the dialog before calling the caller's
        // listener, and both listeners must be non-null. Refuse calls the dismiss(false) overload,
        // agree calls the plain one, and the dialog goes on TwConnectSDK's stored activity rather
        // than the parameter.
        final TwCommomDialog commomDialog = new TwCommomDialog();
        commomDialog.setTitle(title).setContent(content)
                .setDiaCancelable(false).setRightBtnText("同意").setLeftBtnText("拒绝")
                .setRightClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                commomDialog.dismiss();
                                rightClick.onClick(view);
                            }
                        })
                .setLiftClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                commomDialog.dismiss(false);
                                leftClick.onClick(view);
                            }
                        });
        commomDialog.show(TwConnectSDK.getInstance().getActivity().getFragmentManager(), "PolicyPermissionRequestTipDialog");

    }


}
