/*
 * Shows a real-name verification form as a non-cancelable dialog fragment. It collects a name and
 * an ID number and posts them, with the session token, to the setFcm action. The static show
 * method reuses a fragment under the tag twAuthenticationDialog or creates one. setCloseable and
 * setReportAction must be called before the view is built, because initView reads them. On success
 * it updates the shared TwConnectSDK authentication bean, marks the session fcm as 1, stores a
 * per-user flag and posts an AntiOauthEvent, while a separate getGameCss request supplies the
 * customer-service data behind the service link.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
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

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.callback.RealNameRegisterCallBack;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.AuthenticationBean;
import com.eltator.gamesdk.net.model.GetGameCssBean;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CustomEditText;
import com.eltator.logreport.LogReportUtils;
import com.eltator.mobile.eventbus.AntiOauthEvent;
import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 防沉迷系统弹框
 */
public class TwAuthenticationDialog extends BaseDialogFragment implements View.OnClickListener{


    /**
     * Optional listener told of cancel, failure and success; it may be null, so every use is
     * guarded.
     */
    private RealNameRegisterCallBack realNameRegisterCallBack;
    /**
     * Read once in initView; false hides the close icon, so only a delivered submit response
     * dismisses the dialog.
     */
    private boolean mCloseable=true;/*是否可关闭*/
    /**
     * Static flag shared by all instances: set before a show is scheduled and cleared in
     * onDismiss.
     */
    private static boolean isShowing;

