/*
 * Displays a bind-phone prompt built from a serialized CheckBindPhoneBean.Data.DataTips passed in
 * the arguments. The tips decide the message text, whether a bind button appears, and whether the
 * dialog can be closed. Tapping the bind button replaces this dialog with HomeMenuDialog opened on
 * its bind_phone child.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.net.model.CheckBindPhoneBean;
import com.eltator.gamesdk.utils.TwUtils;

public class BindPhoneTipsDialog extends AbsDialogFragmentViewController implements View.OnClickListener {
    /**
     * The argument key under which callers must store the DataTips. initView reads it with
     * getSerializable and does not check that the arguments are non-null.
     */
    public static final String KEY_CHECK_BIND_PHONE = "check_bind_phone";
    private ImageView closeButton;
    private TextView contentView, bindPhoneView;
    private CheckBindPhoneBean.Data.DataTips tips;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_bind_phnoe_tips";
    }

    /**
     * This dialog needs no view model, so the base controller receives null.
     */
    @Override
    public AbsViewModel provide() {
        return null;
    }

    @Override
    public void initView(View view) {
        closeButton = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_close"));
        contentView = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_content"));
        bindPhoneView = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_bind_phone"));
        closeButton.setOnClickListener(this);
        bindPhoneView.setOnClickListener(this);

        Bundle arguments = getArguments();
        CheckBindPhoneBean.Data.DataTips tips = (CheckBindPhoneBean.Data.DataTips) arguments.getSerializable(KEY_CHECK_BIND_PHONE);
        this.tips = tips;
        // With null tips the dialog keeps the layout's default text and stays closable.
        if (tips != null) {
            contentView.setText(tips.getMsge());
            // The bind button is shown only when the tips carry a non-empty bindPhone label, which
            // also becomes its text.
            if (this.tips.getButton() != null&&!TextUtils.isEmpty(this.tips.getButton().getBindPhone())) {
                bindPhoneView.setText(this.tips.getButton().getBindPhone());
                bindPhoneView.setVisibility(View.VISIBLE);
            }

            // A clLabel of 1 makes the prompt mandatory: it hides the close icon and blocks back
            // and outside dismissal, leaving the bind button as the only exit when present.
            if (this.tips.getClLabel() == 1) {
                closeButton.setVisibility(View.GONE);
                setCancelable(false);
            }
        }


    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else if (v == bindPhoneView) {
            // Dismisses first, then opens the home menu. The child_jump argument set to bind_phone
            // tells it which child screen to open.
            dismiss();
            AbsDialogFragmentViewController<PersonalCenterViewModel> dialog = new HomeMenuDialog();
            Bundle args = new Bundle();
            args.putString("child_jump", "bind_phone");
            dialog.setArguments(args);
            dialog.show(getActivity(), "HomeMenuDialogFragment");

        }
    }
}
