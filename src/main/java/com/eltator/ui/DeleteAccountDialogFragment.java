/*
 * Shows a confirmation dialog with an agree option and a disagree option. Agree notifies
 * DeleteAccountListener if one is set, while disagree notifies nothing, and both close the dialog.
 */
package com.eltator.ui;

import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.utils.TwUtils;

public class DeleteAccountDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private TextView disagreeView;
    private TextView agreeView;
    private DeleteAccountListener listener;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_delete_account_tips";
    }

    @Override
    public void initView(View view) {
        // These views are looked up by resource name at runtime, so the layout must define both
        // ids.
        disagreeView = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_delete_account_tv_not_agree"));
        agreeView = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_delete_account_tv_agree"));
        disagreeView.setOnClickListener(this);
        agreeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == agreeView) {
            if (listener != null) {
                listener.onAgree();
            }
            // The dialog is dismissed even when no listener was set, so agreeing never leaves it
            // open.
            dismiss();
        } else if (v == disagreeView) {
            dismiss();
        }
    }

    public void setListener(DeleteAccountListener listener) {
        this.listener = listener;
    }

    public interface DeleteAccountListener {
        void onAgree();
    }
}
