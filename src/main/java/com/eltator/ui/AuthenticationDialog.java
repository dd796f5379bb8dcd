/*
 * Presents the real-name authentication dialog. It loads the cached INITLOGINDATA JSON to decide
 * whether to show at all and to fill in the customer-service link and gzh details, then binds two
 * alternative panels. The info panel holds the name and ID inputs, and the refuse panel holds an
 * explanatory message and an exit button. A message argument picks which panel is visible. The
 * auth button sends the inputs to AccountFcmViewModel.requestFcm. The view model is expected to
 * call back onRealNameResult, which records success in the session, preferences and EventBus
 * before dismissing.
 */
package com.eltator.ui;

import android.app.FragmentManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.eventbus.event.AntiOauthEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.FcmBean;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;

/**
 * The generic parameter ties the base controller's viewModel field to AccountFcmViewModel, which
 * provide() constructs with this dialog so it can call back onRealNameResult.
 */
public class AuthenticationDialog extends AbsDialogFragmentViewController<AccountFcmViewModel> implements View.OnClickListener {
    private View infoLayout;
    private EditText nameInput;
    private EditText idInput;
    private Button authButton;
    private Button helpButton;
    private TextView contentView;
    private View refuseLayout;
    private Button exitButton;
    private ImageView closeButton, backButton;

    /**
     * These values are filled from the cached init config in bindViews and stay null when that
     * config is absent. gzh_url being empty disables the in-dialog customer panel.
     */
    private String customerUrl, gzh_url, gzh, follow_tips;
    private View customerLayout;
    private TextView customerText;
    private ImageView customerBack;
    private ImageView customerQr;
    private Button copyWxButton;

