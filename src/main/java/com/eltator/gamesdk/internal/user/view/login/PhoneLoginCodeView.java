/*
 * Shows the step where a user enters an SMS login code for a given phone number. Construction
 * inflates the layout, then asks the presenter whether the account has a bound phone. Both
 * onPhoneChecked and onCheckPhoneFailed show a masked number and request a code for the
 * constructor's phone. onLoginCodeSent stores the session id and starts the resend countdown. A
 * six-character entry then sends phone, code and that session id for verification, which ends in
 * onLoginSuccess or showLoginError.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CodeEditView;
import com.eltator.gamesdk.widget.CountDownTimerButton;
import de.greenrobot.event.EventBus;
import com.eltator.ui.LoadingDialogHelper;
import com.eltator.ui.LoginController;
import com.eltator.ui.PhoneLoginCodePresenter;

public class PhoneLoginCodeView extends LoginFrameLayout implements View.OnClickListener{
    /**
     * Number passed in by the caller; every code request and verification uses it, even when a
     * different bound number is shown on screen.
     */
    private String phone;
    private View rootView;
    /**
     * Number shown masked on screen: the server's bound phone when it returns one, otherwise the
     * same value as phone.
     */
    private String phoneNumber;
    private PhoneLoginCodePresenter presenter;
    private TextView phoneText;
    private CountDownTimerButton sendCodeButton;
    private CodeEditView codeEditView;
    /**
     * Set only by a successful code send, so it stays null until then and a verification before
     * any send passes null.
     */
    private String sessionId ;
    public PhoneLoginCodeView(Activity activity, String phone) {
        super(activity);
        this.phone = phone;
        initViews(activity);
    }

    @Override
    public void onClick(View v) {
        // The send button is the only branch handled, so a tap requests a new code for phone.
        if (v == sendCodeButton) {
            presenter.requestLoginCode(phone);
        }
    }

    private void initViews(Activity activity){
        rootView = inflate(activity, TwUtils.addRInfo(activity.getApplicationContext(),"layout","eltator_view_login_phone_code"),this);

        sendCodeButton = rootView.findViewById(TwUtils.addRInfo(activity.getApplicationContext(),"id","eltator_phone_login_code_btn_send"));
        sendCodeButton.setOnClickListener(this);

        phoneText = rootView.findViewById(TwUtils.addRInfo(activity.getApplicationContext(), "id", "eltator_phone_login_tv"));
        codeEditView = rootView.findViewById(TwUtils.addRInfo(activity.getApplicationContext(), "id", "eltator_phone_login_ev_code"));

        codeEditView.setOnInputEndCallBack(new CodeEditView.OnInputEndCallBack() {
            @Override
            public void onInputChange(String string) {
            }

            @Override
            public void onInputEnd(String code) {

                // Only a six-character entry starts verification and shorter ones are ignored; the
                // code is read again from the view rather than taken from the callback argument.
                if(code.length()==6){
                    LoadingDialogHelper.show(getActivityReference(), "登录中...", false);
                    presenter.verifyLoginCode(phone, codeEditView.getText(), sessionId);
                }
            }
        });
        // Created after the views are wired but before the account check on the last line, which
        // needs it; the input callback also reads this field.
        presenter = new PhoneLoginCodePresenter(this);
        // Placeholder text until one of the check callbacks replaces it with a masked number.
        phoneText.setText("***********");
        presenter.checkAccountHasPhone2(activity, phone);
    }

    @Override
    public void showLoginError(int errorCode, String msg) {
        super.showLoginError(errorCode, msg);
        // After the base class handles the error, a LoginEvent with the message "back" and code 19
        // is posted to the event bus.
        EventBus.getDefault().post(new LoginEvent("back", 19));
    }

    public void onCheckPhoneFailed(int code, String msg){
        LogUtil.e("查询账号是否绑定手机异常 " + code + "  "+msg);

        // When the check fails, the caller's number is shown instead and a code is still
        // requested; for example 12345678901 is shown as 123****8901.
        phoneNumber = phone;
        phoneText.setText(phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2")); //保存手机号并且脱敏处理
        presenter.requestLoginCode(phone);
    }

    public void onPhoneChecked(CheckAccountHasPhoneBean checkAccountHasPhoneBean) {
        // Falls back to the caller's number when the response has no data or an empty phone.
        if (checkAccountHasPhoneBean.getData() == null || TextUtils.isEmpty(checkAccountHasPhoneBean.getData().getPhone())){

            phoneNumber = phone;
            phoneText.setText(phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2")); //保存手机号并且脱敏处理
            presenter.requestLoginCode(phone);
            return;
        }

        // Only the displayed text uses the returned phone; the code request below still goes to
        // phone.
        phoneNumber = checkAccountHasPhoneBean.getData().getPhone();
        phoneText.setText(phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2")); //保存手机号并且脱敏处理
        presenter.requestLoginCode(phone);
    }

    public void onLoginCodeSent(BaseDataV2 data, String errorMessage) {

        // A non-empty error message means the send failed, so it is toasted and neither the
        // session id nor the countdown changes.
        if (!TextUtils.isEmpty(errorMessage)){
            ToastUtils.toastShow(rootView.getContext(),errorMessage);
            return;
        }
        sessionId = data.getSessionId();
        sendCodeButton.startCountDown();
    }

    @Override
    public void onLoginSuccess(LoginInfoBean loginInfoBean) {
        super.onLoginSuccess(loginInfoBean);

        // The login is forwarded to LoginController only when the response carries data; a reg
        // value of 1 also reports a registration, with the uid turned into a string.
        if (loginInfoBean.getData() != null){
            LoginController.getInstance().notifyLoginSuccess(getActivityReference(),loginInfoBean.getData().getUname(),loginInfoBean.getData().getPwd(),true,"1",
                    loginInfoBean.getData().getCancelResetLogin(),
                    loginInfoBean.getData().getCancelResetMsg(),loginInfoBean.getData().isFcm());

            if (loginInfoBean.getData().getReg() == 1) {
                LogReportUtils.getDefault().onRegisterReport(loginInfoBean.getData().getUname(),loginInfoBean.getData().getUid() + "");
            }

        }
    }
}
