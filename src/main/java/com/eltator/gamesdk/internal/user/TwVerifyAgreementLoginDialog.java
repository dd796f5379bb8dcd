/*
 * Shows a fixed-width dialog whose body text turns given keywords into links that open a web page,
 * with an agree button and a disagree label. setText must be called before the dialog is shown,
 * because initView builds the linked text from those fields. Agreeing only calls the listener,
 * while disagreeing closes the dialog itself.
 */
package com.eltator.gamesdk.internal.user;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

public class TwVerifyAgreementLoginDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView mTextViewText;
    private Button mButtonAgree;
    private TextView mTextViewDisagree;
    private String mContent;
    /**
     * Keywords pair with mUrls by position: the link on keyword i opens mUrls.get(i).
     */
    private List<String> mKeywords;
    private List<String> mUrls;
    private OnButtonResultListener mOnButtonResultListener;

    /**
     * Links only the first occurrence of each keyword and skips keywords that don't occur; e.g. a
     * four-character keyword found at index 20 gets clickable and colored spans over [20, 24).
     */
    private void spanStringFormat() {
        SpannableString spannableString = new SpannableString(mContent);
        for (int i = 0; i < mKeywords.size(); i++) {
            // i is not effectively final, so this copy lets each link open the URL at its own
            // position.
            final int index = i;
            int start = mContent.indexOf(mKeywords.get(i));
            if (start != -1) {
                int end = start + mKeywords.get(i).length();
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class).putExtra("url", mUrls.get(index)));
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);    //去掉下划线
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Looks up the color by resource name; its string value must parse with
                // Color.parseColor, which throws IllegalArgumentException otherwise.
                int colorRes = TwUtils.addRInfo(getActivity(), "color", "eltator_forget_password");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(getActivity().getResources().getString(colorRes))), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        mTextViewText.setText(spannableString);
        // Without LinkMovementMethod the spans would draw but taps would never reach them.
        mTextViewText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_verify_agreement_login";
    }

    @Override
    public void initView(View parentView) {
        mTextViewText = (TextView) parentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_text"));
        mButtonAgree = (Button) parentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_agree"));
        mTextViewDisagree = (TextView) parentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_disagree"));
        mButtonAgree.setOnClickListener(this);
        mTextViewDisagree.setOnClickListener(this);
        // Runs after the views are found because it writes into mTextViewText.
        spanStringFormat();
    }

    @Override
    public void onClick(View v) {
        // Agree leaves the dialog open for the listener to dismiss; with no listener the tap does
        // nothing.
        if (v == mButtonAgree) {
            if (mOnButtonResultListener != null) {
                mOnButtonResultListener.onAgree();
            }
        } else if (v == mTextViewDisagree) {
            dismiss();
        }
    }

    public void setText(String content, List<String> keywords, List<String> urls) {
        mContent = content;
        mKeywords = keywords;
        mUrls = urls;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            int dialogWidthId = TwUtils.addRInfo(getActivity(),"dimen", "tw_dp_330");
            // Width is the dimension resource tw_dp_330 in pixels for the current density; height
            // wraps the content.
            int dialogWidth = (int)getActivity().getResources().getDimension(dialogWidthId);//设置宽度

            getDialog().setCanceledOnTouchOutside(false);

            getDialog().getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnButtonResultListener(OnButtonResultListener listener) {
        mOnButtonResultListener = listener;
    }

    public interface OnButtonResultListener {
        void onAgree();
    }
}
