/*
 * Runs a three-step flow for replacing the bound phone number: verify the current phone, bind a
 * new one, then show success. currentStep selects what showCurrentStep renders. Each step view's
 * success listener advances currentStep and calls showCurrentStep again. Steps one and two swap a
 * freshly built view into stepContent. Step three empties and hides stepContent, shows
 * step3Layout, and reports the change to SDKPlugin and TwConnectSDK. The back and OK buttons both
 * pop the fragment back stack.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.internal.usercenter.view.BindPhoneView;
import com.eltator.gamesdk.internal.usercenter.view.VerifyPhoneView;
import com.eltator.gamesdk.utils.TwUtils;

public class ReplaceBindPhoneFragment extends AbsFragmentController<PlaceholderViewModel> implements View.OnClickListener {
    private ImageView backButton;

    /**
     * Hosts the view for step one or two. removeAllViews before each addView keeps it to one child
     * at a time.
     */
    private FrameLayout stepContent;
    private RelativeLayout step3Layout;

    /**
     * Progress indicators: the check boxes and dotted lines are marked as steps two and three are
     * reached. Step one changes none of them.
     */
    private CheckBox step2Check;
    private CheckBox step3Check;
    private View line2;
    private View line3;

    private Button okButton;

    private final int stepVerify = 1;
    private final int stepBindPhone = 2;
    private final int stepSuccess = 3;
    /**
     * Held on the fragment rather than the view, so a rebuilt view is rendered at whichever step
     * was reached.
     */
    private int currentStep = stepVerify;//当前步骤 默认第一步

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated against container without attaching, because the fragment framework adds the
        // returned view itself.
        View view = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_replace_bind_phone"), container, false);

        backButton = (ImageView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
        stepContent = (FrameLayout) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_frame_layout_step_content"));
        step3Layout = (RelativeLayout) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_step3_content"));
        step2Check = (CheckBox) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_cb_step2"));
        step3Check = (CheckBox) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_cb_step3"));
        line2 = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_line_2"));
        line3 = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_line_3"));
        okButton = (Button) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_step3_ok"));

        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // Must come after the findViewById calls, since every step method uses those fields.
        showCurrentStep();

        return view;
    }

    /**
     * A currentStep value other than the three step constants renders nothing.
     */
    private void showCurrentStep() {
        if (currentStep == stepVerify) {
            showVerifyStep();

        } else if (currentStep == stepBindPhone) {
            showBindPhoneStep();

        } else if (currentStep == stepSuccess) {
            showSuccessStep();

        }
    }

    private void showVerifyStep() {
        stepContent.setVisibility(View.VISIBLE);

        // A new verification view is built on every call, so no state from an earlier attempt is
        // reused.
        VerifyPhoneView verifyPhoneView = new VerifyPhoneView(getActivity());
        verifyPhoneView.setType("3");//原手机验证通过之后才能换手机号
        verifyPhoneView.setOnVerifyCodeListener(new VerifyPhoneView.OnVerifyCodeListener() {
            @Override
            public void onVerifyCodeSuccess() {
                // On a successful verification, moves straight to the bind step by re-entering
                // showCurrentStep.
                currentStep = stepBindPhone;
                showCurrentStep();
            }
        });

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Clears the previous step's view before adding this one, so only the current step is
        // shown.
        stepContent.removeAllViews();
        stepContent.addView(verifyPhoneView, lp);
    }


    private void showBindPhoneStep() {
        stepContent.setVisibility(View.VISIBLE);
        // Entering step two marks its check box and line, which step one left unmarked.
        step2Check.setChecked(true);

        line2.setBackgroundResource(TwUtils.addRInfo(getActivity(), "mipmap", "eltator_ic_dotted_line"));

        BindPhoneView bindPhoneView = new BindPhoneView(getActivity());
        bindPhoneView.setType("4");//换绑手机
        bindPhoneView.setOnBindPhoneSuccessListener(new BindPhoneView.OnBindPhoneSuccessListener() {
            @Override
            public void onBindPhoneSuccess() {
                // A successful bind advances to the success step the same way verification
                // advances to binding.
                currentStep = stepSuccess;
                showCurrentStep();
            }
        });

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stepContent.removeAllViews();
        stepContent.addView(bindPhoneView, lp);
    }


    private void showSuccessStep() {
        // Notifies the plugin's result listener that login info changed, then reports result code
        // 101 with a message to TwConnectSDK. This is the only place in the flow that reports a
        // result.
        SDKPlugin.getInstance().getPluginResultListener().onUpdateLoginInfo();//更新渠道的用户信息 变更手机号了
        TwConnectSDK.getInstance().setBindPhoneResult(101, "换绑成功");

        step3Check.setChecked(true);
        line3.setBackgroundResource(TwUtils.addRInfo(getActivity(), "mipmap", "eltator_ic_dotted_line"));//设置虚线
        //隐藏STEP2的内容
        stepContent.removeAllViews();
        stepContent.setVisibility(View.GONE);
        //显示STEP3的内容
        step3Layout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        // Back and OK both close the flow by popping the back stack at any step. Leaving before
        // step three therefore reports nothing.
        if (v == backButton || v == okButton) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Supplies a PlaceholderViewModel built around this fragment.
     */
    @Override
    public PlaceholderViewModel provide() {
        return new PlaceholderViewModel(this);
    }
}
