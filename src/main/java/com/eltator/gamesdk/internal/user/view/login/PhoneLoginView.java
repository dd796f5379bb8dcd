/*
 * Collects a phone number on the first phone-login screen and passes it on through the event bus.
 * A click on the next button checks the number format, then requires the agreement to be accepted,
 * either through the checkbox or a non-cancelable dialog. submitPhone then either runs passport
 * verification first or posts a LoginEvent with code 15 carrying the typed number. Other taps post
 * events 12 or 13, or toggle the checkbox. During setup, cached init config can hide the register
 * link.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.internal.user.TwVerifyAgreementLoginDialog;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.utils.UserGuidanceUtils;
import de.greenrobot.event.EventBus;
import com.eltator.ui.PassportCheckController;
import com.eltator.ui.PhoneLoginViewModel;

import java.lang.ref.WeakReference;

public class PhoneLoginView extends LoginFrameLayout  implements View.OnClickListener {

    private EditText phoneEdit;
    private CheckBox agreementCheckBox;
    private Button nextButton;
    private LinearLayout accountLoginLayout;
    private LinearLayout registerLayout;
    private View dividerLine;
    private RelativeLayout agreementLayout;
    private TextView agreementText;
    /**
     * Held weakly so this view does not keep the activity alive; initViews and showPassportCheck
     * read it back through get().
     */
    private WeakReference<Activity> activityRef;
    private PhoneLoginViewModel viewModel;
    private View rootView;

    public PhoneLoginView(@NonNull Activity activity) {
        super(activity);
        activityRef = new WeakReference<>(activity);
        // get() cannot return null here because the constructor's parameter still holds the
        // activity.
        initViews(activityRef.get());
    }

    private void submitPhone(){
        // The SDK's verification flag picks the route: with it, the event is posted only after
        // showPassportCheck reports success; without it, the event is posted at once.
        if (TwConnectSDK.getInstance().isNeedVerification()) {
            showPassportCheck();
        } else {
            EventBus.getDefault().post(new LoginEvent(phoneEdit.getText().toString(), 15)); //下一步
        }
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            // The format check runs before the agreement check, so an invalid number never opens
            // the dialog.
            if (!TwUtils.isMobileNumber(phoneEdit.getText().toString())) {
                ToastUtils.toastShow(getContext(), "请输入正确手机号码");
                return;
            }

            if (!agreementCheckBox.isChecked()){
                // The dialog cannot be cancelled and only its agree callback is handled. Agreeing
                // ticks the box, so the next click skips the dialog, and then goes straight on to
                // submitPhone.
                TwVerifyAgreementLoginDialog dialog = new TwVerifyAgreementLoginDialog();

                dialog.setText("为保障您的合法权益，请阅读并同意用户服务协议和隐私政策",names,urls);
                dialog.setCancelable(false);
                dialog.setOnButtonResultListener(new TwVerifyAgreementLoginDialog.OnButtonResultListener() {

                    @Override
                    public void onAgree() {
                        dialog.dismiss();
                        agreementCheckBox.setChecked(true);
                        // 到下一步
                        submitPhone();
                    }
                });
                dialog.show(getActivityReference().getFragmentManager(), "TwVerifyAgreementLoginDialog");
            }else {
                submitPhone();
            }
        } else if (v == accountLoginLayout) {
            EventBus.getDefault().post(new LoginEvent("account login", 12));
        }else if (v == registerLayout) {
            EventBus.getDefault().post(new LoginEvent("register", 13));
        }else if (v == agreementLayout) {
            agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
        }
    }

    private void initViews(Context context) {
        viewModel = new PhoneLoginViewModel(this);
        rootView = inflate(context, TwUtils.addRInfo(context.getApplicationContext(),"layout","eltator_view_login_phone"), this);
        phoneEdit = rootView.findViewById(TwUtils.addRInfo( context.getApplicationContext(),"id","eltator_phone_login_ev_phone"));
        phoneEdit.setOnClickListener(this);

        this.agreementCheckBox = (CheckBox)rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(),"id","eltator_cb_accept_agreement"));
        this.agreementCheckBox.setOnClickListener(this);

        nextButton = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(),"id","eltator_phone_login_btn_next"));
        nextButton.setOnClickListener(this);

        accountLoginLayout = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(),"id","eltator_ll_account_login"));
        accountLoginLayout.setOnClickListener(this);

        this.registerLayout = (LinearLayout) rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "tanwna_ll_register"));
        this.registerLayout.setOnClickListener(this);

        this.dividerLine = rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id","eltator_view_divider_line"));

        this.agreementLayout = (RelativeLayout) rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_rl_accept_agreement"));
        this.agreementLayout.setOnClickListener(this);

        this.agreementText = (TextView) rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(), "id", "eltator_tv_agreement_text"));
        this.agreementCheckBox = (CheckBox)rootView.findViewById(TwUtils.addRInfo(context.getApplicationContext(),"id","eltator_cb_accept_agreement"));

        UserGuidanceUtils.handlerAgreementOnUserGuidance(getContext(), agreementText);
        // Reads the init config cached as JSON under INITLOGINDATA, with an empty string as the
        // default when nothing is stored.
        String jsonData = (String) SPUtils.get(context, "INITLOGINDATA", "");

        InitBean initBean = JsonUtils.fromJson(jsonData, InitBean.class);
        // Each step of the chain is null-checked, so a missing or partial config leaves
        // registration visible. Only a regHidden value of 1 hides the register link, and also its
        // divider line if the layout has one.
        if (initBean != null &&initBean.getData()!= null && initBean.getData().getUiConfig()!= null &&initBean.getData().getUiConfig().getRegHidden() == 1) {
            registerLayout.setVisibility(GONE);
            if (dividerLine != null) {
                dividerLine.setVisibility(GONE);
            }
        }
    }

    private void showPassportCheck() {
        new PassportCheckController(activityRef.get(), new PassportCheckController.VerificationListener() {
            @Override
            public void onVerified() {
                // The phone field is read when verification succeeds, so the text at that moment
                // is what gets posted.
                EventBus.getDefault().post(new LoginEvent(phoneEdit.getText().toString(), 15)); //下一步
            }

            @Override
            public void onCancelled() {

            }
        }).checkPassport();
    }
}
