/*
 * Builds a two-button message dialog through one shared instance returned by getDefault. The
 * chained setters only store the title, content, listeners and one-button flag, and initView reads
 * them when the view is created, so they must be set before show. No field is ever reset, so
 * values from an earlier use of the shared instance carry over until they are overwritten. The
 * title background also depends on the channel id read from app metadata.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.utils.TwUtils;

public class ShowDefaultDialog extends BaseDialogFragment {

    /**
     * Created lazily on the first getDefault call; the null check is repeated inside the class
     * lock so a thread that waited on the lock does not create a second one.
     */
    private static ShowDefaultDialog defaultInstance;
    private String title;
    private View.OnClickListener liftClickListener;
    private View.OnClickListener rightClickListener;
    private String content;
    private TextView eltator_tv_dialog_title;
    private TextView eltator_tv_dialog_content;
    private TextView eltator_tv_dialog_lift;
    private TextView eltator_tv_dialog_right;

    public static ShowDefaultDialog getDefault() {
        if (defaultInstance == null)
            synchronized (ShowDefaultDialog.class) {
                if (defaultInstance == null)
                    defaultInstance = new ShowDefaultDialog();
            }
        return defaultInstance;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_showdefault";
    }

    private boolean isShowOneBtn = false;

    public ShowDefaultDialog() {
    }

    @Override
    public void initView(View view) {
        eltator_tv_dialog_title = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_title"));
        if (!TextUtils.isEmpty(title))
            eltator_tv_dialog_title.setText(title);
        // The title is clickable only when a listener was given through setClickTitleListern.
        if (eltator_Click_titleListern != null) {
            eltator_tv_dialog_title.setOnClickListener(eltator_Click_titleListern);
        }
        eltator_tv_dialog_content = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_content"));
        eltator_tv_dialog_content.setText(content);
        eltator_tv_dialog_lift = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_lift"));
        eltator_tv_dialog_lift.setText("确定");
        // With no caller listener, the left button just dismisses. A given listener replaces that
        // behavior, so it must call dismiss itself if the dialog should close.
        if (liftClickListener != null)
            eltator_tv_dialog_lift.setOnClickListener(liftClickListener);
        else
            eltator_tv_dialog_lift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        eltator_tv_dialog_right = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_right"));
        eltator_tv_dialog_right.setText("取消");
        if (rightClickListener != null)
            eltator_tv_dialog_right.setOnClickListener(rightClickListener);
        else
            eltator_tv_dialog_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        // With the one-button flag set, only the left 确定 button remains.
        if (isShowOneBtn)
            eltator_tv_dialog_right.setVisibility(View.GONE);

        // The metadata value is turned into a string for comparison. For example, channel 68 keeps
        // the layout's title background, while channel 5 gets 0xff3389ec unless
        // ChannelControlManager.isEltator() returns true.
        String channelId = TWHttpUtils.getIntFromMateData(getActivity(), "ELTATOR_CHANNELID") + "";
        // 非默认渠道时使用另一种标题背景色
        if (!(channelId.equals("1") || channelId.equals("68") || ChannelControlManager.isEltator())) {
            if (eltator_tv_dialog_title != null)
                eltator_tv_dialog_title.setBackgroundColor(0xff3389ec);
        }
    }

    public ShowDefaultDialog setTitle(String title) {
        this.title = title;
        return this;
    }


    private View.OnClickListener eltator_Click_titleListern;

    public ShowDefaultDialog setClickTitleListern(View.OnClickListener clickTitleListern) {
        this.eltator_Click_titleListern = clickTitleListern;

        return this;
    }

    public ShowDefaultDialog setLiftClickListener(View.OnClickListener liftClickListener) {
        this.liftClickListener = liftClickListener;
        return this;
    }

    public ShowDefaultDialog setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }

    public ShowDefaultDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public ShowDefaultDialog setShowOneBtn(boolean showOneBtn) {

        this.isShowOneBtn = showOneBtn;
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Returns early while the dialog is already visible, so repeated calls on the shared
        // instance do not add it a second time.
        if (isVisible()) return;
        super.show(manager, tag);

    }

    /**
     * Wraps setCancelable so it can be chained with the other setters before show.
     */
    public ShowDefaultDialog setDiaCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }
}
