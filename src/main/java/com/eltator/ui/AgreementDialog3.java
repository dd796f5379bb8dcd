/*
 * Shows a dialog of agreement text in which listed keywords become links that open
 * TwCommonWebActivity with their URL. setData must be called before the view is built, because
 * initView reads the user-once detail from that data and returns early without binding anything if
 * it is missing. A non-empty "agreement" preference switches the dialog to the alternate text with
 * a single button. Button clicks close the dialog and report agree or disagree to the listener set
 * by setListener.
 */
package com.eltator.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Arrays;

/**
 * @describe:临时协议弹窗
 */
public class AgreementDialog3 extends BaseDialogFragment implements View.OnClickListener {

    private TextView leftButton;
    private TextView rightButton;
    private TextView contentText;
    private AgreementListener listener;
    private InitBeforeBean.DataDTO data;
    private InitBeforeBean.DataDTO.UserOnceDetailDTO userOnceDetail;

    public interface AgreementListener {
        void onAgree();
        void onDisagree();
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_temporary_agreement";
    }

    /**
     * Sizes the window from the shorter screen side so it is the same in either orientation. For
     * example, 1920x1080 landscape gives 1080*0.80 = 864 wide and 1080*0.83 = 896 high, and
     * 1080x1920 portrait gives the same size.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (dm.widthPixels > dm.heightPixels) {
                int width = (int) (dm.heightPixels * 0.80);
                int hight = (int) (dm.heightPixels * 0.83);
                getDialog().getWindow().setLayout(width, hight);
            } else {
                int width = (int) (dm.widthPixels * 0.80);
                int hight = (int) (dm.widthPixels * 0.83);
                getDialog().getWindow().setLayout(width, hight);
            }
        }
    }

    /**
     * Links every occurrence of each keyword by splitting the text on it, since each gap between
     * pieces is one occurrence. String.split reads the keyword as a regular expression. Any
     * exception makes the method return null.
     */
    private SpannableString linkifySplitText(String text,String[] keyword,String[] url){
        try {
            SpannableString spannedText = new SpannableString(text);
            for (int i = 0; i < keyword.length; i++) {
                String[] split = text.split(keyword[i]);
                LogUtil.e(Arrays.toString(split));
                if(split.length > 1){
                    int index = 0;
                    for (int i1 = 0; i1 < split.length - 1 ; i1++) {
                        // The running index is the end offset of the current occurrence. For
                        // "aKbKc" split on "K", the pieces are a, b and c, giving spans 1..2 and
                        // 3..4.
                        index += split[i1].length() + keyword[i].length();
                        // Copies the loop counter into a local so the click handler can capture it
                        // and open the URL paired with this keyword.
                        int finalI = i;
                        spannedText.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class).putExtra("url", url[finalI]));
                            }
                        }, index - keyword[i].length(), index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
            }
            return spannedText;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Links only the first occurrence of each keyword, found with indexOf. Keyword k opens url[k].
     * Any exception in the loop makes the method return null, so no partial result is returned.
     */
    private SpannableString linkifyText(String text,String[] keyword,String[] url) {
        try {
            SpannableString spannedText = new SpannableString(text);
            for (int i = 0; i < keyword.length; i++) {
                int index = text.indexOf(keyword[i]);
                int end = index + keyword[i].length();
                int finalI = i;
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class).putExtra("url", url[finalI]));
                    }
                };
                spannedText.setSpan(clickableSpan, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannedText;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void initView(View rootView) {
        // Without the user-once detail, no views are bound and the button fields stay null.
        userOnceDetail = data == null ? null : data.getUserOnceDetail();
        if(userOnceDetail == null){
            LogUtil.e("协议数据为 null");
            return;
        }
        contentText = rootView.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_tv_dialog_content"));
        leftButton = rootView.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_tv_dialog_lift"));
        rightButton = rootView.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_tv_dialog_right"));
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        try {
            String agreement = (String) SPUtils.get(getActivity(), "agreement", "");
            String gameText;
            // A stored "agreement" value selects the second text and hides the left button. That
            // hidden state later makes the right button count as agreement in onClick.
            if(!TextUtils.isEmpty(agreement)){
                gameText = userOnceDetail.getGameText2();
                leftButton.setVisibility(View.GONE);
                rightButton.setText("我知道了");
            }else {
                gameText = userOnceDetail.getGameText();
            }
            // Builds parallel keyword and URL arrays from the keyword list, where index k in one
            // matches index k in the other. A null list gives empty arrays, so the text is shown
            // without links.
            int keywordCount = userOnceDetail.getKeyword() == null ? 0 : userOnceDetail.getKeyword().size();
            String[] keyword = new String[keywordCount];
            String[] url = new String[keywordCount];
            for (int k = 0; k < keywordCount; k++) {
                keyword[k] = userOnceDetail.getKeyword().get(k).getName();
                url[k] = userOnceDetail.getKeyword().get(k).getUrl();
            }
            if(TextUtils.isEmpty(gameText)){
                contentText.setText("");
            }else {
                contentText.setText(linkifyText(gameText,keyword,url));
            }
            // Links inside a TextView only respond to taps once LinkMovementMethod is set.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    /**
     * Each button dismisses the dialog before it calls the listener, and nothing is reported when
     * no listener is set.
     */
    @Override
    public void onClick(View v) {
        if(v == leftButton){
            dismiss();
            if(listener != null){
                listener.onAgree();
            }
        } else if(v == rightButton){
            dismiss();
            if(listener != null){
                // With the left button hidden, the right button is the only choice and counts as
                // agreement. Otherwise it reports disagreement.
                if(leftButton.getVisibility() == View.GONE){
                    listener.onAgree();
                }else {
                    listener.onDisagree();
                }
            }
        }
    }

    public void setData(InitBeforeBean.DataDTO data) {
        this.data = data;
    }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }
}
