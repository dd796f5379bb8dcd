/*
 * Shows the verification-code login dialog. initView registers with EventBus and places one
 * phone-number login view in the child container. A LoginEvent with code 1 closes the dialog, and
 * code 2 replaces the child with a new phone-number view. onStart sizes the window to a square
 * that is 80% of the screen's shorter side.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eltator.gamesdk.login.TwLoginByPhoneNunView_tencent;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.eventbus.event.LoginEvent;
import de.greenrobot.event.EventBus;

/**
 * 验证码登陆界面
 */
public class TwLoginMobileBaseDialog extends BaseDialogFragment implements View.OnClickListener {
    private LinearLayout mBaseChildView;
    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    @Override
    public String getLayoutId() {
        return "eltator_login_mobile";
    }
    /**
     * Adds without clearing, so it relies on running once, from initView, on an empty container.
     */
    private void showSendVerificationCode() {
        TwLoginByPhoneNunView_tencent TwLoginByPhoneNunView_tencent = new TwLoginByPhoneNunView_tencent(mContext, this);
        mBaseChildView.addView(TwLoginByPhoneNunView_tencent, getChildViewParams());
    }
    @Override
    public void initView(View rootView) {
        EventBus.getDefault().register(this);
        mBaseChildView = (LinearLayout) rootView.findViewById(TwUtils.addRInfo("id", "eltator_linearlayout_logincontrol"));
        showSendVerificationCode();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }
    public void onEventMainThread(LoginEvent event) {
        if (event.getCode() == 1) {
            dismiss();
        } else if (event.getCode() == 2) {
            // The current child is removed before the new one is added, so the container holds one
            // phone-number view at a time.
            mBaseChildView.removeAllViews();
            TwLoginByPhoneNunView_tencent viewTencent = new TwLoginByPhoneNunView_tencent(mContext, this);
            mBaseChildView.addView(viewTencent, getChildViewParams());
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the host Activity's display metrics; getActivity() must be non-null when onStart
        // runs.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (getDialog() != null && getDialog().getWindow() != null ) {
        // The shorter side sets both width and height, so the dialog is square and fits either
        // orientation; e.g. a 1920x1080 landscape screen gives 864x864.
        if (dm.widthPixels > dm.heightPixels) {

            getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.8), (int) (dm.heightPixels * 0.8));
        } else {
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.widthPixels * 0.8));
        }}
        // Outside taps do not close this dialog either.
        getDialog().setCanceledOnTouchOutside(false);
    }
}
