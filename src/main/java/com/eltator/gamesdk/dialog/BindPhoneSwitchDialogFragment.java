/*
 * Shows a non-cancelable dialog whose main button opens TwBindingPhoneDialog; a result from that
 * dialog closes this one. The caller sets the switch mode before the view is created, and in
 * BEFORE_FIRST_PAY mode the close button is hidden. A LogoutEvent delivered through EventBus also
 * closes the dialog. The EventBus registration made in initView is undone in onDestroy.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.bindphone.BindPhoneSwitchManager;
import com.eltator.gamesdk.callback.BindPhoneListern;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.eventbus.event.LogoutEvent;
import de.greenrobot.event.EventBus;

public class BindPhoneSwitchDialogFragment extends BaseDialogFragment {

    private TextView eltator_tv_dialog_bind_phone;
    private ImageView eltator_iv_close_dia;
    private TextView eltator_tv_dialog_title;
    /**
     * Compared with BindPhoneSwitchManager.BEFORE_FIRST_PAY in initView, so it must be set through
     * setBindPhoneSwitch before the dialog is shown. It defaults to 0.
     */
    private int bindPhoneSwitch;

    /**
     * The public no-argument constructor lets the framework recreate the fragment.
     */
    public BindPhoneSwitchDialogFragment() {
    }



    @Override
    public String getLayoutId() {
        return "eltator_dialog_bind_phone_switch";
    }



    @Override
    public void initView(View inflate) {
        setCancelable(false);
        // Registered here and unregistered in onDestroy, so that onEventMainThread can receive
        // LogoutEvent.
        EventBus.getDefault().register(this);

        eltator_tv_dialog_bind_phone = inflate.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_bind_phone"));
        eltator_tv_dialog_bind_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 initBindingPhoneDialog();
            }
        });
        eltator_iv_close_dia = inflate.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        // Because setCancelable(false) is also set, hiding the close button leaves a binding
        // result or a logout as the only ways to close the dialog.
        if (bindPhoneSwitch == BindPhoneSwitchManager.BEFORE_FIRST_PAY) eltator_iv_close_dia.setVisibility(View.GONE);//首次充值前不可关闭

        eltator_tv_dialog_title = inflate.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_title"));

        // 其他渠道更换标题和按钮的背景色
        if (!TextUtils.isEmpty(TwBaseInfo.gChannelId) &&
                (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68")) && !ChannelControlManager.isEltator()) {
            // Reached only when the channel id is non-empty, is neither "1" nor "68", and
            // ChannelControlManager.isEltator() returns false.
            if (eltator_tv_dialog_title != null) {
                eltator_tv_dialog_title.setBackgroundColor(0xff3389EC);
            }
            if (eltator_tv_dialog_bind_phone != null) {
                eltator_tv_dialog_bind_phone.setBackgroundColor(0xff3389EC);
            }
        }

        // Reports action "140" once, on the first layout pass while the dialog is visible. It goes
        // through onIntervalReport because reportNow defaults to false.
        addViewInflateFinishReport(inflate, "140");
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread because of the method name. Closing with state
     * loss works even after the state is saved.
     */
    public void onEventMainThread(LogoutEvent logout) {
        dismissAllowingStateLoss();
    }


    private void initBindingPhoneDialog() {
        // A new binding dialog is created on each tap. Any result code from its callback closes
        // this dialog.
        TwBindingPhoneDialog twBindingPhoneDialog = new TwBindingPhoneDialog();
        twBindingPhoneDialog.setBindPhoneListern(new BindPhoneListern() {
            @Override
            public void bindPhone(int code, String message) {
                dismissAllowingStateLoss();
            }
        });
        twBindingPhoneDialog.setCancelable(false);
        if (!twBindingPhoneDialog.isAdded() && !twBindingPhoneDialog.isVisible() && !twBindingPhoneDialog.isRemoving()) {
            // Added through the activity's FragmentManager with state loss allowed, so the add
            // does not throw after the state is saved.
            getActivity().getFragmentManager().beginTransaction().add(twBindingPhoneDialog, "twBindingPhoneDialog").commitAllowingStateLoss();
        }
    }

    public void setBindPhoneSwitch(int bindPhoneSwitch) {
        this.bindPhoneSwitch = bindPhoneSwitch;
    }
}
