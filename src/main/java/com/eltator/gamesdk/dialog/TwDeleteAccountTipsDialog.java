/*
 * Shows a delete-account confirmation with two text buttons. Only the agree button reaches the
 * caller, through the optional OnButtonClickListener, and both buttons close the dialog.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.utils.TwUtils;

public class TwDeleteAccountTipsDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView mTextViewNotAgree;
    private TextView mTextViewAgree;
    private OnButtonClickListener mButtonClickListener;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_delete_account_tips";
    }

    @Override
    public void initView(View dialogFragment) {
        mTextViewNotAgree = (TextView) dialogFragment.findViewById(TwUtils.addRInfo("id", "eltator_delete_account_tv_not_agree"));
        mTextViewAgree = (TextView) dialogFragment.findViewById(TwUtils.addRInfo("id", "eltator_delete_account_tv_agree"));
        mTextViewNotAgree.setOnClickListener(this);
        mTextViewAgree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Agree notifies the listener first, if one was set, and then dismisses. With no listener
        // it just closes, like the other button.
        if (v == mTextViewAgree) {
            if (null != mButtonClickListener) {
                mButtonClickListener.onAgree();
            }
            dismiss();
        } else if (v == mTextViewNotAgree) {
            dismiss();
        }
    }

    /**
     * Set this before the user taps agree. A null listener is allowed, and the agree tap then only
     * dismisses.
     */
    public void setOnButtonClickListener(OnButtonClickListener dialogInterface) {
        this.mButtonClickListener = dialogInterface;
    }

    public interface OnButtonClickListener {
        void onAgree();
    }
}
