/*
 * Builds the player-center dialog. initView looks up each control by resource name, sends its
 * clicks to onClick, and sets which entries are visible from the shared TwBaseInfo session and the
 * TwConnectSDK init data. onClick opens the password, phone-binding, real-name and upgrade
 * dialogs, posts the logout request, or opens the agreement pages in TwCommonWebActivity. The
 * dialog registers with the default EventBus in initView and unregisters in onDestroyView; while
 * registered, upgrade, real-name and account-change events update or close it. The upgrade entry
 * first asks the server about phone binding, and the returned code picks the next dialog.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.callback.RealNameRegisterCallBack;
import com.eltator.gamesdk.dialog.callback.LogOutListern;
import com.eltator.gamesdk.log.Log;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.CheckBindPhonesBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.logreport.LogReportUtils;
import com.eltator.mobile.eventbus.AccountChangeEvent;
import com.eltator.mobile.eventbus.AccountUpgradeEvent;
import com.eltator.mobile.eventbus.AuthenticationEvent;
import de.greenrobot.event.EventBus;

/**
 * Describe: 玩家中心
 *
 */
public class TwAccountDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView eltator_change_psd;
    private TextView eltator_tv_account_upgrade;
    private TextView eltator_tv_registration;//实名认证
    private TextView eltator_tv_top_title;
    private TextView eltator_tv_unsubscribe;
    private TextView eltator_tv_binding_phone;
    private TextView eltator_tv_agreement_privacy;
    private TextView eltator_tv_agreement_service;
    private ImageView eltator_iv_close_dia;

    /**
     * Optional hook set through setLogOutListern; it runs only after a successful logout request
     * and is skipped when null.
     */
    private LogOutListern logOutListern;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_account";
    }

    @Override
    public void initView(View view) {
        // Registered here and unregistered in onDestroyView, so the onEvent handlers below only
        // run while the view exists; the two calls must stay paired because EventBus keeps a
        // reference to each registered subscriber.
        EventBus.getDefault().register(this);
        eltator_tv_agreement_privacy = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_agreement_privacy"));
        eltator_tv_agreement_service = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_agreement_service"));
        eltator_tv_agreement_privacy.setOnClickListener(this);
        eltator_tv_agreement_service.setOnClickListener(this);

        // The agreement links keep the layout's visibility unless the init data has a user-once
        // detail whose win switch is 1; a null at any level of the chain leaves them as they are.
        InitBeforeBean tWInitBean = TwConnectSDK.getInstance().getInitBeforeBean();
        if (tWInitBean != null && tWInitBean.getData() != null && tWInitBean.getData().getUserOnceDetail() != null){
            if (tWInitBean.getData().getUserOnceDetail().getWinSwitch() == 1){
                eltator_tv_agreement_privacy.setVisibility(View.VISIBLE);
                eltator_tv_agreement_service.setVisibility(View.VISIBLE);
            }
        }

        eltator_tv_top_title = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
        // Channels other than "1" and "68" get a flat colored title bar when
        // ChannelControlManager.isEltator() is false; setBackground needs API 16, hence the
        // SDK_INT > 15 check, and the fixed color set afterwards replaces whichever clearing step
        // ran.
        if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68") && !ChannelControlManager.isEltator()) {
            if (Build.VERSION.SDK_INT > 15) {
                eltator_tv_top_title.setBackground(null);
            } else {
                eltator_tv_top_title.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
            eltator_tv_top_title.setBackgroundColor(0xff3389ec);
        }
        // Six taps, each less than 600 ms after the one before, call simulationReport once.
        // Example: taps at 0, 200, 400, 600, 800 and 1000 ms bring clickCount to 6 on the last
        // tap. A gap of 600 ms or more resets both fields, and that tap is not counted. Taps past
        // the sixth keep counting without reporting again until a reset.
        eltator_tv_top_title.setOnClickListener(new View.OnClickListener() {
            public long startClickTime = 0;
            int clickCount = 0;
            @Override
            public void onClick(View v) {
                long endClickTime = System.currentTimeMillis();
                if (startClickTime <= 0 ) {
                    startClickTime = System.currentTimeMillis();
                    clickCount++;
                } else {
                    if ((endClickTime - startClickTime) < 600) {
                        startClickTime = System.currentTimeMillis();
                        clickCount++;
                        if (clickCount == 6) {
                            Log.i("eltator", "simulationReport");
                            LogReportUtils.getDefault().simulationReport();
                        }
                    } else {
                        startClickTime = 0;
                        clickCount = 0;
                    }
                }
            }
        });

        eltator_change_psd = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_change_psd"));
        eltator_change_psd.setOnClickListener(this);

        eltator_tv_binding_phone = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_binding_phone"));
        eltator_tv_binding_phone.setOnClickListener(this);

        eltator_tv_registration = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_registration"));
        eltator_tv_registration.setOnClickListener(this);
        eltator_tv_unsubscribe = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_unsubscribe"));
        eltator_tv_unsubscribe.setOnClickListener(this);
        eltator_iv_close_dia = (ImageView) view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);
        eltator_tv_account_upgrade = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_account_upgrade"));
        eltator_tv_account_upgrade.setOnClickListener(this);

        // isHaveAccountUpgrade is shared session state; the upgrade dialog sets it to 0 on
        // success, and onEvent(AccountUpgradeEvent) applies this same check again.
        if (TwBaseInfo.isHaveAccountUpgrade == 1) {
            eltator_tv_account_upgrade.setVisibility(View.VISIBLE);
        } else {
            eltator_tv_account_upgrade.setVisibility(View.GONE);
        }

        // Both helpers leave the layout's default visibility when the session or its flag is
        // missing.
        hideRealNameButton();
        hideBindPhoneButton();

        addViewInflateFinishReport(view, new String[]{"200"});
    }

    @Override
    public void onClick(View v) {
        // Each branch matches the clicked view by identity against the stored fields, so a view
        // with no branch does nothing.
        if (eltator_change_psd == v) {
            LogReportUtils.getDefault().onIntervalReport("260");
            TwChangePsdDialog twUserCenterDialog = new TwChangePsdDialog();
            twUserCenterDialog.show(getFragmentManager(), "twUserCenterDialog");
        } else if (eltator_iv_close_dia == v) {
            dismiss();
        } else if (v == eltator_tv_binding_phone) {
            LogReportUtils.getDefault().onIntervalReport("300");
            TwBindingPhoneDialog twBindingPhoneDialog = new TwBindingPhoneDialog();
            twBindingPhoneDialog.show(getFragmentManager(), "twBindingPhoneDialog");
        } else if (v == eltator_tv_registration) {
            LogReportUtils.getDefault().onIntervalReport("340");
            TwAuthenticationDialog twAuthenticationDialog = new TwAuthenticationDialog();
            twAuthenticationDialog.setReportAction("350");
            // Only success is handled: it reads the session's fcm flag again and hides the
            // real-name entry once the flag is "1". Failure and cancel leave the dialog unchanged.
            twAuthenticationDialog.setRealNameRegisterCallBack(new RealNameRegisterCallBack() {
                @Override
                public void realNameRegisterSuccessfully() {
                    hideRealNameButton();
                }

                @Override
                public void realNameRegisterFailed() {

                }

                @Override
                public void realNameRegisterCancel() {

                }
            });
            twAuthenticationDialog.show(getFragmentManager(), "twAuthenticationDialog");
        } else if (v == eltator_tv_unsubscribe) {
            LogReportUtils.getDefault().onIntervalReport("370");
            // The loading dialog is cancelled in both callbacks, otherwise it would stay on screen
            // after the request ends.
            TwLoadingDialog.showDialogForLoading(getActivity(), "正在注销", true);
            TwHttpUtils.getInstance().postBASE_URL().addDo("unlogin").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onError(int errorCode, String msg) {
                    super.onError(errorCode, msg);
                    TwLoadingDialog.cancelDialogForLoading();
                }

                @Override
                protected void onNext(LoginReturn loginReturn) {
                    TwLoadingDialog.cancelDialogForLoading();
                    // On success it reports SDK result code 8, runs the optional listener, stores
                    // false under "isautologin", and closes the dialog.
                    TWSDK.getInstance().onResult(8, "logout success");
                    if (logOutListern != null) {
                        logOutListern.logOut();
                    }
                    SPUtils.put(mContext, "isautologin", false);
                    dismiss();
                }
            });
        } else if (v == eltator_tv_account_upgrade) {
            LogReportUtils.getDefault().onIntervalReport("210");
            chackAccountUpgrade();
        } else if (v == eltator_tv_agreement_privacy) {

            // Both agreement branches return quietly when the init data chain is incomplete.
            // Otherwise they open TwCommonWebActivity with the page address in the "url" extra:
            // privacy uses getGameSecret() and service uses getGameService().
            InitBeforeBean tWInitBean = TwConnectSDK.getInstance().getInitBeforeBean();
            if (tWInitBean == null ||tWInitBean.getData() == null || tWInitBean.getData().getUserOnceDetail()==null){
                return;
            }

            InitBeforeBean.DataDTO.UserOnceDetailDTO userOnceDetail = tWInitBean.getData().getUserOnceDetail();
            getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class).putExtra("url", userOnceDetail.getGameSecret().getUrl()));
        } else if (v == eltator_tv_agreement_service) {
            InitBeforeBean tWInitBean = TwConnectSDK.getInstance().getInitBeforeBean();
            if (tWInitBean == null ||tWInitBean.getData() == null || tWInitBean.getData().getUserOnceDetail()==null){
                return;
            }

            InitBeforeBean.DataDTO.UserOnceDetailDTO userOnceDetail = tWInitBean.getData().getUserOnceDetail();
            getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class).putExtra("url",userOnceDetail.getGameService().getUrl()));

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 账户升级
     */
    public void onEvent(AccountUpgradeEvent AccountUpgradeEvent) {
        // By greenrobot EventBus's onEvent naming, this runs on the posting thread. The upgrade
        // dialog posts the event after it clears isHaveAccountUpgrade, so the button ends up
        // hidden; the dialog then closes and shows a notice asking for a new login.
        if (TwBaseInfo.isHaveAccountUpgrade == 1) {
            eltator_tv_account_upgrade.setVisibility(View.VISIBLE);
        } else {
            eltator_tv_account_upgrade.setVisibility(View.GONE);
        }
        dismiss();
        //弹窗，提醒玩家需要重新登录
        TwLogoutAfterUpdataAccountDialog twLogoutAfterUpdataAccountDialog = new TwLogoutAfterUpdataAccountDialog();
        twLogoutAfterUpdataAccountDialog.setBackLoginNotifyText("账号升级成功!\n为了账号的安全,请使用新账密重新登录!");
        twLogoutAfterUpdataAccountDialog.show(getFragmentManager(), "TwLogoutAfterUpdataAccountDialog");

    }

    /**
     * 账户升级判断
     */
    private void chackAccountUpgrade() {

        // The account upgrade goes through the phone-binding check, and the server's answer
        // decides which dialog opens.
        isBingPhone();
    }


    /**
     * 实名认证
     */
    public void onEvent(AuthenticationEvent AuthenticationEvent) {
        // Same rule as hideRealNameButton: fcm "1" hides the entry, any other non-empty value
        // shows it, and a missing session or empty flag changes nothing.
        if (TwBaseInfo.gSessionObj != null && !TextUtils.isEmpty(TwBaseInfo.gSessionObj.getFcm())) {
            if (TwBaseInfo.gSessionObj.getFcm().equals("1")) {
                eltator_tv_registration.setVisibility(View.GONE);
            } else {
                eltator_tv_registration.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onEventMainThread(AccountChangeEvent AccountChangeEvent) {
        // onEventMainThread makes EventBus deliver this on the main thread, so dismissing here
        // touches the UI from that thread.
        dismiss();
    }

    private void hideRealNameButton() {
        if (TwBaseInfo.gSessionObj == null || TextUtils.isEmpty(TwBaseInfo.gSessionObj.getFcm())) {
            return;
        }
        if (TwBaseInfo.gSessionObj.getFcm().equals("1")) {
            eltator_tv_registration.setVisibility(View.GONE);
        } else {
            eltator_tv_registration.setVisibility(View.VISIBLE);
        }
    }

    private void hideBindPhoneButton() {
        if (TwBaseInfo.gSessionObj == null || TextUtils.isEmpty(TwBaseInfo.gSessionObj.getBindPhone())) {
            return;
        }
        // A bindPhone value of "1" hides the binding entry; any other non-empty value shows it.
        if (TwBaseInfo.gSessionObj.getBindPhone().equals("1")) {
            eltator_tv_binding_phone.setVisibility(View.GONE);
        } else {
            eltator_tv_binding_phone.setVisibility(View.VISIBLE);
        }
    }

    public void setLogOutListern(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }


    private void isBingPhone(){
        // The loading dialog is shown with cancelable false, and both callbacks cancel it. The
        // request reads the user's token and the session uid, so gSessionObj must be set before
        // the upgrade entry is tapped.
        TwLoadingDialog.showDialogForLoading(mContext, "正在加载", false);
        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("checkBindPhones")
                .addParams("phpsessid", TWSDK.getInstance().getUser().getToken())
                .addParams("uid", TwBaseInfo.gSessionObj.getUid())
                .build().execute(new Callback<CheckBindPhonesBean>(CheckBindPhonesBean.class) {
                    @Override
                    protected void onError(int errorCode, String msg) {
                        TwLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(getActivity(),msg);
                    }

                    @Override
                    protected void onNext(CheckBindPhonesBean data) {
                        TwLoadingDialog.cancelDialogForLoading();
                        // Code 1 opens the upgrade form, -16 opens the hint dialog with enter type
                        // 101, and any other code shows the server's message as a toast.
                        if (data.getCode() == 1) {
                            TwAccountUpgradeDialog twAccountUpgradeDialog = new TwAccountUpgradeDialog();
                            twAccountUpgradeDialog.show(getFragmentManager(),"twAccountUpgradeDialog");
                        } else if (data.getCode() == -16) {
                            TwAccountUpgradeHintDialog twAccountUpgradeHintDialog = new TwAccountUpgradeHintDialog();
                            twAccountUpgradeHintDialog.setEnterType(101);
                            twAccountUpgradeHintDialog.show(getFragmentManager(), "twAccountUpgradeHintDialog");
                        }else{
                            ToastUtils.toastShow(getActivity(),data.getMsg());
                        }
                    }
                });
    }

}
