/*
 * Shows an agreement dialog whose title and body come from the InitBeforeBean that
 * setInitBeforeBean must supply before the view is built. initView compares the stored "agreement"
 * preference with "agreement_" plus the detail's update date. When they differ it shows the main
 * text with accept and refuse buttons; when they match it shows the second text with only an OK
 * button. Keyword names in the body become coloured clickable spans that open a web activity with
 * the keyword's URL. Accept and refuse notify the optional AgreementListener and then dismiss, OK
 * only dismisses, and onStart sizes the window from the display metrics.
 */
package com.eltator.ui;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

public class AgreementDialog extends AbsDialogFragmentViewController implements View.OnClickListener {
    private TextView titleView, contentView;
    private Button acceptButton, noAcceptButton, okButton;
    private InitBeforeBean initBeforeBean;
    private AgreementListener listener;

    @Override
    public void initView(View view) {
        titleView = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_title"));
        contentView = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_content"));
        acceptButton = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_accept"));
        noAcceptButton = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_no_accept"));
        okButton = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_ok"));
        acceptButton.setOnClickListener(this);
        noAcceptButton.setOnClickListener(this);


        // If the bean or any nested level is null, the layout keeps its default contents and no
        // text is set.
        if (initBeforeBean != null && initBeforeBean.getData() != null && initBeforeBean.getData().getUserOnceDetail() != null) {
            titleView.setText(initBeforeBean.getData().getUserOnceDetail().getGameTitle());
            String info = "";
            String version = (String) SPUtils.get(TwConnectSDK.getInstance().getActivity(), "agreement", "");
            // For an update date D the key is "agreement_D"; only a stored value exactly equal to
            // that key selects the second text and the OK-only layout.
            if (!("agreement_" + initBeforeBean.getData().getUserOnceDetail().getUpdateDate()).equals(version)) {
                info = initBeforeBean.getData().getUserOnceDetail().getGameText();
            } else {
                info = initBeforeBean.getData().getUserOnceDetail().getGameText2();
                okButton.setVisibility(View.VISIBLE);
                okButton.setOnClickListener(this);
                acceptButton.setVisibility(View.GONE);
                noAcceptButton.setVisibility(View.GONE);
            }
            List<InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword> keyword = initBeforeBean.getData().getUserOnceDetail().getKeyword();
            // A null keyword list leaves the body as plain text. Otherwise LinkMovementMethod is
            // required, or the clickable spans never receive taps.
            if (keyword != null) {
                contentView.setText(buildKeywordSpans(info, keyword));
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                contentView.setText(info);
            }
        }
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_agreement";
    }

    @Override
    public AbsViewModel provide() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored button fields. The listener is
        // optional, so a dialog without one still dismisses.
        if (v == acceptButton) {
            if (listener != null) {
                listener.onAccept();
            }
            dismiss();
        } else if (v == noAcceptButton) {
            if (listener != null) {
                listener.onRefuse();
            }
            dismiss();
        } else if (v == okButton) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        if (getDialog() != null && getDialog().getWindow() != null) {
            // Landscape sizes from the height. For example, with a 2340x1080 display the height is
            // 1080, giving a 1296x864 window. Portrait uses the tw_dp_300 dimension as the width
            // and wraps the height.
            if (outMetrics.widthPixels > outMetrics.heightPixels) {
                getDialog().getWindow().setLayout((int) (outMetrics.heightPixels * 1.2), (int) (outMetrics.heightPixels * 0.8));
            } else {
                int id = TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_300");
                int width = (int) (getActivity().getResources().getDimension(id));
                getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Only the first occurrence of each keyword name is styled, because indexOf is used. If a name
     * is absent, start becomes -1 and setSpan throws. The catch then stops the loop, so later
     * keywords stay plain, and the string is returned with only the spans already applied.
     */
    private SpannableString buildKeywordSpans(String content, List<InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword> keywords) {
        SpannableString span = new SpannableString(content);
        try {
            for (int i = 0; i < keywords.size(); i++) {
                int start = content.indexOf(keywords.get(i).getName());
                int end = start + keywords.get(i).getName().length();
                // The anonymous span needs an effectively final copy of the loop index to look up
                // the keyword's URL when tapped.
                int finalI = i;
                span.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        LogUtil.e("点击 = === " + " ===");
                        getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class).putExtra("url", keywords.get(finalI).getUrl()));

                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The colour resource is read as a string and parsed with Color.parseColor; a
                // parse failure is caught by the same handler.
                int id = TwUtils.addRInfo(getActivity(), "color", "eltator_forget_password");
                span.setSpan(new ForegroundColorSpan(Color.parseColor(getActivity().getResources().getString(id))), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return span;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return span;
    }

    public void setInitBeforeBean(InitBeforeBean initBeforeBean) {
        this.initBeforeBean = initBeforeBean;
    }

    /**
     * Implemented by the caller to learn whether the main agreement text was accepted or refused.
     */
    public interface AgreementListener {
        void onAccept();

        void onRefuse();
    }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }
}