    /**
     * The empty Bundle matters: bindViews calls getArguments().getBoolean without a null check, so
     * every factory must set arguments. Here canClose defaults to false.
     */
    public static AuthenticationDialog newInstance() {
        Bundle args = new Bundle();
        AuthenticationDialog dialog = new AuthenticationDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * A non-empty msg makes initView show the refuse panel with this text instead of the input
     * form.
     */
    public static AuthenticationDialog newInstanceWithMessage(String msg) {
        Bundle args = new Bundle();
        args.putString("msg", msg);
        AuthenticationDialog dialog = new AuthenticationDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public static AuthenticationDialog newInstanceWithMessageAndClose(String msg, boolean canClose) {
        Bundle args = new Bundle();
        args.putString("msg", msg);
        args.putBoolean("canClose", canClose);
        AuthenticationDialog dialog = new AuthenticationDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Returns a layout resource name rather than an id, and the base controller resolves it. The
     * xgame variant must also contain the customer QR views that bindViews looks up in that mode.
     */
    @Override
    public String getLayoutId() {
        if (TwConnectSDK.getInstance().isUseXGameSDK()) {
            return "eltator_dialog_authentication_xgame";

        } else {
            return "eltator_dialog_authentication";
        }
    }

    @Override
    public AccountFcmViewModel provide() {
        return new AccountFcmViewModel(this);
    }

    /**
     * Order matters: both bind methods must run before contentView is written and before
     * updateLayoutVisibility touches refuseLayout and infoLayout. setCancelable(false) means back
     * and outside taps cannot close the dialog, so only the buttons in onClick dismiss it.
     */
    @Override
    public void initView(View view) {
        bindViews(view);
        bindRefuseViews(view);
        setCancelable(false);
        Bundle arguments = getArguments();
        String msg = "";
        if (arguments != null && arguments.containsKey("msg")) {
            msg = arguments.getString("msg");
            if (!TextUtils.isEmpty(msg)) {
                contentView.setText(msg);
            }
        }
        // An absent, null or empty msg leaves msg empty, which selects the input form. Any
        // non-empty message selects the refuse panel.
        updateLayoutVisibility(TextUtils.isEmpty(msg));
    }

    @Override
    public void onClick(View v) {
        if (v == authButton) {
            // Both fields must be non-empty before anything is sent. Otherwise only a toast is
            // shown and the view model is not called.
            if (TextUtils.isEmpty(nameInput.getText()) || TextUtils.isEmpty(idInput.getText())) {
                ToastUtils.toastShow(v.getContext(), "实名信息为空~");
            } else {
                LogReportUtils.getDefault().onIntervalReport("360");
                viewModel.requestFcm(nameInput.getText().toString(), idInput.getText().toString());
            }
        } else if (v == helpButton) {
            // In xgame mode with a QR URL, the help content is shown in place by swapping panels.
            // Otherwise a web activity is opened with customerUrl, which may be null if no config
            // was cached.
            if (TwConnectSDK.getInstance().isUseXGameSDK() && !TextUtils.isEmpty(gzh_url)) {
                infoLayout.setVisibility(View.INVISIBLE);
                customerLayout.setVisibility(View.VISIBLE);
            } else {
                Intent i = new Intent(getActivity(), TwCommonWebActivity.class);
                i.putExtra("url", customerUrl);
                startActivity(i);
            }
        } else if (v == exitButton) {
            // Exit reports a logout to the plugin listener, whereas the back arrow below asks the
            // SDK itself to log out. The close icon only dismisses.
            SDKPlugin.getInstance().getPluginResultListener().onLogout();
            dismiss();
        } else if (v == closeButton) {
            dismiss();
        } else if (v == backButton) {
            TwConnectSDK.getInstance().sdkLogout(getActivity());
            dismiss();
        } else if (v == customerBack) {
            customerLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
        } else if (v == copyWxButton) {
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the gzh value from the cached config, not the QR URL, as plain text under the
            // label eltator_gzh.
            ClipData mClipData = ClipData.newPlainText("eltator_gzh", gzh);
            cmb.setPrimaryClip(mClipData);
            ToastUtils.toastShow(getActivity(), "已复制公众号到粘贴板中");
        }
    }

    /**
     * Fixes the dialog width to the tw_dp_330 dimension resource while letting the height wrap
     * content. This is done in onStart because the dialog window exists by then.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        if (getDialog() != null && getDialog().getWindow() != null) {

            int id = TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_330");
            int width = (int) (getActivity().getResources().getDimension(id));
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
    }

    /**
     * Checks the cached init config before showing. A skip value of 1 returns without showing. Any
     * exception while reading, for example a null data or authConfig object, is printed and the
     * dialog is shown anyway.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Skip showing when the cached init config says authentication can be skipped
        try {
            InitBean initBean = (InitBean) JsonUtils.fromJson((String) SPUtils.get(TwConnectSDK.getInstance().getActivity(), "INITLOGINDATA", ""), InitBean.class);
            if (initBean != null && initBean.getData().getAuthConfig().getSkip() == 1) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.show(manager, tag);
    }

    /**
     * These three views come from the refuse panel. contentView is the refuse message, so initView
     * writes msg there.
     */
    private void bindRefuseViews(View view) {
        refuseLayout = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_include_authentication_refuse"));
        exitButton = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_dialog_authentication_refuse_btn_exit"));
        exitButton.setOnClickListener(this);
        contentView = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_dialog_authentication_refuse_tv_content"));
    }

    private void bindViews(View view) {
        closeButton = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_close"));
        backButton = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Only a true canClose swaps the icons, showing close and hiding back. Otherwise the
        // layout's own visibility for them is kept.
        boolean canClose = getArguments().getBoolean("canClose");
        if (canClose) {
            closeButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.INVISIBLE);
        }

        infoLayout = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_include_authentication_info"));
        nameInput = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_authentication_info_ev_name"));
        idInput = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_authentication_info_ev_verification_number"));
        authButton = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_authentication_info_confirm"));
        helpButton = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_authentication_info_for_help"));
        authButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        // Reads the same INITLOGINDATA preference as show(). An empty string or a null or dataless
        // parse leaves the customer fields null.
        String json = (String) SPUtils.get(getActivity(), "INITLOGINDATA", "");
        if (!TextUtils.isEmpty(json)) {
            InitBean initBean = (InitBean) JsonUtils.fromJson(json, InitBean.class);
            if (initBean != null && initBean.getData() != null) {
                customerUrl = initBean.getData().getCustomer().getOnkf();
                gzh_url = initBean.getData().getCustomer().getGzh_url();
                gzh = initBean.getData().getCustomer().getGzh();
                follow_tips = initBean.getData().getCustomer().getFollow_tips();
            }
        }
        // The customer panel views exist only in the xgame layout, so they are bound only in that
        // mode. In the other mode customerBack and copyWxButton stay null and never match in
        // onClick.
        if (TwConnectSDK.getInstance().isUseXGameSDK()) {

            customerLayout = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_qr_customer"));
            customerText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_customer_text"));
            customerBack = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_back_customer"));
            customerQr = (ImageView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_qr_customer"));
            copyWxButton = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_btn_copy_wx"));
            customerBack.setOnClickListener(this);
            copyWxButton.setOnClickListener(this);
            // The QR image and follow tips are loaded only when gzh_url is set. Glide caches the
            // original source on disk.
            if (!TextUtils.isEmpty(gzh_url)) {
                Glide.with(getActivity()).load(gzh_url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(customerQr);
                customerText.setText(follow_tips);
            }
        }
    }

    /**
     * Exactly one of the two panels is visible, and the hidden one uses GONE so it takes no space.
     */
    private void updateLayoutVisibility(boolean showInfo) {
        refuseLayout.setVisibility(!showInfo ? View.VISIBLE : View.GONE);
        infoLayout.setVisibility(showInfo ? View.VISIBLE : View.GONE);
    }

    /**
     * A non-empty msg is treated as failure: it is toasted and the dialog stays open for another
     * attempt. An empty msg is treated as success.
     */
    public void onRealNameResult(FcmBean fcmBean, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.toastShow(getActivity(), msg);
            return;
        }
        // Success side effects run only when a session exists and the activity is still alive. In
        // either case the dialog is dismissed below.
        if (TwBaseInfo.gSessionObj != null && getActivity() != null && !getActivity().isFinishing()) {
            if (fcmBean.getData() != null) {
            SDKPlugin.getInstance().getPluginResultListener().onRealNameSuccess(1,fcmBean.getData().getAge());
            }
            // Marks the session's fcm as "1", notifies EventBus subscribers with
            // AntiOauthEvent(true), and persists 1 under the key uid + "_FCM". For example, uid 42
            // gives the key 42_FCM.
            TwBaseInfo.gSessionObj.setFcm("1");
            EventBus.getDefault().post(new AntiOauthEvent(true));
            ToastUtils.toastShow(getActivity(), "认证成功");
           SPUtils.put(getActivity(), TwBaseInfo.gSessionObj.getUid()+"_FCM", 1);
            LogReportUtils.getDefault().onReport("SDK_HEARD", null);

        }
        dismiss();
    }
}
