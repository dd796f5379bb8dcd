/*
 * Builds a quick-registration panel: the constructor inflates a layout looked up by name through
 * TwUtils.addRInfo, and initViews binds the account and password fields, refresh icon, three
 * checkboxes and register button. A loading dialog with the account-fetching message is shown at
 * once and again on each refresh tap. The show-password checkbox switches the password field
 * between masked and plain text. Tapping register runs checkInput, which stops with a toast when
 * either field is empty and otherwise reads the trimmed account and password. The activity field
 * must be set before showLoading or checkInput run, since both pass it to helpers.
 */
package com.eltator.gamesdk.login;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.ui.LoadingDialogHelper;

public class TwRegisterQuickView_qudao extends FrameLayout {

    /**
     * All widget lookups go through this view. With the one-argument constructor it is this view
     * itself, because inflate with a non-null root attaches the layout and returns that root.
     */
    private final View rootView;

    private EditText accountInput;
    private EditText passwordInput;
    private Button registerButton;
    private ImageView refreshImageView;
    private CheckBox rememberCheckBox;
    private CheckBox autoLoginCheckBox;
    private CheckBox showPasswordCheckBox;
    private final Activity activity;

    public TwRegisterQuickView_qudao(Activity activity) {
        super(activity);
        this.activity = activity;
        rootView = inflate(activity, TwUtils.addRInfo("layout", "eltator_register_quick_qudao"), this);
        initViews();
        showLoading();
    }
    public TwRegisterQuickView_qudao(Activity activity, AttributeSet attributeSet) {
        super(activity, attributeSet);
        // A null root means the inflated layout is not added as a child of this view; initViews
        // still finds its widgets because it searches rootView directly.
        rootView = inflate(activity, TwUtils.addRInfo("layout", "eltator_register_quick_qudao"), null);
        this.activity = activity;
        initViews();
        showLoading();
    }

    /**
     * Each id name must exist in the layout: findViewById returns null otherwise, and the listener
     * calls on the button, refresh icon and show-password box would then throw.
     */
    private void initViews() {
        accountInput = rootView.findViewById(TwUtils.addRInfo("id", "eltator_account_login_account"));
        passwordInput = rootView.findViewById(TwUtils.addRInfo("id", "eltator_account_login_password"));
        registerButton = rootView.findViewById(TwUtils.addRInfo("id", "eltator_account_login_reg"));
        registerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });

        refreshImageView = rootView.findViewById(TwUtils.addRInfo("id","iv_login_refurbish"));
        refreshImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
            }
        });

        rememberCheckBox = rootView.findViewById(TwUtils.addRInfo("id", "eltator_cb_register_remember_psd"));

        autoLoginCheckBox = rootView.findViewById(TwUtils.addRInfo("id", "eltator_cb_register_auto_login"));

        showPasswordCheckBox = rootView.findViewById(TwUtils.addRInfo("id", "eltator_cb_account_login_hide_show"));
        showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // 密码框光标置于文字末尾
                passwordInput.setSelection(passwordInput.length());
            }
        });
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    private void showLoading() {
        LoadingDialogHelper.show(activity,"账号获取中",true);
    }

    /**
     * Account is checked before password, so with both empty only the account toast shows.
     * Emptiness is tested on the untrimmed text, so a field holding only spaces, say "  ", passes
     * the check and then trims to an empty string.
     */
    public void checkInput() {
        if (TextUtils.isEmpty(accountInput.getText())) {
            ToastUtils.toastShow(activity, "未获取账号");
            return;
        }

        if (TextUtils.isEmpty(passwordInput.getText())) {
            ToastUtils.toastShow(activity, "未获取密码");
            return;
        }

        String userName = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
    }
}
