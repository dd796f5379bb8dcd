/*
 * Shows a non-cancelable agreement prompt whose title, message, linked phrase and link target are
 * supplied through setAgreement before showing. initView turns each occurrence of the phrase
 * inside the message into a clickable span that opens the target in TwCommonWebActivity. Agreeing
 * stores "install" under "INSTALL_TREATY" through SPUtils and closes the dialog; declining closes
 * it and ends the process.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import android.util.Log;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Arrays;

public class TwAgreementDialog extends BaseDialogFragment implements View.OnClickListener {


    private TextView mTextViewTitle;
    private TextView mTextViewMessage;
    private TextView mTextViewNotAgree;
    private TextView mTextViewAgree;
    private String mTitle;
    private String mMessage;
    private String mAgreement;
    /**
     * Target of every clickable phrase; all occurrences share this one URL.
     */
    private String mUrl;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_agreement";
    }

    @Override
    public void initView(View view) {

        // Back presses and outside touches can't close the dialog, so the user must pick one of
        // the two buttons.
        setCancelable(false);
        mTextViewTitle = view.findViewById(TwUtils.addRInfo("id", "eltator_agreement_tv_title"));
        mTextViewMessage = view.findViewById(TwUtils.addRInfo("id", "eltator_agreement_tv_message"));
        mTextViewNotAgree = view.findViewById(TwUtils.addRInfo("id", "eltator_agreement_tv_not_agree"));
        mTextViewNotAgree.setOnClickListener(this);
        mTextViewAgree = view.findViewById(TwUtils.addRInfo("id", "eltator_agreement_tv_agree"));
        mTextViewAgree.setOnClickListener(this);

        mTextViewTitle.setText(mTitle);
        mTextViewMessage.setText(getSpannableString(mMessage, mAgreement, mUrl));
        // Without LinkMovementMethod the spans would not react to taps.
        mTextViewMessage.setMovementMethod(LinkMovementMethod.getInstance());


    }

    @Override
    public void onClick(View view) {

        if (view == mTextViewAgree) {
            SPUtils.put(getActivity(),"INSTALL_TREATY","install");
            dismiss();
        } else if (view == mTextViewNotAgree) {
            dismiss();
            // Terminates the whole process right after the dismiss request.
            System.exit(0);
        }
    }


    @NonNull
    private SpannableString getSpannableString(String message, String agreement, final String url) {
        SpannableString spannableString = new SpannableString(message);
        try {
            // 保留末尾的空串，使消息以协议文字结尾时也能被标记
            String[] strings = message.split(agreement, -1);
            Log.e("eltator", Arrays.toString(strings));
            // A single piece means the phrase never occurs, so the message stays plain text.
            if (strings.length > 1) {

                int end = 0;

                // end is the offset just past the i-th occurrence, built by adding each piece and
                // one phrase length. Example: "Read A and A." with phrase "A" splits into "Read ",
                // " and ", "."; the spans cover offsets 5 to 6 and 11 to 12.
                for (int i = 0; i < strings.length - 1; i++) {
                    end += strings[i].length() + agreement.length();
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {

                            getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class).putExtra("url", url));
                        }
                    }, end - agreement.length(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return spannableString;
    }

    /**
     * Must be called before the dialog's view is built, since initView reads these fields once.
     */
    public void setAgreement(String title, String message, String agreement, String url) {

        this.mTitle = title;
        this.mMessage = message;
        this.mAgreement = agreement;
        this.mUrl = url;


    }
}
