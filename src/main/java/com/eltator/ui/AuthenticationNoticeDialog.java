/*
 * Dialog that prompts the user for real-name authentication, with pay-specific text when beforePay
 * is set. initView wires three clickable views and restyles the title and buttons in blue for
 * channels outside a fixed set. It then reports the inflate with tag "130". The authenticate
 * button opens AuthenticationDialog2, and every other click just closes this dialog.
 */
package com.eltator.ui;

import android.app.Activity;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 提示用户实名认证弹框
 * beforePay 是否在充值之前的提示
 */
public class AuthenticationNoticeDialog extends BaseDialogFragment implements View.OnClickListener {

    public static boolean shown;

    private Button authButton;
    private Button dismissButton;
    private ImageView closeButton;
    private TextView contentView;
    private TextView titleView;
    private boolean beforePay = false;//在充值之前进行的提示

    @Override
    public String getLayoutId() {
        return "eltator_dialog_account_authenticationnotice";
    }

    @Override
    public void initView(View contentView) {

        // The parameter shadows the contentView field, so the text view is stored through
        // this.contentView.
        authButton = (Button) contentView.findViewById(TwUtils.addRInfo("id", "eltator_btn_authenticate"));
        dismissButton = (Button) contentView.findViewById(TwUtils.addRInfo("id", "eltator_btn_authenticate_dismiss"));
        closeButton = (ImageView) contentView.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        this.contentView = (TextView) contentView.findViewById(TwUtils.addRInfo("id", "eltator_txt_authentication_content"));
        titleView = (TextView) contentView.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
        if (this.contentView != null) {
            this.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        // setBeforePay must be called before the view is built, or the layout's default text
        // stays.
        if (beforePay) {
            this.contentView.setText(TwUtils.addRInfo("string", "eltator_authentication_beforepay"));
        }

        authButton.setOnClickListener(this);
        dismissButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Restyling applies only when the channel id is neither "1" nor "68" and isEltator() is
        // false; 0xFF3389EC is opaque blue. The title's background drawable is cleared first, with
        // a transparent color on API 15 and below, and then the blue color is set.
        if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68") && ChannelControlManager.isEltator() == false) {
            if (titleView != null) {
                if (Build.VERSION.SDK_INT > 15) {
                    titleView.setBackground(null);
                } else {
                    titleView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
                titleView.setBackgroundColor(0xFF3389EC);
            }


            authButton.setBackgroundColor(0xFF3389EC);
            dismissButton.setTextColor(0xFF3389EC);
        }
        addViewInflateFinishReport(contentView, new String[]{"130"});

    }

    @Override
    public void onClick(View view) {
        // The follow-up dialog is shown before this one closes. The dismiss button and the close
        // icon take the else branch. dismissAllowingStateLoss does not throw if state was already
        // saved.
        if (view == authButton) {
            AuthenticationDialog2 dialog = new AuthenticationDialog2();
            dialog.setReportTag("350");
            dialog.show(getFragmentManager(), "twAuthenticationDialog");
            dismissAllowingStateLoss();
        } else {
            dismissAllowingStateLoss();
        }
    }

    /**
     * 能不能显示提醒
     */
    public static boolean canShow(Activity activity) {
        // As written, this always returns false.
        return false;
    }

    public static void hide(Activity activity) {
    }

    public void setBeforePay(boolean beforePay) {
        this.beforePay = beforePay;
    }

    public boolean isBeforePay() {
        return this.beforePay;
    }
}
