/*
 * Shows a download tip dialog that closes when its confirm text is tapped.
 * dismissAllowingStateLoss means a tap after the activity has saved its state closes the dialog
 * instead of throwing.
 */
package com.eltator.ui;

import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 下载提示弹窗.
 */
public class DownloadTipsDialogFragment extends BaseDialogFragment {

    private TextView confirmText;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_download_tips";
    }

    @Override
    public void initView(View view) {
        confirmText = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_confirm"));
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
    }

}
