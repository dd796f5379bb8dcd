/*
 * A dialog fragment that shows a title, a content text and up to two buttons. It is configured
 * with chained setters that only store values. initView later copies those values onto the views
 * it finds by name in the given root view, so the setters must run before initView to take effect.
 * A button without its own listener gets one that just dismisses. Under some channel ids, the
 * title also gets a different background color.
 */
package com.eltator.gamesdk.dialog;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 公共提示对话框：标题、内容，左按钮（单按钮时只显示它）和右按钮
 */
public class TwCommomDialog extends BaseDialogFragment {

    // 内容左对齐显示（长文本提示）
    public static final int DISPLAY_TYPE_LEFT = 1;

    private String title;
    private String content;
    private String leftBtnText;
    private String rightBtnText;
    private boolean isShowOneBtn;
    /**
     * Only DISPLAY_TYPE_LEFT changes anything; any other value leaves the content gravity as the
     * layout defines it.
     */
    private int displayType;
    /**
     * Size in sp; zero or a negative value keeps the layout's text size.
     */
    private int contentTextSize;
    /**
     * Replaces the default dismiss behavior of the left button, so the dialog stays open unless
     * this listener closes it.
     */
    private View.OnClickListener liftClickListener;
    private View.OnClickListener rightClickListener;
    private View.OnClickListener clickTitleListern;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_showdefault";
    }

    @Override
    public void initView(View view) {
        TextView titleView = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_title"));
        // An empty or null title keeps whatever text the layout already has.
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
        if (clickTitleListern != null)
            titleView.setOnClickListener(clickTitleListern);
        TextView contentView = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_content"));
        contentView.setText(content);
        if (contentTextSize > 0)
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
        if (displayType == DISPLAY_TYPE_LEFT)
            contentView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        TextView leftView = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_lift"));
        leftView.setText(TextUtils.isEmpty(leftBtnText) ? "确定" : leftBtnText);
        // The left button always gets a listener: the caller's, or one that only dismisses.
        leftView.setOnClickListener(liftClickListener != null ? liftClickListener : new DismissListener());
        TextView rightView = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_right"));
        rightView.setText(TextUtils.isEmpty(rightBtnText) ? "取消" : rightBtnText);
        rightView.setOnClickListener(rightClickListener != null ? rightClickListener : new DismissListener());
        // GONE removes the right button from the layout so it takes no space, and its listener is
        // still attached but unreachable.
        if (isShowOneBtn)
            rightView.setVisibility(View.GONE);

        // Appending an empty string turns the metadata integer into text, so the checks below
        // compare strings such as "1" and "68".
        String channelId = TWHttpUtils.getIntFromMateData(getActivity(), "ELTATOR_CHANNELID") + "";
        // 非默认渠道时使用另一种标题背景色
        if (!(channelId.equals("1") || channelId.equals("68") || ChannelControlManager.isEltator()))
            titleView.setBackgroundColor(0xff3389ec);
    }

    /**
     * Used as the fallback for either button when no listener was supplied.
     */
    private class DismissListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    }

    public TwCommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TwCommomDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public TwCommomDialog setLeftBtnText(String leftBtnText) {
        this.leftBtnText = leftBtnText;
        return this;
    }

    public TwCommomDialog setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
        return this;
    }

    public TwCommomDialog setShowOneBtn(boolean showOneBtn) {
        this.isShowOneBtn = showOneBtn;
        return this;
    }

    public TwCommomDialog setDisplayType(int displayType) {
        this.displayType = displayType;
        return this;
    }

    public TwCommomDialog setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        return this;
    }

    public TwCommomDialog setLiftClickListener(View.OnClickListener liftClickListener) {
        this.liftClickListener = liftClickListener;
        return this;
    }

    public TwCommomDialog setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }

    public TwCommomDialog setClickTitleListern(View.OnClickListener clickTitleListern) {
        this.clickTitleListern = clickTitleListern;
        return this;
    }

    /**
     * Wraps super.setCancelable so cancelability can be set within the same chain as the other
     * setters.
     */
    public TwCommomDialog setDiaCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }
}
