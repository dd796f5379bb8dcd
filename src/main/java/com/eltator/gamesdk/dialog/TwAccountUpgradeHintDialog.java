/*
 * Shows a non-cancelable prompt whose action button replaces it with TwBindingPhoneDialog and
 * whose close icon just dismisses it. The caller picks the entry mode with setEnterType before
 * showing, and initView uses that mode only to choose which report code is attached to the
 * inflated view.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 账号升级或修改密码提示对话框
 */
public class TwAccountUpgradeHintDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final int ENTER_TYPE_EPGRADE = 101;
    public static final int ENTER_TYPE_EDIT_PASSWORD = 102;
    /**
     * Defaults to the upgrade mode, so a dialog shown without setEnterType reports "220".
     */
    private int mEnterType = ENTER_TYPE_EPGRADE;
    private TextView eltator_tv_top_title;
    private Button eltator_btn_upgrade_account;
    private ImageView eltator_iv_close_dia;
    private TextView eltator_tv_hint;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_account_upgrade_hint";
    }

    @Override
    public void initView(View view) {

        eltator_tv_top_title = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
        eltator_btn_upgrade_account = view.findViewById(TwUtils.addRInfo("id", "eltator_btn_upgrade_account"));
        eltator_btn_upgrade_account.setOnClickListener(this);
        //如果和主包不同(只判断tanwan)渠道，顶部以及手机验证按钮设置颜色
        if (!(TwBaseInfo.gChannelId.equals("1") || TwBaseInfo.gChannelId.equals("68") || ChannelControlManager.isEltator())) {

            eltator_tv_top_title.setBackground(null);
            eltator_tv_top_title.setBackgroundColor(0xff3389ec);
            eltator_btn_upgrade_account.setBackgroundColor(0xff3389ec);
        }

        eltator_iv_close_dia = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);

        eltator_tv_hint = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_hint"));
        setCancelable(false);

        // Any mode other than ENTER_TYPE_EPGRADE, including values that match neither constant,
        // reports "270".
        if (mEnterType == ENTER_TYPE_EPGRADE) {
            addViewInflateFinishReport(view, "220");
        } else {
            addViewInflateFinishReport(view, "270");
        }


    }

    @Override
    public void onClick(View view) {


        if (view == eltator_btn_upgrade_account) {

            //账号升级
            new TwBindingPhoneDialog().show(getFragmentManager(), "twBindingPhoneDialog");
            dismiss();

        } else if (view == eltator_iv_close_dia) {
            dismiss();
        }

    }


    /**
     * Must be called before the view is built, because initView reads mEnterType only once.
     */
    public void setEnterType(int enterType) {
        this.mEnterType = enterType;
    }
}
