/*
 * Shows a modal dialog that collects a real name and ID card number and posts them to the server's
 * setFcm action. On success it sets the session's fcm flag to "1", notifies the plugin listener,
 * the optional AuthenticationListener and the event bus, then dismisses. show3 builds or reuses
 * the fragment under a single tag on the UI thread. initView binds the views and starts
 * loadGameCss, whose result in gameCss is later read by the customer-service path (openService,
 * falling back to openServiceWeb). The static showing flag is set when show3 proceeds and cleared
 * in onDismiss.
 */
package com.eltator.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.eventbus.event.AntiOauthEvent;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.AuthenticationBean;
import com.eltator.gamesdk.net.model.GetGameCssBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CustomEditText;
import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 认证弹框
 */
public class AuthenticationDialog2 extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Shared by all instances: set true by show3 before it posts to the UI thread, and reset by
     * onDismiss.
     */
    private static boolean showing;

    private ImageView closeButton;//关闭按钮
    private TextView serviceView;//客服
    private CustomEditText nameInput;//姓名输入框
    private CustomEditText idCardInput;//身份证输入框
    private Button submitButton;//提交按钮
    private TextView titleView;
    /**
     * Filled by loadGameCss and null until that request answers, so both service paths check it
     * before use.
     */
    private GetGameCssBean gameCss;
    /**
     * Read only in initView, so setCloseEnabled must be called before the dialog's view is
     * created; false hides the close button.
     */
    private boolean closeEnabled = true;

    private AuthenticationListener listener;
    private String reportTag;//页面进入的时候上报的标记

    /**
     * Does nothing when the activity is null or finishing, or when AntiOauthDialog.isShowing is
     * true. An existing fragment under the tag is shown again only if it is not currently added,
     * so a second call while it is visible adds no duplicate. Exceptions from the fragment manager
     * are printed and swallowed.
     */
    public static void show3(final Activity context, final boolean closeEnabled) {
        if (context != null && !context.isFinishing() && !AntiOauthDialog.isShowing) {
            showing = true;
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        FragmentManager fm = context.getFragmentManager();
                        if (null != fm.findFragmentByTag("twAuthenticationDialog")) {
                            DialogFragment authenticationDialog = (DialogFragment) fm.findFragmentByTag("twAuthenticationDialog");
                            if (!authenticationDialog.isAdded()) {
                                AuthenticationDialog2 dialog = (AuthenticationDialog2) authenticationDialog;
                                dialog.setReportTag("350");
                                dialog.setCloseEnabled(closeEnabled);
                                dialog.show(fm, "twAuthenticationDialog");
                            }
                        } else {
                            AuthenticationDialog2 dialog = new AuthenticationDialog2();
                            dialog.setReportTag("350");
                            dialog.setCloseEnabled(closeEnabled);
                            dialog.show(fm, "twAuthenticationDialog");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Sends the session id and uid. The customer-service link is hidden when the response has no
     * onkf value or the request fails. A successful bean is stored even without onkf, so
     * openService can still read kfq from it.
     */
    private void loadGameCss() {

        TwHttpUtils.getInstance().postBASE_URL().addDo("getGameCss").addParams("phpsessid", TwBaseInfo.gSessionObj.getSessionid()).addParams("uid", TwBaseInfo.gSessionObj.getUid()).build().execute(new Callback<GetGameCssBean>(GetGameCssBean.class) {
            @Override
            public void onNext(GetGameCssBean bean) {
                gameCss = bean;
                if (bean.getData() == null || TextUtils.isEmpty(bean.getData().getOnkf())) {
                    serviceView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.toastShow(getActivity(), msg);
                serviceView.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_authentication";
    }

    @Override
    public void onClick(View view) {
        if (view == serviceView) {
            openService();
        } else if (view == closeButton) {
            if (null != listener) {
                listener.onClose();
            }
            dismiss();
        } else if (view == submitButton) {
            // Each empty field is rejected locally, with its hint as the toast text, so no request
            // goes out until both have text. Trimming happens only when the request is built, so a
            // field of spaces passes this check.
            if (TextUtils.isEmpty(nameInput.getText())) {
                Toast.makeText(getActivity(), nameInput.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(idCardInput.getText())) {
                Toast.makeText(getActivity(), idCardInput.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            LogReportUtils.getDefault().onIntervalReport("360");

            TwHttpUtils.getInstance().postBASE_URL().addDo("setFcm").addParams("uname", TwBaseInfo.gSessionObj.getUname()).isShowprogressDia(true, mContext).addParams("phpsessid", TwBaseInfo.gSessionObj.getSessionid()).addParams("idcard", idCardInput.getText().toString().trim()).addParams("truename", nameInput.getText().toString().trim()).build().execute(new Callback<AuthenticationBean>(AuthenticationBean.class) {
                @Override
                public void onNext(AuthenticationBean bean) {
                    // The success side effects run only while a session exists and the host
                    // activity is alive; the dismiss below runs in every case.
                    if (TwBaseInfo.gSessionObj != null && getActivity() != null && !getActivity().isFinishing()) {
                        // Forces the bean's code to 1, whatever the server returned, before the
                        // success is reported.
                        bean.setCode(1);
                        SDKPlugin.getInstance().getPluginResultListener().onRealNameSuccess(1, bean.getAge());
                        TwBaseInfo.gSessionObj.setFcm("1");
                        if (null != listener) {
                            listener.onSuccess();
                        }
                        EventBus.getDefault().post(new AntiOauthEvent(true));
                        ToastUtils.toastShow(getActivity(), "认证成功");
                        // Stores 1 under uid + "_FCM" (uid 42 gives "42_FCM"), so the verified
                        // state is kept per user in preferences.
                        SPUtils.put(getActivity(), TwBaseInfo.gSessionObj.getUid() + "_FCM", 1);
                        //添加认证成功提示信息
                        try {
                            // A tips dialog appears only when playero equals "dialog". Any
                            // exception it throws is printed, so the report below still runs.
                            if ("dialog".equals(bean.getPlayero())) {
                                LoginController.getInstance().showTipsDialog(getActivity(), bean.getData_tips());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //认证成功后上报sdk_heard
                        LogReportUtils.getDefault().onReport("SDK_HEARD", null);
                    }

                    dismiss();
                }

                @Override
                public void onError(int code, String msg) {
                    ToastUtils.toastShow(getActivity(), msg);
                    if (null != listener) {
                        listener.onFailed();
                    }
                }
            });
        }
    }

    /**
     * Clears the static flag however the dialog was closed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        showing = false;
    }

    /**
     * Opens the onkf URL in the SDK web activity with an action extra; without usable style data
     * it only shows a data-error toast.
     */
    private void openServiceWeb() {
        LogReportUtils.getDefault().onIntervalReport("610");
        if (null != gameCss && null != gameCss.getData() && !TextUtils.isEmpty(gameCss.getData().getOnkf())) {
            mContext.startActivity(new Intent(mContext, TwCommonWebActivity.class).putExtra("url", gameCss.getData().getOnkf()).putExtra("action", "620"));
        } else {
            ToastUtils.toastShow(getActivity(), "数据异常");
        }
    }

    @Override
    public void initView(View contentView) {
        // View ids are looked up by resource name through TwUtils.addRInfo, so the layout must
        // define these names.
        closeButton = (ImageView) contentView.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        closeButton.setOnClickListener(this);
        if (!closeEnabled) {
            closeButton.setVisibility(View.GONE);
        }
        serviceView = (TextView) contentView.findViewById(TwUtils.addRInfo("id", "eltator_tv_customer_service"));
        serviceView.setOnClickListener(this);
        nameInput = (CustomEditText) contentView.findViewById(TwUtils.addRInfo("id", "eltator_et_authentication"));
        idCardInput = (CustomEditText) contentView.findViewById(TwUtils.addRInfo("id", "eltator_et_input_id"));
        submitButton = (Button) contentView.findViewById(TwUtils.addRInfo("id", "eltator_btn_submit"));
        submitButton.setOnClickListener(this);

        titleView = (TextView) contentView.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
        // Applies only outside channels "1" and "68" when ChannelControlManager.isEltator() is
        // false. The version branch clears the title background, then both views get the solid
        // color 0xFF3389EC.
        if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68") && ChannelControlManager.isEltator() == false) {
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                titleView.setBackground(null);
            } else {
                titleView.setBackgroundColor(Color.TRANSPARENT);
            }
            titleView.setBackgroundColor(0xFF3389EC);
            submitButton.setBackgroundColor(0xFF3389EC);
        }

        //ui加载完成
        addViewInflateFinishReport(contentView, new String[]{reportTag});

        // Back presses and outside taps do not dismiss it, so closing depends on the close button
        // (when shown), a successful submit or code that calls dismiss.
        setCancelable(false);
        // Started only after the views are bound, because both callbacks touch serviceView.
        loadGameCss();
    }

    public void setListener(AuthenticationListener listener) {
        this.listener = listener;
    }

    /**
     * Must be set before initView, which passes it to the inflate-finish report.
     */
    public void setReportTag(String reportTag) {
        this.reportTag = reportTag;
    }

    /**
     * An empty or "0" kfq sends the user to the web page. Any other value is built into a chat URL
     * and opened with ACTION_VIEW. If that throws, for example ActivityNotFoundException when no
     * app handles the scheme, the catch falls back to the web page.
     */
    private void openService() {
        LogReportUtils.getDefault().onIntervalReport("570");
        try {
            if (null != getActivity() && null != gameCss && null != gameCss.getData()) {
                if (TextUtils.isEmpty(gameCss.getData().getKfq()) || "0".equals(gameCss.getData().getKfq())) {
                    openServiceWeb();
                } else {
                    String url = "mqqwpa://im/chat?chat_type=crm&uin=" + gameCss.getData().getKfq() + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    // Runs after startActivity has already returned, so the follow-up interval
                    // report is sent only when at least one activity matches the intent.
                    List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
                    if (null != list && list.size() > 0) {
                        LogReportUtils.getDefault().onIntervalReport("580");
                    }
                }
            } else {
                ToastUtils.toastShow(getActivity(), "数据异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
            openServiceWeb();
        }
    }

    public void setCloseEnabled(boolean closeEnabled) {
        this.closeEnabled = closeEnabled;
    }

    /**
     * Host callbacks: onSuccess after a verified submit, onFailed on a request error, and onClose
     * when the close button is tapped.
     */
    public interface AuthenticationListener {
        void onSuccess();

        void onFailed();

        void onClose();
    }

}
