/*
 * Hosts two child fragments, a gift list and a code list, in one frame and switches between them
 * with a two-button radio group. Both fragments are added to the same container once and are then
 * only hidden or shown, so each keeps its views while the other tab is active. The radio listener
 * is set before the gift tab is checked, so the dialog opens on the gift tab.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.logreport.LogReportUtils;

/**
 * <p>类描述：礼包和礼包码Dialog</p>
 */
public class TwGiftBagDialog extends BaseDialogFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private RadioGroup eltator_rg_select_gift;
    private RadioButton eltator_rb_select_gift, eltator_rb_select_case_number;
    private ImageView eltator_iv_close_dia;
    private FrameLayout eltator_fl_gift_content;
    private TextView eltator_tv_top_title;
    private TwGiftBagFragment twGiftBagFragment;
    private TwNumberCaseFrgment twNumberCaseFrgment;

    /**
     * On a fresh start both fragments are created and added with fixed tags. After a restore the
     * child fragment manager has already re-added them, so they are looked up by those tags
     * instead of being added twice. The transaction is committed in both cases, and it is empty
     * after a restore.
     */
    private void initFragment(Bundle savedInstanceState) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fts = fm.beginTransaction();
        if (savedInstanceState != null) {
            twGiftBagFragment = (TwGiftBagFragment) getChildFragmentManager().findFragmentByTag("twGiftBagFragment");
            twNumberCaseFrgment = (TwNumberCaseFrgment) getChildFragmentManager().findFragmentByTag("twNumberCaseFrgment");
        } else {
            twGiftBagFragment = new TwGiftBagFragment();
            twNumberCaseFrgment = new TwNumberCaseFrgment();
            fts.add(TwUtils.addRInfo("id", "eltator_fl_gift_content"), twGiftBagFragment, "twGiftBagFragment");
            fts.add(TwUtils.addRInfo("id", "eltator_fl_gift_content"), twNumberCaseFrgment, "twNumberCaseFrgment");
        }
        fts.commit();
    }


    @Override
    public String getLayoutId() {
        return "eltator_dialog_gift_bag";
    }

    @Override
    public void initView(View mView) {
        eltator_rg_select_gift = (RadioGroup) mView.findViewById(TwUtils.addRInfo("id", "eltator_rg_select_gift"));
        eltator_rg_select_gift.setOnCheckedChangeListener(this);
        eltator_rb_select_gift = (RadioButton) mView.findViewById(TwUtils.addRInfo("id", "eltator_rb_select_gift"));
        eltator_rb_select_case_number = (RadioButton) mView.findViewById(TwUtils.addRInfo("id", "eltator_rb_select_case_number"));
        // The group listener is set above before this call, so checking the gift button fires
        // onCheckedChanged and applies the first tab's visibility and colors.
        eltator_rb_select_gift.setChecked(true);


        eltator_iv_close_dia = (ImageView) mView.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);
        eltator_fl_gift_content = (FrameLayout) mView.findViewById(TwUtils.addRInfo("id", "eltator_fl_gift_content"));
        eltator_tv_top_title = (TextView) mView.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));

        if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68") && !ChannelControlManager.isEltator()) {
            eltator_tv_top_title.setBackground(null);
            eltator_tv_top_title.setBackgroundColor(Color.parseColor("#3389ec"));
        }

        // Passes report code 410 to the base class's inflate-finish report for this view.
        addViewInflateFinishReport(mView, new String[]{"410"});
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        FragmentManager fm = getChildFragmentManager();

        FragmentTransaction fts = fm.beginTransaction();
        // The selected tab gets the #3389ec background with white text, and the other tab gets the
        // reverse. This applies only on channels outside 1 and 68 where isEltator() is false; on
        // other channels the layout's own styling stays.
        if (i == eltator_rb_select_gift.getId()) {
            if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68") && !ChannelControlManager.isEltator()) {
                eltator_rb_select_gift.setBackgroundColor(Color.parseColor("#3389ec"));
                eltator_rb_select_gift.setTextColor(Color.WHITE);
                eltator_rb_select_case_number.setBackgroundColor(Color.WHITE);
                eltator_rb_select_case_number.setTextColor(Color.parseColor("#3389ec"));
            }
            fts.hide(twNumberCaseFrgment);
            fts.show(twGiftBagFragment);
            // commitAllowingStateLoss lets a tab switch go through even after the host has saved
            // its state, at the cost of that change not being saved.
            fts.commitAllowingStateLoss();
        } else if (i == eltator_rb_select_case_number.getId()) {
            // Event code 440 is reported each time the code tab is selected.
            LogReportUtils.getDefault().onIntervalReport("440");
            if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68") && !ChannelControlManager.isEltator()) {
                eltator_rb_select_case_number.setBackgroundColor(Color.parseColor("#3389ec"));
                eltator_rb_select_case_number.setTextColor(Color.WHITE);
                eltator_rb_select_gift.setBackgroundColor(Color.WHITE);
                eltator_rb_select_gift.setTextColor(Color.parseColor("#3389ec"));
            }
            fts.show(twNumberCaseFrgment);
            fts.hide(twGiftBagFragment);
            fts.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == eltator_iv_close_dia) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child fragments must exist before any radio button is checked, since
        // onCheckedChanged hides and shows these fields directly.
        initFragment(savedInstanceState);
    }


}
