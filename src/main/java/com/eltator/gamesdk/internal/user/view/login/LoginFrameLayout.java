/*
 * Base login view that keeps a weak reference to its host Activity, fills two parallel lists of
 * agreement titles and links from cached pre-init JSON, reads a passport-check flag from cached
 * init JSON, and finishes login attempts. Subclasses call onLoginSuccess, onLoginFailed or
 * showLoginError; each of these hides the loading dialog and records a "login" event through Boom,
 * and success also saves the credentials and the session.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.landebex.boom.Boom;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.ui.LoadingDialogHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

abstract public class LoginFrameLayout extends FrameLayout {

    /**
     * Weak so the view does not keep a finished Activity alive. Only the Activity constructor sets
     * it, so it stays null after the other constructors.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Parallel to urls: entry i of names is the title shown for the link at entry i of urls.
     */
    public List<String> names;
    public List<String> urls;


    /**
     * Returns without changing the lists when the cached JSON is empty, fails to parse or has no
     * data, and also when there is no keyword list. Needs activityRef, names and urls from the
     * Activity constructor.
     */
    public void loadAgreementKeywords() {
        String initBeforeJson = (String) SPUtils.get(activityRef.get(), "initbeforebean数据", "");
        if (TextUtils.isEmpty(initBeforeJson)){
            return;
        }
        InitBeforeBean initBeforeBean = JsonUtils.fromJson(initBeforeJson, InitBeforeBean.class);
        if (initBeforeBean == null) {
            return;
        }
        if (initBeforeBean.getData() == null) {
            return;
        }
        InitBeforeBean.DataDTO.UserOnceDetailDTO userOnceDetail = initBeforeBean.getData().getUserOnceDetail();
        if (userOnceDetail != null && userOnceDetail.getKeyword() != null) {
            List<InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword> keyword = userOnceDetail.getKeyword();
            // Cleared before refilling so that a repeated call does not append duplicates.
            names.clear();
            urls.clear();
            for (int i = 0; i < keyword.size(); i++) {
                // A name containing "服务" becomes the fixed service-agreement title and one
                // containing "隐私" the fixed privacy title. They are checked in that order, so a
                // name with both gets the service title; other names pass through unchanged.
                if (keyword.get(i).getName().contains("服务")) {
                    names.add("用户服务协议");
                } else if (keyword.get(i).getName().contains("隐私")) {
                    names.add("隐私政策");
                } else {
                    names.add(keyword.get(i).getName());
                }
                // A url is added for every keyword, so both lists always end up the same length.
                urls.add(keyword.get(i).getUrl());
            }
        }
    }

    /**
     * 是否开启登录验证
     */
    public boolean isPassportCheckEnabled(Context context) {
        // True only when the cached init JSON parses and its uiConfig passportCheck equals 1; any
        // missing part gives false.
        String activityLogin = (String) SPUtils.get(context, "INITLOGINDATA", "");
        if (!TextUtils.isEmpty(activityLogin)) {
            InitBean initBean = JsonUtils.fromJson(activityLogin, InitBean.class);
            if (initBean != null && initBean.getData() != null && initBean.getData().getUiConfig() != null
                    && initBean.getData().getUiConfig().getPassportCheck() == 1) {
                return true;
            }
        }

        return false;
    }


    public LoginFrameLayout(@NonNull Context context) {
        super(context);
    }

    public LoginFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoginFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The only constructor that records the Activity and creates the lists. It loads the agreement
     * keywords at once, so the lists are ready as soon as the view is built.
     */
    public LoginFrameLayout(Activity activity){
        super(activity);
        activityRef = new WeakReference<>(activity);
        names = new ArrayList<>();
        urls = new ArrayList<>();
        loadAgreementKeywords();
    }

    public Activity getActivityReference(){
        return activityRef.get();
    }

    public void onLoginSuccess(LoginInfoBean loginInfoBean) {
        LoadingDialogHelper.hide();

        // 添加到 sd 卡
        LoginInfoUtils.addLoginInfoToSDCard(getActivityReference(), loginInfoBean.getData().getUname(), loginInfoBean.getData().getPwd(), true);
        TwBaseInfo.gSessionObj.setInfoBean(getContext(), loginInfoBean);

        Boom.create("login").message(loginInfoBean.getData().getUname()).endEvent();
    }

    public void onLoginFailed(int errorCode, String msg) {
        LoadingDialogHelper.hide();
        // The toast text is the error-code label, the code, two spaces, then the message.
        ToastUtils.toastShow(getContext(), "错误码：" + errorCode + "  " + msg);
        Boom.create("login").status(false).message(errorCode + "," + msg).endEvent();
    }

    public void showLoginError(int errorCode, String msg) {
        Boom.create("login").status(false).message(errorCode + "," + msg).endEvent();
        LoadingDialogHelper.hide();
        // activityRef is null when a non-Activity constructor was used, so a toast replaces the
        // dialog; a collected Activity ends without any message.
        if (activityRef == null){
            ToastUtils.toastShow(getContext(),"context not a activity");
            return;
        }
        if (activityRef.get() == null){
            return ;
        }
        String error = "亲爱的玩家，您好！登录异常，如有需要请联系客服\n错误码："+ errorCode +"\n"+msg;
        TwCommomDialog dialog = new TwCommomDialog();
        // One-button cancelable dialog whose button dismisses it; errors from dismiss are printed,
        // not thrown. It is shown with the tag "onAuthResult".
        dialog.setContent(error).setDiaCancelable(true).setShowOneBtn(true).setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).show(activityRef.get().getFragmentManager(), "onAuthResult");
    }
}
