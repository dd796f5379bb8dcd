/*
 * Shows a contact dialog with up to five routes: a phone dialer, a chat deep link, a group deep
 * link, copying an account name to the clipboard, and an online web page. The contact data arrives
 * in one of two ways. Either showDia passes it as a serialized argument, or initView fetches it
 * with a getGameCss POST while a frame animation plays. Both paths end in initGetGameCss, which
 * shows each button only when its field is non-empty and not "0". It then loads the live-chat URL
 * into a web view held by TwConnectSDK. Click handlers read the stored bean at click time and
 * report numbered events through LogReportUtils.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.GetGameCssBean;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.logreport.LogReportUtils;
import com.eltator.mobile.eventbus.LiveChatEvent;

import java.util.List;

/**
 * 联系客服页面
 */
public class TwContactCustomerServicesDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView eltator_iv_close_dia;
    private TextView eltator_tv_call_phone;
    private TextView eltator_tv_add_qq;
    private TextView eltator_tv_add_qq_group;
    private TextView eltator_tv_add_wx_gzh;
    private View eltator_tvcontact_online;
    private LinearLayout eltator_ll_contact_customer;
    private ImageView eltator_iv_contact_customer;
    private TextView eltator_tv_contact_customer;
    private TextView eltator_tv_top_title;
    /**
     * Loading animation shown in the status row until the request succeeds or fails.
     */
    private AnimationDrawable mFrameAnim;
    /**
     * Contact data, null until supplied by argument or request; handlers either check it for null
     * or catch the exception its absence causes.
     */
    private GetGameCssBean getGameCssBean;

    /**
     * Passing the bean lets initView skip the network request; a null bean is read back as null
     * and leads to a fetch instead.
     */
    public static void showDia(Activity activity, GetGameCssBean getGameCssBean) {
        Bundle getGameCssBeanBundle = new Bundle();
        getGameCssBeanBundle.putSerializable("GETGAMECSSBEAN", getGameCssBean);
        TwContactCustomerServicesDialog contactCustomerServicesDialog = new TwContactCustomerServicesDialog();
        contactCustomerServicesDialog.setArguments(getGameCssBeanBundle);
        contactCustomerServicesDialog.show(activity.getFragmentManager(), "twContactCustomerServicesDialog");
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_contact_customer";
    }

    @Override
    public void initView(View view) {
        eltator_iv_close_dia = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);
        eltator_tv_call_phone = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_call_phone"));
        eltator_tv_call_phone.setOnClickListener(this);
        eltator_tv_add_qq = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_add_qq"));
        eltator_tv_add_qq.setOnClickListener(this);
        eltator_tvcontact_online = view.findViewById(TwUtils.addRInfo("id", "eltator_tvcontact_online"));
        eltator_tvcontact_online.setOnClickListener(this);
        eltator_tv_add_qq_group = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_add_qq_group"));
        eltator_tv_add_qq_group.setOnClickListener(this);
        eltator_ll_contact_customer = view.findViewById(TwUtils.addRInfo("id", "eltator_ll_contact_customer"));
        // The status row starts visible; initGetGameCss hides it once data is applied, and onError
        // keeps it up to show the error text.
        eltator_ll_contact_customer.setVisibility(View.VISIBLE);
        eltator_iv_contact_customer = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_contact_customer"));
        eltator_tv_contact_customer = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_contact_customer"));
        eltator_tv_top_title = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
        eltator_tv_add_wx_gzh = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_add_wx_gzh"));
        eltator_tv_add_wx_gzh.setOnClickListener(this);
        // Same channel rule as the title bar elsewhere; the SDK_INT 16 check is there because
        // View.setBackground exists only from API level 16.
        if (!(TwBaseInfo.gChannelId.equals("1") || TwBaseInfo.gChannelId.equals("68") || ChannelControlManager.isEltator())) {
            if (Build.VERSION.SDK_INT >= 16) {
                eltator_tv_top_title.setBackground(null);
            }
            eltator_tv_top_title.setBackgroundColor(0xff3389ec);
        }


        // The cast means the named drawable must be an animation-list; it is set on the image
        // before any start so the first frame shows.
        mFrameAnim = (AnimationDrawable) getResources().getDrawable(
                TwUtils.addRInfo("drawable", "eltator_pay_wait_anim"));
        eltator_iv_contact_customer.setImageDrawable(mFrameAnim);

        getGameCssBean = (GetGameCssBean) getArguments().get("GETGAMECSSBEAN");
        // When data came in the arguments the animation is never started.
        if (getGameCssBean != null) {
            initGetGameCss();
        } else {
            mFrameAnim.start();
            initData();
        }

        // Bound after the request is launched, which is why the response callback null-checks it.
        tvNewMesg = view.findViewById(TwUtils.addRInfo("id", "tvNewMesg"));

        // Passes code 540 to the base class's inflate-finished report.
        addViewInflateFinishReport(view, new String[]{"540"});
    }

    /**
     * Appends pyq to a fixed deep-link prefix and starts it; if no installed activity handles the
     * link, startActivity throws and the catch shows the toast.
     */
    private void initQqGroup() {
        if (getGameCssBean == null || getGameCssBean.getData() == null || getActivity() == null) {
            ToastUtils.toastShow(getActivity(), "数据异常");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + getGameCssBean.getData().getPyq()));
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.toastShow(getActivity(), "未安装手Q或安装的版本不支持");
        }
    }

    /**
     * Copies gzh to the clipboard, then opens a TwCommomDialog whose left button launches the
     * launcher activity of the external app. If the bean or its data is null, the exception is
     * thrown inside the try and ends in the toast.
     */
    private void initWXGzh() {
        try {
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("gzh", getGameCssBean.getData().getGzh());
            cmb.setPrimaryClip(clip);
            TwCommomDialog.getDefault().setContent("微信公众号已复制到剪切板，请打开微信添加好友，点击“公众号”粘贴搜索").setDiaCancelable(false).setLiftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The launch is skipped if the package is not installed, and the prompt then
                    // stays open.
                    if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
                        ToastUtils.toastShow(getActivity(), "您的手机没有安装微信");
                        return;
                    }
                    Intent intent = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                    // Closes the prompt only after the launch was started.
                    TwCommomDialog.getDefault().dismissAllowingStateLoss();
                }
            }).show(getActivity().getFragmentManager(), "gzh");
        } catch (Exception e) {
            ToastUtils.toastShow(mContext, "未安装微信或安装的版本不支持");
        }

    }

    /**
     * Reports 570 on every press. When kfq is empty or "0", it falls back to the online page.
     * Otherwise it starts a chat link built from kfq. Any exception, including no handler for the
     * link, also ends in contactOnline.
     */
    private void addQQ() {

        LogReportUtils.getDefault().onIntervalReport("570");
        try {
            if (getActivity() != null && getGameCssBean != null && getGameCssBean.getData() != null) {
                if (TextUtils.isEmpty(getGameCssBean.getData().getKfq()) || "0".equals(getGameCssBean.getData().getKfq())) {
                    contactOnline();
                } else {
                    String url = "mqqwpa://im/chat?chat_type=crm&uin=" + getGameCssBean.getData().getKfq() + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    // Reached only if startActivity did not throw; event 580 is reported only when
                    // at least one activity matches the same intent.
                    List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
                    if (list != null && list.size() > 0) {
                        LogReportUtils.getDefault().onIntervalReport("580");
                    }
                }
            } else {
                ToastUtils.toastShow(getActivity(), "数据异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
            contactOnline();
        }
    }

    /**
     * 在线客服
     */
    private void contactOnline() {
        // Event 610 is reported even when the data check below then fails.
        LogReportUtils.getDefault().onIntervalReport("610");
        if (getGameCssBean == null || getGameCssBean.getData() == null || TextUtils.isEmpty(getGameCssBean.getData().getOnkf())) {
            ToastUtils.toastShow(getActivity(), "数据异常");
            return;
        }

        // Starts TwCommonWebActivity through mContext, with onkf as "url" and the code "620" as
        // "action".
        mContext.startActivity(new Intent(mContext, TwCommonWebActivity.class).putExtra("url", getGameCssBean.getData().getOnkf()).putExtra("action", "620"));
    }

    @Override
    public void onClick(View v) {
        // Reports 550, then opens the dialer pre-filled with kft; ACTION_DIAL only fills in the
        // number, so no call permission is needed. A missing dialer throws into the catch, which
        // logs and shows a toast.
        if (v == eltator_tv_call_phone) {
            LogReportUtils.getDefault().onIntervalReport("550");
            try {
                if (getActivity() != null && getGameCssBean != null && getGameCssBean.getData() != null && (!TextUtils.isEmpty(getGameCssBean.getData().getKft()))) {
                    Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getGameCssBean.getData().getKft()));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(i, PackageManager.MATCH_ALL);
                    if (list != null && list.size() > 0) {
                        // Like 580, event 560 needs both a successful start and at least one
                        // matching activity.
                        LogReportUtils.getDefault().onIntervalReport("560");
                    }
                } else {
                    ToastUtils.toastShow(getActivity(), "数据异常");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("eltator", "Intent.ACTION_DIAL:  " + e.getMessage().toString());
                ToastUtils.toastShow(getActivity(), "该设备暂不支持电话功能");
            }
        } else if (v == eltator_tv_add_qq) {
            // The chat button and the online button both go through addQQ, so the online page
            // opens only when kfq is empty or "0" or the chat link fails.
            addQQ();
        } else if (v == eltator_tvcontact_online) {
            addQQ();
        } else if (v == eltator_tv_add_qq_group) {
            // Event 590 is reported before initQqGroup checks the data.
            LogReportUtils.getDefault().onIntervalReport("590");
            initQqGroup();
        } else if (v == eltator_tv_add_wx_gzh) {
            initWXGzh();
        } else if (v == eltator_iv_close_dia) {
            dismiss();
        }
    }

    /**
     * POSTs getGameCss with the current user's token as phpsessid and the session uid. The result
     * arrives later through the callback, so the views it touches must already be bound. initView
     * makes sure of this by calling the request after binding them.
     */
    private void initData() {
        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("getGameCss")//联系客服
                .addParams("phpsessid", TWSDK.getInstance().getUser().getToken())
                .addParams("uid", TwBaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<GetGameCssBean>(GetGameCssBean.class) {
                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        // On failure the error message is shown both as a toast and in the
                        // still-visible status row, with the animation stopped.
                        ToastUtils.toastShow(getActivity(), errorMsg);
                        mFrameAnim.stop();
                        eltator_tv_contact_customer.setText(errorMsg);
                        eltator_ll_contact_customer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected void onNext(GetGameCssBean gameCssBean) {
                        mFrameAnim.stop();
                        // The field is set before initGetGameCss because that method reads the
                        // field, not the callback argument.
                        getGameCssBean = gameCssBean;
                        initGetGameCss();
                        getGameCssBean = gameCssBean;
                        if (tvNewMesg != null) {
                            // An onkf_unread of 1 shows the new-message dot; any other value hides
                            // it.
                            if (gameCssBean.getData().getOnkf_unread() == 1) {
                                tvNewMesg.setVisibility(View.VISIBLE);
                            } else {
                                tvNewMesg.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Hides the status row, then hides each button whose field is empty or "0". For example,
     * pyq="0", gzh="abc" and kft="" leave the group and phone buttons hidden and the account
     * button shown. A null bean or data throws at the first check and is logged, which leaves the
     * earlier visibility in place.
     */
    private void initGetGameCss() {
        try {
            eltator_ll_contact_customer.setVisibility(View.GONE);
            if (TextUtils.isEmpty(getGameCssBean.getData().getPyq()) || getGameCssBean.getData().getPyq().equals("0")) {
                eltator_tv_add_qq_group.setVisibility(View.GONE);
            } else {
                eltator_tv_add_qq_group.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(getGameCssBean.getData().getGzh()) || getGameCssBean.getData().getGzh().equals("0")) {
                eltator_tv_add_wx_gzh.setVisibility(View.GONE);
            } else {
                eltator_tv_add_wx_gzh.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(getGameCssBean.getData().getKft()) || getGameCssBean.getData().getKft().equals("0")) {
                eltator_tv_call_phone.setVisibility(View.GONE);
            } else {
                eltator_tv_call_phone.setVisibility(View.VISIBLE);
            }

            // The online button is hidden only when both onkf and kfq are empty or "0"; either one
            // alone keeps it, since addQQ uses kfq and falls back to onkf.
            if (
                    (
                            (TextUtils.isEmpty(getGameCssBean.getData().getOnkf()) || getGameCssBean.getData().getOnkf().equals("0")
                            ) && (TextUtils.isEmpty(getGameCssBean.getData().getKfq()) || getGameCssBean.getData().getKfq().equals("0"))
                    )
            ) {
                eltator_tvcontact_online.setVisibility(View.GONE);//全为空时
            } else {
                eltator_tvcontact_online.setVisibility(View.VISIBLE);
            }
            // Runs last, so a failure here leaves the button visibility already applied.
            initWeb();
        } catch (Exception e) {
            Log.e("eltator", "" + e.getMessage());
        }
    }


    //客服新消息提示点
    private TextView tvNewMesg;

    /**
     * Hides the dot whenever a LiveChatEvent is delivered, whatever the event holds.
     */
    public void onEventMainThread(LiveChatEvent event) {
        tvNewMesg.setVisibility(View.GONE);
    }

    /**
     * Loads livechat_url into the liveChatView held by the TwConnectSDK singleton rather than into
     * a view of this dialog.
     */
    private void initWeb() {
        TwConnectSDK.getInstance().liveChatView.loadUrl(getGameCssBean.getData().getLivechat_url());
    }
}
