/*
 * Shows a notice dialog whose two radio tabs switch between a new-message fragment and a
 * notice-list fragment that share one container. It also fetches notice data over HTTP and
 * broadcasts the result on the EventBus. onCreate registers with the EventBus and then creates or
 * recovers both child fragments before starting the first fetch. initFragment must set both
 * fragment fields before the tab check in initView, because onCheckedChanged hides one fragment
 * and shows the other. Each RedPointShowEvent repeats the fetch, and the dialog unregisters from
 * the EventBus in onDestroy.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eltator.gamesdk.dialog.fragment.NewMessageFragment;
import com.eltator.gamesdk.dialog.fragment.NoticeListFragment;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.NoticeBean;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.logreport.LogReportUtils;
import com.eltator.gamesdk.eventbus.event.RedPointShowEvent;
import de.greenrobot.event.EventBus;

public class TwNoticeDialog extends BaseDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup eltator_rg_notice;
    private RadioButton eltator_rb_new_notice;
    private RadioButton eltator_rb_select_history;
    private ImageView eltator_iv_close_dia;
    /**
     * Both fragments stay attached; switching tabs hides one and shows the other instead of
     * replacing either.
     */
    private NewMessageFragment newMessageFragment;
    private NoticeListFragment noticeListFragment;
    private TextView eltator_tv_top_title;
    private String noticeUrl;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_notice";
    }

    @Override
    public void initView(View mRootView) {
        eltator_rg_notice = (RadioGroup) mRootView.findViewById(TwUtils.addRInfo("id", "eltator_rg_notice"));
        eltator_rb_new_notice = (RadioButton) mRootView.findViewById(TwUtils.addRInfo("id", "eltator_rb_new_notice"));
        eltator_rb_select_history = (RadioButton) mRootView.findViewById(TwUtils.addRInfo("id", "eltator_rb_select_history"));
        // The listener is set before the new-notice button is checked, so that check fires
        // onCheckedChanged and shows the new-message fragment at start.
        eltator_rg_notice.setOnCheckedChangeListener(this);
        eltator_rb_new_notice.setChecked(true);
        eltator_iv_close_dia = (ImageView) mRootView.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);
        eltator_tv_top_title = (TextView) mRootView.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
        // For channels other than "1" and "68" that are not eltator, the title's drawable
        // background is replaced by a solid colour.
        if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68") && !ChannelControlManager.isEltator()) {
            eltator_tv_top_title.setBackground(null);
            eltator_tv_top_title.setBackgroundColor(0xFF3389EC);
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab change runs its own transaction. commitAllowingStateLoss lets the switch go
        // through even after instance state has been saved.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (checkedId == eltator_rb_new_notice.getId()) {
            // Each tab sends its own interval-report code when selected.
            LogReportUtils.getDefault().onIntervalReport("470");
            // Under the same channel condition as the title, the selected tab gets the solid
            // colour with white text and the other tab gets the inverse.
            if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68") && !ChannelControlManager.isEltator()) {
                eltator_rb_new_notice.setBackgroundColor(0xFF3389EC);
                eltator_rb_new_notice.setTextColor(0xFFFFFFFF);
                eltator_rb_select_history.setBackgroundColor(0xFFFFFFFF);
                eltator_rb_select_history.setTextColor(0xFF3389EC);
            }
            ft.hide(noticeListFragment);
            ft.show(newMessageFragment);
            ft.commitAllowingStateLoss();
        } else if (checkedId == eltator_rb_select_history.getId()) {
            LogReportUtils.getDefault().onIntervalReport("490");
            if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68") && !ChannelControlManager.isEltator()) {
                eltator_rb_select_history.setBackgroundColor(0xFF3389EC);
                eltator_rb_select_history.setTextColor(0xFFFFFFFF);
                eltator_rb_new_notice.setBackgroundColor(0xFFFFFFFF);
                eltator_rb_new_notice.setTextColor(0xFF3389EC);
            }
            ft.hide(newMessageFragment);
            ft.show(noticeListFragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (eltator_iv_close_dia == v) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration happens before the fragments are built, so events reach this dialog from
        // creation until onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        initFragment(savedInstanceState);
    }


    private void initFragment(Bundle savedInstanceState) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        // On restore, the child fragment manager has already re-created the fragments, so they are
        // looked up by the tags they were added with.
        if (savedInstanceState != null) {
            noticeListFragment = (NoticeListFragment) getChildFragmentManager().findFragmentByTag("noticeListFragment");
            newMessageFragment = (NewMessageFragment) getChildFragmentManager().findFragmentByTag("newMessageFragment");
        } else {
            newMessageFragment = new NewMessageFragment();
            noticeListFragment = new NoticeListFragment();

            ft.add(TwUtils.addRInfo("id", "eltator_fl_notice"), newMessageFragment, "newMessageFragment");
            ft.add(TwUtils.addRInfo("id", "eltator_fl_notice"), noticeListFragment, "noticeListFragment");
        }
        // In the restore case this commits an empty transaction.
        ft.commit();
        // The fetch runs on every create, including after a restore.
        initData();
    }


    private void initData() {
        // The request asks for "get_gg" with type "1" for the current session's user name.
        TwHttpUtils.getInstance()
                .postDATAS_URL()
                .addDo("get_gg")
                .addParams("type", "1")
                .addParams("uname", TwBaseInfo.gSessionObj.getUname())
                .build()
                .execute(new Callback<NoticeBean>(NoticeBean.class) {

                    @Override
                    protected void onError(int code, String msg) {
                    }

                    @Override
                    protected void onNext(NoticeBean noticeBean) {
                        // The bean goes to any EventBus subscriber for NoticeBean rather than
                        // straight into the fragments.
                        EventBus.getDefault().post(noticeBean);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * With greenrobot EventBus, this method name means delivery on the main thread. Each red-point
     * event refetches the notices.
     */
    public void onEventMainThread(RedPointShowEvent redPointShowEvent) {
        initData();
    }
}
