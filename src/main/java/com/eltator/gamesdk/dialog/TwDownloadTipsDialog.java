/*
 * Shows a download notice whose single confirm text closes it.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * <p>类描述： 提示下载</p>
 */
public class TwDownloadTipsDialog extends BaseDialogFragment {
    private TextView eltator_tv_confirm;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_download_tips";
    }

    @Override
    public void initView(View dialogFragment) {
        eltator_tv_confirm = (TextView) dialogFragment.findViewById(TwUtils.addRInfo("id", "eltator_tv_confirm"));
        eltator_tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss closes the dialog even if the host activity has already
                // saved its state, where plain dismiss would throw an IllegalStateException.
                dismissAllowingStateLoss();
            }
        });

    }

    /**
     * No-argument constructor, so the framework can recreate the fragment.
     */
    public TwDownloadTipsDialog() {
    }


}
