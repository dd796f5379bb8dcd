/*
 * A quick-registration view with account and password fields, a register button, a refresh icon,
 * an agreement link and checkbox, and a show-password toggle. Each constructor first binds the
 * widgets in initViews and then calls requestAccount. requestAccount sends interval report "50"
 * and shows a loading dialog, and the refresh icon calls it again. The register button requires
 * the agreement checkbox unless the SDK agreement switch is 1. register then checks that both
 * fields are filled. If the SDK asks for verification, PassportCheckController must pass before
 * reportRegister sends interval report "60".
 */
package com.eltator.gamesdk.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CustomEditText;
import com.eltator.ui.LoadingDialogHelper;
import com.eltator.ui.PassportCheckController;

public class TwRegisterQuickView extends FrameLayout
{
	private final View rootView;
	private CustomEditText accountInput;
	private EditText passwordInput;
	private Button registerButton;
	/**
	 * 是否选中接受协议
	 */
	private CheckBox agreementCheckBox;
	private TextView agreementText;
	private CheckBox showPasswordCheckBox;
	private ImageView refreshImage;
	private final Activity activity;

	public TwRegisterQuickView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is inflated with no parent, so rootView is a detached tree for initViews to
		// search, while the other constructor attaches the layout to this view.
		rootView = FrameLayout.inflate(context, TwUtils.addRInfo("layout", "eltator_register_quick"), null);

		activity=context;
		initViews();

		requestAccount();
	}

	public TwRegisterQuickView(Activity context) {
		super(context);
		activity = context;

		rootView = FrameLayout.inflate(context, TwUtils.addRInfo("layout", "eltator_register_quick"), this);

		initViews();

		requestAccount();
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

	}

	private void initViews(){
		//展示用户政策
		if(!TextUtils.isEmpty(BaseService.XIEYIHTML)){
			RelativeLayout relativeLayout_register_checkbox= (RelativeLayout) rootView.findViewById(TwUtils.addRInfo("id", "eltator_relativelayout_register_checkbox"));
			if(relativeLayout_register_checkbox.getVisibility()==View.GONE){
				relativeLayout_register_checkbox.setVisibility(View.VISIBLE);
			}
		}
		// A switch value of 1 makes the row INVISIBLE, so it keeps its space, and the register
		// click handler skips the checkbox in that case.
		if(TwConnectSDK.getInstance().getAgreementSwitch()==1){
			((RelativeLayout) rootView.findViewById(TwUtils.addRInfo("id", "eltator_relativelayout_register_checkbox"))).setVisibility(INVISIBLE);
		}

		accountInput = (CustomEditText) rootView.findViewById(TwUtils.addRInfo("id", "eltator_account_login_account"));
		// Clearing the account with the field's delete action also clears the password, so the two
		// fields stay paired.
		accountInput.setDeleteTextListern(new CustomEditText.DeleteTextListener() {
			@Override
			public void onDelete() {
				passwordInput.setText("");
			}
		});
		passwordInput = (EditText) rootView.findViewById(TwUtils.addRInfo("id", "eltator_account_login_password"));
		registerButton = (Button) rootView.findViewById(TwUtils.addRInfo("id", "eltator_account_login_reg"));
		registerButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View p1)
				{
					// With a switch value of 1, register runs at once; any other value requires
					// the checkbox to be ticked first.
					if(TwConnectSDK.getInstance().getAgreementSwitch()!=1){
						if(agreementCheckBox.isChecked()){
							register();
						}else{
							ToastUtils.toastShow(getContext(),"请先阅读并同意用户及隐私协议");
						}
					}else{
						register();
					}
				}
			});
		refreshImage = (ImageView) rootView.findViewById(TwUtils.addRInfo("id", "iv_login_refurbish"));
		agreementText = (TextView) rootView.findViewById(TwUtils.addRInfo("id", "eltator_tv_accept_agreement"));
		agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		agreementText.getPaint().setAntiAlias(true);
		agreementText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the agreement page in the SDK web activity, passing directLoad as true and
				// XIEYIHTML as the url.
				getContext().startActivity(new Intent(getContext(), TwCommonWebActivity.class).putExtra("directLoad",true).putExtra("url",BaseService.XIEYIHTML));
			}
		});
		agreementCheckBox = (CheckBox) rootView.findViewById(TwUtils.addRInfo("id", "eltator_cb_accept_agreement"));
		// When the SDK's isCheck returns true, the checkbox starts unticked, so the user must tick
		// it before registering.
		if(TwConnectSDK.getInstance().isCheck() && agreementCheckBox!=null){
			agreementCheckBox.setChecked(false);
		}
		refreshImage.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View p1)
				{
					requestAccount();
				}
			});
		showPasswordCheckBox = (CheckBox) rootView.findViewById(TwUtils.addRInfo("id", "eltator_cb_account_login_hide_show"));
		showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{

				@Override
				public void onCheckedChanged(CompoundButton p1, boolean p2)
				{
					// When checked, the password shows as plain text, and when unchecked it is
					// masked; either way the cursor is then put back at the end of the text.
					if (p2)
					{
						passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					}
					else
					{
						passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
					}
					passwordInput.setSelection(passwordInput.length());

				}

			});
		onSetupComplete();
	}
	private void onSetupComplete(){
		
	}
	private void requestAccount(){
		// Every call sends report "50" before showing the dialog, and that includes every tap on
		// the refresh icon.
		LogReportUtils.getDefault().onIntervalReport("50");

		LoadingDialogHelper.show(activity, "账号获取中", true);

	}
	public void register(){
		// The account is checked before the password, so a toast names only the first empty field.
		if(TextUtils.isEmpty(accountInput.getText())){
			ToastUtils.toastShow(activity,"未获取账号");
		}else if(TextUtils.isEmpty(passwordInput.getText())){
			ToastUtils.toastShow(activity,"未获取密码");
		}else{
			// With verification required, the report is sent only from onVerified, so cancelling
			// the check sends nothing.
			if (TwConnectSDK.getInstance().isNeedVerification()) {
				verifyThenRegister();
			}else{
				reportRegister();
			}

		}
	}

	/**
	 * 验证通过后注册
	 */
	private void verifyThenRegister()
	{
		// checkPassport starts the check, and the listener's callbacks decide whether
		// reportRegister runs.
		new PassportCheckController(activity, new PassportCheckController.VerificationListener() {
			@Override
			public void onVerified()
			{
				reportRegister();
			}

			@Override
			public void onCancelled()
			{
				//nothing to do
			}
		}).checkPassport();
	}

	private void reportRegister()
	{
		// 上传注册统计
		LogReportUtils.getDefault().onIntervalReport("60");
	}
}
