/*
 * Hosts the phone-binding screen as a fragment. It inflates a layout looked up by resource name
 * and wires a back button that pops the back stack. It also configures the embedded bind view and
 * registers its success listener. On success the session is marked as bound, the fragment removes
 * itself, and both the plugin result listener and the connect SDK are told the binding finished.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.internal.usercenter.view.BindPhoneView;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

public class BindPhoneFragment extends AbsFragmentController implements View.OnClickListener {

    private ImageView backButton;
    private BindPhoneView bindPhoneView;


    @Override
    public void onClick(View v) {
        if (v == backButton) {
            getFragmentManager().popBackStack();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are resolved by name at runtime through TwUtils.addRInfo, so the
        // names must match resources packaged with the host app.
        View rootView = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_bind_phone"), container, false);
        backButton = (ImageView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
        bindPhoneView = (BindPhoneView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_bind_phone_view"));
        backButton.setOnClickListener(this);
        bindPhoneView.setType("4");
        bindPhoneView.setOnBindPhoneSuccessListener(new BindPhoneView.OnBindPhoneSuccessListener() {
            @Override
            public void onBindPhoneSuccess() {
                // The session flag is set before the update notification below, so the bound state
                // is already recorded when onUpdateLoginInfo runs.
                TwBaseInfo.gSessionObj.setBindPhone(1);
                getFragmentManager().popBackStack();
                SDKPlugin.getInstance().getPluginResultListener().onUpdateLoginInfo();
                // The result is reported with code 100 and the message "绑定成功" after the fragment
                // has been popped.
                TwConnectSDK.getInstance().setBindPhoneResult(100, "绑定成功");
            }
        });
        return rootView;
    }

    @Override
    public AbsViewModel provide() {
        // No view model is supplied for this controller.
        return null;
    }

}