    /**
     * Returns without showing when the activity is null or finishing, or when
     * TwAntiOauthNoticeDialog.isShowing is set.
     */
    public static void show(final Activity activity, final boolean closeable) {
        if(activity==null||activity.isFinishing()||TwAntiOauthNoticeDialog.isShowing){
            return;
        }
        isShowing=true;
        // The fragment transaction runs on the UI thread, so this method can be called from any
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentManager fm = activity.getFragmentManager();
                    if (fm.findFragmentByTag("twAuthenticationDialog") != null) {
                        DialogFragment fragment = (DialogFragment) fm.findFragmentByTag("twAuthenticationDialog");

                        // A fragment found under the tag but not added is shown again with fresh
                        // settings; if it is already added nothing happens, so repeated calls
                        // never stack a second copy.
                        if (!fragment.isAdded()) {
                            TwAuthenticationDialog authenticationDialog = (TwAuthenticationDialog)fragment;
                            authenticationDialog.setReportAction("350");
                            authenticationDialog.setCloseable(closeable);
                            authenticationDialog.show(fm, "twAuthenticationDialog");
                        }

                    } else {
                        TwAuthenticationDialog authenticationDialog = new TwAuthenticationDialog();
                        authenticationDialog.setReportAction("350");
                        authenticationDialog.setCloseable(closeable);
                        authenticationDialog.show(fm, "twAuthenticationDialog");

                    }
                } catch (Exception e) {
                    // Any exception here is printed and swallowed.
                    e.printStackTrace();
                }
            }
        });

    }

    private ImageView eltator_iv_close_dia;
    private Button eltator_btn_submit;/*提交按钮*/
    private TextView eltator_tv_top_title;/*顶部标题*/
    private TextView eltator_tv_customer_service;/*客服QQ*/
    /**
     * Holds the getGameCss response; until that request succeeds it is null, and both service
     * actions then show a data error toast.
     */
    private GetGameCssBean mGetGameCssBean;
    /**
     * Report code handed to addViewInflateFinishReport; it must be set before the view inflates.
     */
    private String mAction;

    @Override
    public String getLayoutId() {
        // The layout is resolved by name, and view ids are resolved the same way through
        // TwUtils.addRInfo.
        return "eltator_dialog_authentication";
    }

    @Override
    public void initView(View view) {
        eltator_iv_close_dia = (ImageView) view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);
        if(!mCloseable){
            eltator_iv_close_dia.setVisibility(View.GONE);
        }
        eltator_tv_customer_service = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_customer_service"));
        eltator_tv_customer_service.setOnClickListener(this);
        eltator_et_authentication = (CustomEditText) view.findViewById(TwUtils.addRInfo("id", "eltator_et_authentication"));
        eltator_et_input_id = (CustomEditText) view.findViewById(TwUtils.addRInfo("id", "eltator_et_input_id"));
        eltator_btn_submit = (Button) view.findViewById(TwUtils.addRInfo("id", "eltator_btn_submit"));
        eltator_btn_submit.setOnClickListener(this);
        eltator_tv_top_title =  (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
        // For channels other than 1 and 68, when ChannelControlManager.isEltator() is false, the
        // title and submit button get a solid blue background.
        if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68") && !ChannelControlManager.isEltator()) {
            // setBackground exists only from API 16; older versions fall back to a transparent
            // color, and either way the next line sets the blue.
            if (Build.VERSION.SDK_INT >= 16) {
                eltator_tv_top_title.setBackground(null);
            } else {
                eltator_tv_top_title.setBackgroundColor(Color.TRANSPARENT);
            }
            eltator_tv_top_title.setBackgroundColor(0xFF3389EC);
            eltator_btn_submit
                    .setBackgroundColor(0xFF3389EC);
        }
        addViewInflateFinishReport(view, new String[]{mAction});
        // Back press and outside touch cannot close the dialog; only the close icon or a delivered
        // submit response does.
        setCancelable(false);
        // Started on every view build, so the service link's visibility is settled only after the
        // response arrives.
        loadGameCssData();
    }

    @Override
    public void onClick(View v) {
       if(v==eltator_tv_customer_service){
            // 打开QQ客服
           addQQ();
        }else if(v==eltator_iv_close_dia){
           // Closing through the icon counts as a cancel for the listener.
           if (realNameRegisterCallBack != null) {
               realNameRegisterCallBack.realNameRegisterCancel();
           }
           dismiss();
       }
       else if(v==eltator_btn_submit){
           // An empty field shows its own hint as the toast and stops the submit; the name is
           // checked first, so with both fields empty only the name hint appears.
           if(TextUtils.isEmpty(eltator_et_authentication.getText())){
               Toast.makeText(getActivity(),eltator_et_authentication.getHint(),Toast.LENGTH_SHORT).show();
               return;
           }
           if(TextUtils.isEmpty(eltator_et_input_id.getText())){
               Toast.makeText(getActivity(),eltator_et_input_id.getHint(),Toast.LENGTH_SHORT).show();
               return;
           }
           // Reports code 360, then sends the trimmed name and ID, the session user name and the
           // user token, with a progress dialog shown.
           LogReportUtils.getDefault().onIntervalReport("360");
           // 提交防沉迷
           TwHttpUtils.getInstance().postBASE_URL().addDo("setFcm").addParams("uname", TwBaseInfo.gSessionObj.getUname()).isShowprogressDia(true,mContext)
                   .addParams("phpsessid", TWSDK.getInstance().getUser().getToken()).addParams("idcard",eltator_et_input_id.getText().toString().trim()).addParams("truename",eltator_et_authentication.getText().toString().trim()).build().execute(new Callback<AuthenticationBean>(AuthenticationBean.class) {
               @Override
               protected void onError(int code, String message) {
                   // The dialog stays open on failure so the user can correct the input; the
                   // listener hears a failure.
                   ToastUtils.toastShow(getActivity(), message);
                   if(realNameRegisterCallBack!=null){
                       realNameRegisterCallBack.realNameRegisterFailed();
                   }
               }
               @Override
               protected void onNext(AuthenticationBean authenticationBean) {
                   // Side effects run only while the session exists and the host activity is
                   // alive; the dismiss below runs either way.
                   if (TwBaseInfo.gSessionObj != null && getActivity()!=null
                           && !getActivity().isFinishing()) {
                       // Code is forced to 1 on this bean and on the shared TwConnectSDK bean, so
                       // the JSON given to setAuthenticationSucc carries code 1 whatever the
                       // server returned.
                       authenticationBean.setCode(1);
                       TwConnectSDK.getInstance().getAuthenticationBean().setCode(1);
                       TwConnectSDK.getInstance().getAuthenticationBean().setAge(authenticationBean.getAge());
                       TwConnectSDK.getInstance().setAuthenticationSucc(1, JsonUtils.toJson(authenticationBean));
                       TwBaseInfo.gSessionObj.setFcm("1");
                       if (realNameRegisterCallBack!=null ){
                           realNameRegisterCallBack.realNameRegisterSuccessfully();
                       }
                       // 发广播
                       EventBus.getDefault().post(new AntiOauthEvent(true));
                       ToastUtils.toastShow(getActivity(), "认证成功");
                       // The key is the uid followed by _FCM, so each user keeps a separate flag.
                       SPUtils.put(getActivity(), TwBaseInfo.gSessionObj.getUid()+"_FCM", 1);
                       try {
                           // Only a playero of exactly "dialog" opens the data tips dialog; an
                           // exception there is swallowed so the report below still runs.
                           if("dialog".equals(authenticationBean.getPlayero())){
                               TwLoginControl.getInstance().showDataTipsDialog(getActivity(),authenticationBean.getData_tips());
                           }
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                       LogReportUtils.getDefault().onReport("SDK_HEARD", null);
                   }
                   // Runs for every response delivered to onNext, including when the activity is
                   // already gone.
                   dismiss();
               }
           });
       }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the static flag here pairs with setting it in show.
        isShowing=false;
    }

    private CustomEditText eltator_et_authentication;//姓名
    private CustomEditText eltator_et_input_id;//身份证


    /**
     * Must be called before the view is created; a later call does not change the close icon.
     */
    public void setCloseable(boolean mCloseable) {
        this.mCloseable = mCloseable;
    }
    public void setRealNameRegisterCallBack(RealNameRegisterCallBack realNameRegisterCallBack) {
        this.realNameRegisterCallBack = realNameRegisterCallBack;
    }

    /**
     * Must be set before the view is created, because initView passes it to the inflate report.
     */
    public void setReportAction(String action){
        this.mAction=action;
    }

    /**
     * Reports 570, then chooses a channel. An empty kfq, or a kfq of 0, opens online service.
     * Otherwise it starts an ACTION_VIEW intent for a chat URL built from kfq. If starting it
     * throws, for example when no app handles the URL, it falls back to online service.
     */
    private void addQQ() {
        LogReportUtils.getDefault().onIntervalReport("570");
        try {

            if(getActivity()==null||mGetGameCssBean==null||mGetGameCssBean.getData()==null){
                ToastUtils.toastShow(getActivity(),"数据异常");
                return;
            }
            if(TextUtils.isEmpty(mGetGameCssBean.getData().getKfq())||"0".equals(mGetGameCssBean.getData().getKfq())){
                //调用在线客服
                contactOnline();
                return;
            }
            String url = "mqqwpa://im/chat?chat_type=crm&uin=" +
                    mGetGameCssBean.getData().getKfq() + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            startActivity(intent);
            // The resolve query runs after startActivity, so it only decides whether 580 is
            // reported, not whether to launch.
            List<ResolveInfo> appInfos = getActivity().getPackageManager()
                    .queryIntentActivities(intent,
                            PackageManager.MATCH_ALL);
            if (appInfos != null && appInfos.size() > 0) {
                LogReportUtils.getDefault().onIntervalReport("580");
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
        // Reports 610, then opens TwCommonWebActivity with the onkf URL and action 620; a missing
        // bean or an empty onkf shows a data error toast instead.
        LogReportUtils.getDefault().onIntervalReport("610");
        if (mGetGameCssBean == null || mGetGameCssBean.getData() == null || TextUtils.isEmpty(mGetGameCssBean.getData().getOnkf())) {
            ToastUtils.toastShow(getActivity(), "数据异常");
            return;
        }
        mContext.startActivity(new Intent(mContext, TwCommonWebActivity.class).putExtra("url", mGetGameCssBean.getData().getOnkf()).putExtra("action", "620"));
    }


    /**
     * Skips the request when there is no SDK user; the request also reads the uid from
     * TwBaseInfo.gSessionObj.
     */
    private void loadGameCssData() {
        if(TWSDK.getInstance().getUser()==null){
            return;
        }
       TwHttpUtils.getInstance().postBASE_URL().addDo("getGameCss").addParams("phpsessid", TWSDK.getInstance().getUser().getToken()).addParams("uid", TwBaseInfo.gSessionObj.getUid()).build().execute(new Callback<GetGameCssBean>(GetGameCssBean.class) {
            @Override
            protected void onError(int code, String message) {
                ToastUtils.toastShow(getActivity(),message);
                // On failure the service link is hidden and mGetGameCssBean stays null.
                eltator_tv_customer_service.setVisibility(View.GONE);
            }

            @Override
            protected void onNext(GetGameCssBean getGameCssBean) {
                // The bean is kept even without data, but the link stays visible only when an onkf
                // URL is present.
                mGetGameCssBean=getGameCssBean;
                 if(getGameCssBean.getData()==null||TextUtils.isEmpty(getGameCssBean.getData().getOnkf())){
                     eltator_tv_customer_service.setVisibility(View.GONE);

                 }
            }

        });
    }
}
