/*
 * Runs the forgotten-password flow in two server steps. Requesting a code sends the account and
 * phone to getpwd_mobile_code and keeps the session id from the reply. Submitting then sends
 * account, phone, code and that session id to getpwd_mobile_check. When the check succeeds, a
 * TwSetPsdDialog is opened with the account and session id, and this dialog closes once that
 * dialog reports a changed password. Fields are checked for emptiness before each request, and the
 * dialog cannot be cancelled by back press or outside touch.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.gamesdk.dialog.callback.ChangePsdCallBack;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.CommenHttpResult;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CountDownTimerButton;
import com.eltator.gamesdk.widget.CustomEditText;
import com.eltator.gamesdk.logreport.LogReportUtils;

public class TwForgetPsdDialog extends BaseDialogFragment implements View.OnClickListener {

    private CustomEditText eltator_input_account;
    private CustomEditText eltator_input_phone;
    private CustomEditText eltator_et_input_code;
    private CountDownTimerButton eltator_btn_get_code;
    private Button eltator_btn_bind_phone;
    private ImageView eltator_iv_close_dia;
    private TextView eltator_tv_top_title;
    /**
     * Session id returned by a successful code request. It stays null until then and is the only
     * link between the code step and the check step.
     */
    private String sessionid;

    // 修改密码
    private void actChangePsd() {
        // Passes the trimmed account and the stored session id on. This dialog stays open behind
        // the new one and is dismissed from its success callback.
        TwSetPsdDialog dialogFragment = new TwSetPsdDialog(eltator_input_account.getText().toString().trim(), sessionid,
                new ChangePsdCallBack() {

                    @Override
                    public void changePsdSucceed() {
                        dismiss();
                    }
                });
        dialogFragment.show(getFragmentManager(), "twSetPsdDialog");
    }


    // 忘记密码验证
    private void toChangePsd() {
        // Reports event code 120 before the request is sent, whether or not it later succeeds.
        LogReportUtils.getDefault().onIntervalReport("120");
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("getpwd_mobile_check")
                .addParams("uname", eltator_input_account.getText().toString().trim())
                .addParams("code", eltator_et_input_code.getText().toString().trim())
                .addParams("phone", eltator_input_phone.getText().toString().trim())
                .addParams("phpsessid", sessionid)
                .isShowprogressDia(true, mContext)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {

                    @Override
                    protected void onError(int code, String msg) {
                        // Server or network errors show the returned message as a toast and leave
                        // the inputs as they are for another try.
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNext(BaseData mBaseData) {
                        // Any reply that parses into BaseData counts as a passed check, and its
                        // contents are not read.
                        actChangePsd();
                    }

                });

    }

    /**
     * 获取验证码
     */
    private void toGetCode(String account, String phone) {
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("getpwd_mobile_code")
                .addParams("uname", account)
                .addParams("phone", phone)
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .build()
                .execute(new Callback<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    protected void onError(int code, String msg) {

                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNext(CommenHttpResult mBaseData) {

                        Toast.makeText(getActivity(), "验证码发送成功", Toast.LENGTH_SHORT).show();
                        // The countdown on the code button starts only after a successful send.
                        // The new session id replaces any earlier one, so the latest code request
                        // decides which session the check uses.
                        eltator_btn_get_code.startCountDown();
                        sessionid = mBaseData.getSessionid();
                    }
                });
    }

    public TwForgetPsdDialog() {

    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_forget_psd";
    }

    @Override
    public void initView(View mView) {

        eltator_input_account = (CustomEditText) mView.findViewById(TwUtils.addRInfo("id", "eltator_input_account"));
        eltator_input_phone = (CustomEditText) mView.findViewById(TwUtils.addRInfo("id", "eltator_input_phone"));
        eltator_et_input_code = (CustomEditText) mView.findViewById(TwUtils.addRInfo("id", "eltator_et_input_code"));
        eltator_btn_get_code = (CountDownTimerButton) mView.findViewById(TwUtils.addRInfo("id", "eltator_btn_get_code"));
        eltator_btn_get_code.setOnClickListener(this);
        eltator_btn_bind_phone = (Button) mView.findViewById(TwUtils.addRInfo("id", "eltator_btn_bind_phone"));
        eltator_btn_bind_phone.setOnClickListener(this);
        eltator_iv_close_dia = (ImageView) mView.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);
        eltator_tv_top_title = (TextView) mView.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));

        // Channels other than 1 and 68 for which ChannelControlManager.isEltator() is false get a
        // flat #3389ec title and submit button instead of the layout's title background.
        if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68") && !ChannelControlManager.isEltator()) {
            eltator_tv_top_title.setBackground(null);
            eltator_tv_top_title.setBackgroundColor(Color.parseColor("#3389ec"));
            eltator_btn_bind_phone.setBackgroundColor(Color.parseColor("#3389ec"));
        }

        // Not cancelable, so only the close icon or a successful password change dismisses the
        // dialog.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // The code button needs the account and phone, and the submit button also needs the code.
        // Each check stops at the first empty field with a toast naming it.
        if (eltator_btn_get_code == v) {
            if (TextUtils.isEmpty(eltator_input_account.getText())) {
                Toast.makeText(getActivity(), "请输入用户名", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(eltator_input_phone.getText())) {
                Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }


            toGetCode(eltator_input_account.getText().toString().trim(), eltator_input_phone.getText().toString().trim());
        }
        if (eltator_btn_bind_phone == v) {
            if (TextUtils.isEmpty(eltator_input_account.getText())) {
                Toast.makeText(getActivity(), "请输入用户名", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(eltator_input_phone.getText())) {
                Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(eltator_et_input_code.getText())) {
                Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }

            toChangePsd();
        }

        if (v == eltator_iv_close_dia) {
            dismiss();
        }


    }
}
