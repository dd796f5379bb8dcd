/*
 * Displays a gift code and lets the user copy it to the clipboard. The code travels in the
 * fragment arguments bundle from the one-argument constructor to initView, which fills the text
 * view and wires the copy button. Copying shows a toast and dismisses the dialog. The class's own
 * click handler is attached only to the close icon, and some channels get a flat blue title and
 * button.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

public class TwGetGiftCodeDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView eltator_iv_close_dia;
    private Button eltator_getgiftcode_copy;
    private TextView eltator_tv_giftcode;
    private TextView eltator_tv_top_title;
    private static final String CODE_KEY = "code";
    private String code;

    /**
     * Android recreates fragments through this no-argument constructor and restores the arguments
     * bundle, so the code has to live in the arguments rather than only in a field.
     */
    public TwGetGiftCodeDialog() {
    }

    public TwGetGiftCodeDialog(String code) {
        Bundle args = new Bundle();
        args.putString(CODE_KEY, code);
        setArguments(args);
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_getgift_code";
    }

    @Override
    public void initView(View mView) {
        // Arguments are read without a null check, so the dialog must be built with the code
        // constructor.
        code = getArguments().getString(CODE_KEY);
        eltator_iv_close_dia = (ImageView) mView.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);
        eltator_tv_giftcode = (TextView) mView.findViewById(TwUtils.addRInfo("id", "eltator_tv_giftcode"));
        eltator_tv_giftcode.setText(code);
        eltator_getgiftcode_copy = (Button) mView.findViewById(TwUtils.addRInfo("id", "eltator_getgiftcode_copy"));
        // The copy button gets its own listener, so the class onClick, which only dismisses, is
        // never used for it.
        eltator_getgiftcode_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.i("eltator_getgiftcode_copy", "code=" + code);

                // 得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                cmb.setPrimaryClip(ClipData.newPlainText("kkk", code));

                Toast.makeText(getActivity(), "复制成功！", Toast.LENGTH_SHORT).show();

                dismiss();
            }
        });

        eltator_tv_top_title = (TextView) mView.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));

        // Recolouring happens only when the channel id is neither "1" nor "68" and isEltator() is
        // false; channel "5" with isEltator() false is recoloured, while channel "1" keeps the
        // layout's look.
        if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68") && !ChannelControlManager.isEltator()) {
            eltator_tv_top_title.setBackground(null);
            eltator_tv_top_title.setBackgroundColor(Color.parseColor("#3389ec"));
            eltator_getgiftcode_copy.setBackgroundColor(Color.parseColor("#3389ec"));
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
