/*
 * Collects a new account name, password and SMS code and sends them to upgrade the current
 * session's account. The code button sends the typed name and password to request a code and, on
 * success, starts the button's countdown. The upgrade button checks that all three fields are
 * filled, then posts them with the session token and uid. On success it rewrites the local account
 * cache and the shared TwBaseInfo session, then posts AccountUpgradeEvent, which the player-center
 * dialog handles by closing and asking for a new login.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.game.sdk.TWConstants;
import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.UpdaMobileCode;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CountDownTimerButton;
import com.eltator.logreport.LogReportUtils;
import com.eltator.mobile.eventbus.AccountUpgradeEvent;
import de.greenrobot.event.EventBus;

/**
 * Describe: 设备账号升级
 *
 */
public class TwAccountUpgradeDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView eltator_tv_top_title;
    private ImageView eltator_iv_close_dia;
    private EditText eltator_account_input_account;
    private EditText eltator_et_ungraccount_password;
    private EditText eltator_verificationcode_input;//短信验证
    private Button eltator_btn_upgrade_account;
    private CountDownTimerButton eltator_btn_getverificationcode;//获取验证码
    private CheckBox eltator_cb_upgrade_hide_show;//密码显隐控制

    @Override
    public String getLayoutId() {
        return "eltator_dialog_account_upgrade";
    }

    @Override
    public void initView(View view) {
        eltator_tv_top_title = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
        eltator_iv_close_dia = (ImageView) view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);

        eltator_account_input_account = (EditText) view.findViewById(TwUtils.addRInfo("id", "eltator_account_input_account"));
        eltator_et_ungraccount_password = (EditText) view.findViewById(TwUtils.addRInfo("id", "eltator_et_ungraccount_password"));
        eltator_verificationcode_input = (EditText) view.findViewById(TwUtils.addRInfo("id", "eltator_verificationcode_input"));
        eltator_btn_getverificationcode = (CountDownTimerButton) view.findViewById(TwUtils.addRInfo("id", "eltator_btn_getverificationcode"));
        eltator_btn_getverificationcode.setOnClickListener(this);
        eltator_btn_upgrade_account = (Button) view.findViewById(TwUtils.addRInfo("id", "eltator_btn_upgrade_account"));
        eltator_btn_upgrade_account.setOnClickListener(this);


        eltator_cb_upgrade_hide_show = (CheckBox) view.findViewById(TwUtils.addRInfo("id", "eltator_cb_upgrade_hide_show"));
        eltator_cb_upgrade_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text and unchecked masks it; the selection
                // call moves the cursor back to the end after the transformation changes.
                if (isChecked) {
                    eltator_et_ungraccount_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    eltator_et_ungraccount_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                eltator_et_ungraccount_password.setSelection(eltator_et_ungraccount_password.length());
            }
        });
        // Same channel rule as the player center: channels other than "1" and "68" color the title
        // and the upgrade button when isEltator() is false.
        if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68") && !ChannelControlManager.isEltator()) {
            eltator_tv_top_title.setBackground(null);
            eltator_tv_top_title.setBackgroundColor(0xff3389ec);
            eltator_btn_upgrade_account.setBackgroundColor(0xff3389ec);
        }
        // Back presses and outside taps do not close the dialog; only the close icon or a
        // successful upgrade does.
        setCancelable(false);
        addViewInflateFinishReport(view, new String[] {"230"});
    }

    @Override
    public void onClick(View v) {
        if (v == eltator_btn_upgrade_account) {
            // Fields are checked in order and only the first empty one is reported.
            // TextUtils.isEmpty tests the raw text, and trimming happens only when the values are
            // sent.
            if (TextUtils.isEmpty(eltator_account_input_account.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入账号");
                return;
            }
            if (TextUtils.isEmpty(eltator_et_ungraccount_password.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入密码");
                return;
            }
            if (TextUtils.isEmpty(eltator_verificationcode_input.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入手机验证码");
                return;
            }

            // The report goes out before setAccountUpgrade, so it is counted even when that
            // method's double-click guard drops the request.
            LogReportUtils.getDefault().onIntervalReport("250");
            setAccountUpgrade(eltator_account_input_account.getText().toString().trim(), eltator_et_ungraccount_password.getText().toString().trim(), eltator_verificationcode_input.getText().toString().trim());

        } else if (v == eltator_btn_getverificationcode) {
            // Reported before the 300 ms double-click guard runs. The name and password are sent
            // trimmed, with no empty check on this path.
            LogReportUtils.getDefault().onIntervalReport("240");
            if (Util.isFastDoubleClick(300)) {
                //防止快速点击
                return;
            }
            doGetCode(eltator_account_input_account.getText().toString().trim(), eltator_et_ungraccount_password.getText().toString().trim());

        } else if (eltator_iv_close_dia == v) {
            dismiss();
        }
    }

    /**
     * 获取验证码
     */
    private void doGetCode(String uname,String pwd) {
        TwHttpUtils.getInstance().postBASE_URL().isShowprogressDia(true, mContext, "正在获取验证码").addDo("getup_mobile_code")
                .addParams("log", "14")
                .addParams("phpsessid", TWSDK.getInstance().getUser().getToken())
                .addParams("uid", TwBaseInfo.gSessionObj.getUid())
                .addParams("uname", uname)
                .addParams("pwd", pwd)
                .build().execute(new Callback<UpdaMobileCode>(UpdaMobileCode.class) {
            @Override
            protected void onError(int errorCode, String msg) {
                ToastUtils.toastShow(getActivity(),msg);
            }

            @Override
            protected void onNext(UpdaMobileCode data) {
                // -16 opens the hint dialog without setting an enter type, unlike the player
                // center's 101; 1 starts the resend countdown; any other code shows the server
                // message.
                if (data.getCode() == -16) {
                    TwAccountUpgradeHintDialog twAccountUpgradeHintDialog = new TwAccountUpgradeHintDialog();
                    twAccountUpgradeHintDialog.show(getFragmentManager(), "twAccountUpgradeHintDialog");
                } else if (data.getCode() == 1) {
                    ToastUtils.toastShow(mContext, "验证码已成功发送");
                    eltator_btn_getverificationcode.startTimer();
                } else {
                    ToastUtils.toastShow(mContext, data.getMsg());
                }
            }
        });
    }

    /**
     * 设备账号升级
     */
    private void setAccountUpgrade(final String uname, final String pwd, final String code) {
        // A second tap within 300 ms is dropped, so a quick burst of taps sends one upgrade
        // request.
        if (Util.isFastDoubleClick(300)) {
            //防止快速点击
            return;
        }
        TwHttpUtils.getInstance().postBASE_URL().isShowprogressDia(true, mContext, "正在升级账号").addDo("accountUp")
                .addParams("type", "2")
                .addParams("uname", uname)
                .addParams("pwd", pwd)
                .addParams("phpsessid", TWSDK.getInstance().getUser().getToken())
                .addParams("code", code)
                .addParams("uid", TwBaseInfo.gSessionObj.getUid())
                .build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onError(int errorCode, String msg) {

                ToastUtils.toastShow(mContext, msg);
            }

            @Override
            protected void onNext(BaseData data) {
                // The old cache entry is removed by the session's previous name, which must be
                // read before setUname replaces it. The new name is then cached with an empty
                // string and false.
                TWConstants.ISUPDATA_ACCOUNT = true;
                //删除旧的本地登录帐号缓存
                LoginInfoUtils.delAccountFormSDCard(TwBaseInfo.gSessionObj.getUname());
                //添加登录信息到本地登录帐号缓存
                LoginInfoUtils.addLoginInfoToSDCard(getActivity(), uname, "", false);
                // Clearing the flag before posting makes the player center's handler hide its
                // upgrade entry. The event carries the new name, and TwAccountDialog handles it by
                // closing and prompting a new login.
                TwBaseInfo.isHaveAccountUpgrade = 0;
                TwBaseInfo.gSessionObj.setUname(uname);
                AccountUpgradeEvent accountUpgradeEvent = new AccountUpgradeEvent(uname);
                EventBus.getDefault().post(accountUpgradeEvent);
                dismiss();
            }
        });
    }
}
