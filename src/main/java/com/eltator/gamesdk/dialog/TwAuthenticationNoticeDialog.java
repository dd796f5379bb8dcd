/*
 * Checks after login or before payment whether to prompt for real-name verification, and shows a
 * notice dialog that can forward to TwAuthenticationDialog. Both checks return early unless
 * TwConnectSDK.isEltator() is true, and both need a session whose fcm is 0 and is_verify is 1.
 * Login also needs is_force login equal to 1 and isRegister false, while payment needs is_force p
 * equal to 1. The payment check switches the body text through setTips_Pay before showing.
 * Choosing authenticate opens the form and closes the notice; any other click just closes it.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 防沉迷通知
 */
public class TwAuthenticationNoticeDialog extends BaseDialogFragment implements View.OnClickListener {


    /**
     * Static flag; while it is true the login check shows nothing, and nothing in this class sets
     * it.
     */
    public static boolean isRegister=false;

    public static void checkAuthenticationAfterLogin(Activity context) {
        if (!TwConnectSDK.isEltator())
            return;
        if (TwBaseInfo.gSessionObj != null ) {

            // fcm must be exactly "0"; an empty or null fcm skips the prompt.
            if(!isRegister && !TextUtils.isEmpty(TwBaseInfo.gSessionObj.getFcm()) && TwBaseInfo.gSessionObj.getFcm().equals("0")){

                if (TwBaseInfo.gSessionObj.getIs_verify()==1&&TwBaseInfo.gSessionObj.getIs_force().getLogin()==1) {
                    TwAuthenticationNoticeDialog noticeDialog = new TwAuthenticationNoticeDialog();
                    noticeDialog.show(context.getFragmentManager(), "twAuthenticationNoticeDialog");
                }
            }

        }
    }

    /**
     * Returns true only when the notice was shown, so the caller can tell whether the prompt
     * appeared; any exception, such as a null is_force, yields false.
     */
    public static boolean checkAuthenticationBeforePay(Activity context) {
        try {
            if (!TwConnectSDK.isEltator())
                return false;
            if (TwBaseInfo.gSessionObj != null && !TextUtils.isEmpty(TwBaseInfo.gSessionObj.getFcm())) {

                if ("0".equals(TwBaseInfo.gSessionObj.getFcm())&&TwBaseInfo.gSessionObj.getIs_verify()==1&&TwBaseInfo.gSessionObj.getIs_force().getP()==1) {
                    TwAuthenticationNoticeDialog noticeDialog = new TwAuthenticationNoticeDialog();
                    noticeDialog.setTips_Pay(true);
                    noticeDialog.show(context.getFragmentManager(), "twAuthenticationNoticeDialog");

                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private Button eltator_btn_authenticate_dismiss;//暂不认证
    private Button eltator_btn_authenticate;//立即认证
    private ImageView eltator_iv_close_dia;//关闭
    private TextView eltator_txt_authentication_content;
    private TextView eltator_tv_top_title;/*顶部标题*/
    //在支付之前检测
    private boolean isTips_Pay = false;


    @Override
    public String getLayoutId() {
        return "eltator_dialog_account_authenticationnotice";
    }

    @Override
    public void initView(View view) {
        eltator_btn_authenticate = (Button) view.findViewById(TwUtils.addRInfo("id", "eltator_btn_authenticate"));
        eltator_btn_authenticate_dismiss = (Button) view.findViewById(TwUtils.addRInfo("id", "eltator_btn_authenticate_dismiss"));
        eltator_iv_close_dia = (ImageView) view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_txt_authentication_content = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_txt_authentication_content"));
        eltator_tv_top_title = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
        // Scrolling lets long notice text be read inside the fixed view.
        if (eltator_txt_authentication_content != null) {
            eltator_txt_authentication_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        // Read when the view is built, so setTips_Pay must be called before show; otherwise the
        // layout's default text stays.
        if (isTips_Pay) {
            eltator_txt_authentication_content.setText(TwUtils.addRInfo("string", "eltator_authentication_beforepay"));
        }
        eltator_btn_authenticate.setOnClickListener(this);
        eltator_btn_authenticate_dismiss.setOnClickListener(this);
        eltator_iv_close_dia.setOnClickListener(this);
        // Same channel rule as the form: other channels get a blue title and primary button, and
        // the dismiss button's text turns the same blue.
        if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68") && !ChannelControlManager.isEltator()) {
            if (eltator_tv_top_title != null) {
                if (Build.VERSION.SDK_INT > 15) {
                    eltator_tv_top_title.setBackground(null);
                } else {
                    eltator_tv_top_title.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
                eltator_tv_top_title.setBackgroundColor(0xFF3389EC);
            }
            eltator_btn_authenticate.setBackgroundColor(0xFF3389EC);
            eltator_btn_authenticate_dismiss.setTextColor(0xFF3389EC);
        }
        // Reports inflation with the fixed code 130.
        addViewInflateFinishReport(view, new String[]{"130"});
    }


    @Override
    public void onClick(View v) {
        if (v == eltator_btn_authenticate) {
            // 弹出防沉迷提交窗口
            TwAuthenticationDialog authenticationDialog = new TwAuthenticationDialog();
            // The form keeps its default closeable value of true and gets no callback, so its
            // results reach no listener from here.
            authenticationDialog.setReportAction("350");
            authenticationDialog.show(getFragmentManager(), "twAuthenticationDialog");
            // The form is shown before the notice is dismissed; dismissAllowingStateLoss avoids an
            // exception if the state was already saved.
            dismissAllowingStateLoss();
        } else {
            dismissAllowingStateLoss();
        }
    }

    public boolean isTips_Pay() {
        return isTips_Pay;
    }

    public void setTips_Pay(boolean tips_Pay) {
        isTips_Pay = tips_Pay;
    }
}
