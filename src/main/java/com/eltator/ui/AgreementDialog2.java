package com.eltator.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Arrays;

/**
 * 安装协议弹窗
 */
public class AgreementDialog2 extends BaseDialogFragment implements View.OnClickListener {

    private TextView titleView;
    private TextView messageView;
    private TextView disagreeButton;
    private TextView agreeButton;
    private String title;
    private String message;
    private String linkSeparator;
    private String linkUrl;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_agreement";
    }

    @Override
    public void onClick(View v) {
        if (v == agreeButton) {
            SPUtils.put(getActivity(), "INSTALL_TREATY", "install");
            dismiss();
        } else if (v == disagreeButton) {
            dismiss();
            System.exit(0);
        }
    }

    private SpannableString makeClickableLinks(String text, String separator, String uri) {
        SpannableString spannableString = new SpannableString(text);
        try {
            String[] sp = text.split(separator);
            Log.e("eltator", Arrays.toString(sp));
            if (sp.length > 1) {
                int offset = 0;
                for (int i = 0; i < sp.length - 1; i++) {
                    offset += sp[i].length() + separator.length();
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class).putExtra("url", uri));
                        }
                    }, offset - separator.length(), offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    @Override
    public void initView(View view) {
        setCancelable(false);
        titleView = view.findViewById(TwUtils.addRInfo("id", "eltator_agreement_tv_title"));
        messageView = view.findViewById(TwUtils.addRInfo("id", "eltator_agreement_tv_message"));
        disagreeButton = view.findViewById(TwUtils.addRInfo("id", "eltator_agreement_tv_not_agree"));
        disagreeButton.setOnClickListener(this);
        agreeButton = view.findViewById(TwUtils.addRInfo("id", "eltator_agreement_tv_agree"));
        agreeButton.setOnClickListener(this);
        titleView.setText(title);
        messageView.setText(makeClickableLinks(message, linkSeparator, linkUrl));
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setAgreementContent(String title, String message, String linkSeparator, String url) {
        this.title = title;
        this.message = message;
        this.linkSeparator = linkSeparator;
        this.linkUrl = url;
    }
}
