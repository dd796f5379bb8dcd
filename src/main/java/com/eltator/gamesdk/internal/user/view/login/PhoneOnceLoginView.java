/*
 * Runs a one-tap phone-number login inside a FrameLayout that lives in the fragment tagged
 * "logindialog". Each time the view becomes visible, it reads the cached init config to set
 * regHidden, registers a listener on the shared one-login helper and requests a token. The
 * listener's callbacks shrink that dialog to 70% while the auth screen is up, restore it on user
 * actions or on token success, and post LoginEvents for navigation. A token is handed to
 * PhoneOnceLoginViewModel, and the public onLoginSuccess and onLoginFail methods finish the flow.
 * originWidth and originHeight, captured on the first shrink, are the base sizes for every resize
 * animation.
 */
package com.eltator.gamesdk.internal.user.view.login;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.FragmentManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.onelogin.AbstractTwOneLoginListener;
import com.eltator.gamesdk.onelogin.TwOneLoginManager;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwLogUtils;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;
import com.eltator.ui.LoadingDialogHelper;
import com.eltator.ui.LoginController;
import com.eltator.ui.PhoneOnceLoginViewModel;

import java.lang.ref.WeakReference;

public class PhoneOnceLoginView extends FrameLayout {


    /**
     * Becomes true only when the cached UI config has regHidden == 1, and nothing here sets it
     * back to false. It is passed to every requestToken call.
     */
    private boolean regHidden = false;

    /**
     * Zero until shrinkDialog first reads the dialog window's size. Both animations scale from
     * these values.
     */
    private int originWidth;
    private int originHeight;
    /**
     * Passed unchanged to every requestToken call.
     */
    private boolean authFlag = false;
    private boolean confirmed = false;
    /**
     * Holds the activity weakly so this view does not keep it alive.
     */
    private WeakReference<Activity> activityRef;
    private FragmentManager fragmentManager;
    private PhoneOnceLoginViewModel loginPresenter;

    public PhoneOnceLoginView(@NonNull Activity context, boolean authResult) {
        super(context);
        authFlag = authResult;
        activityRef = new WeakReference<>(context);
        // Dereferenced straight away, while the constructor argument still holds the activity
        // strongly.
        fragmentManager = activityRef.get().getFragmentManager();


        // The layout id is resolved by name through TwUtils.addRInfo, and the inflated layout is
        // attached as a child of this view.
        FrameLayout.inflate(
                context,
                TwUtils.addRInfo("layout", "eltator_view_phone_one_login"), this);
        loginPresenter = new PhoneOnceLoginViewModel(this);
    }

    /**
     * Runs on every change in aggregated visibility, so each time the view turns visible the
     * listener is registered again and a new token request starts.
     */
    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        TwLogUtils.i("onVisibilityAggregated:" + isVisible);
        if (isVisible) {
            startOneKeyLogin();
        }
    }

    private void startOneKeyLogin() {
        try {
            // Reads the init JSON stored under INITLOGINDATA. The default "" skips parsing, which
            // leaves regHidden as it was.
            String string = (String) SPUtils.get(
                    activityRef.get(),
                    "INITLOGINDATA",
                    "");
            if (!TextUtils.isEmpty(string)) {
                InitBean bean = JsonUtils.fromJson(string, InitBean.class);
                // getData and getUiConfig are chained without null checks. Any exception is caught
                // below, and regHidden then stays as it was.
                if (bean != null && bean.getData().getUiConfig().getRegHidden() == 1) {
                    regHidden = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Replaces any listener already set on the singleton helper. It is registered before the
        // request below so that the callbacks reach it.
        TwOneLoginManager.getInstance().getHelper().setAbstractTwOneLoginListener(new AbstractTwOneLoginListener() {
            @Override
            public void onOperationEvent(int code) {
                Log.i("ONEONE", "onOperationEvent = " + code);
                //返回一键登录等操作事件 .
                if (code == EVENT_ACCOUNT_LOGIN) { // 用户点击了账号登录
                    animateDialogIn();
                    EventBus.getDefault().post(new LoginEvent("account login", 12));
                } else if (code == EVENT_REGISTER) {// 用户点击了注册切换
                    animateDialogIn();
                    EventBus.getDefault().post(new LoginEvent("account register", 13));
                } else if (code == EVENT_ORDER_PHONE) {// 用户点击了手机登录
                    animateDialogIn();
                    EventBus.getDefault().post(new LoginEvent("phone login", 11));
                } else if (code == EVENT_BACK) {// 用户点击了返回
                    animateDialogIn();
                    EventBus.getDefault().post(new LoginEvent("back", 19));
                } else if (code == EVENT_ClOSE) {// 用户关闭了提示框
                    EventBus.getDefault().post(new LoginEvent("dismiss", 1));
                }
            }

            @Override
            public void onAuthActivityCreate() {


                // When the auth activity opens, the login dialog behind it shrinks to 70%.
                BaseDialogFragment dialog = (BaseDialogFragment) fragmentManager.findFragmentByTag("logindialog");
                if (dialog != null)
                    shrinkDialog(dialog);
            }

            @Override
            public void onPreGetTokenSuccess(String accessCode, boolean isShow) {
                LogUtil.e("预取号成功 = " + accessCode + " 是否需要拉起授权 = " + isShow);
                // When isShow is false, the flow stops here and no token is requested.
                if (!isShow)
                    return;
                TwOneLoginManager.getInstance().getHelper().requestToken(activityRef.get(),
                        BaseService.XIEYIHTML,
                        regHidden,
                        authFlag);

            }

            @Override
            public void onPreGetTokenFail(int code, String msg) {
                LogUtil.e("预取号失败");
            }

            @Override
            public void onRequestTokenFail(int code, String msg) {
                super.onRequestTokenFail(code, msg);

            }

            @Override
            public void onRequestTokenSuccess(String processId, String token, String authCode) {
                // The dialog is restored before login so that it is full size when the result
                // arrives.
                animateDialogIn();
                doLogin(processId, token, authCode);
            }
        });
        TwOneLoginManager.getInstance().getHelper().requestToken(activityRef.get(),
                BaseService.XIEYIHTML,
                regHidden,
                authFlag);

    }


    /**
     * Animates from 70% to 100% of the sizes captured by shrinkDialog.
     */
    private void animateDialogIn() {
        BaseDialogFragment dialog = (BaseDialogFragment) fragmentManager.findFragmentByTag("logindialog");
        if (dialog != null)
            animateDialogSize(dialog, ValueAnimator.ofFloat(0.7f, 1));
    }

    private void doLogin(String processId, String token, String authCode) {
        LoadingDialogHelper.showLoading(TWSDK.getInstance().getContext(), "登录中...", true);
        loginPresenter.login(processId, token, authCode);
    }

    /**
     * Dismisses the loading dialog, writes the username and password to SD card storage, and turns
     * on the auto-login and save-password flags. It then stores the bean in the session and
     * notifies LoginController.
     */
    public void onLoginSuccess(LoginInfoBean loginInfoBean) {
        LoadingDialogHelper.dismissLoading();
        LoginInfoUtils.addLoginInfoToSDCard(getContext(), loginInfoBean.getData().getUname(), loginInfoBean.getData().getPwd(), true);
        SPUtils.put(getContext(), "isautologin", true);
        SPUtils.put(getContext(), "savepsd", true);
        TwBaseInfo.gSessionObj.setInfoBean(getContext(), loginInfoBean);
        LoginController.getInstance().notifyLoginSuccess((Activity) TwBaseInfo.gContext,
                loginInfoBean.getData().getUname(),
                loginInfoBean.getData().getPwd(),
                true,
                "1",
                loginInfoBean.getData().getCancelResetLogin(),
                loginInfoBean.getData().getCancelResetMsg(),
                loginInfoBean.getData().isFcm());
    }

    /**
     * Dismisses the loading dialog, posts dismiss event 1 so listeners can close the login UI,
     * shows msg as a toast, and reports the error with type 1.
     */
    public void onLoginFail(int code, String msg, String url, String params) {
        LoadingDialogHelper.dismissLoading();

        EventBus.getDefault().post(new LoginEvent("dismiss", 1));
        ToastUtils.toastShow(getContext(), msg);

        LogReportUtils.getDefault().onLoginErrorReport(1, code, msg, url,
                params);
    }


    private void shrinkDialog(BaseDialogFragment dialog) {

        WindowManager.LayoutParams params = dialog.getDialog().getWindow().getAttributes();
        // The size is captured only once, so later shrinks start from the original size and never
        // from one already shrunk. For example, 1000x600 shrinks to 700x420, and the next shrink
        // still starts from 1000x600.
        if (originWidth == 0 || originHeight == 0) {
            originWidth = params.width;
            originHeight = params.height;
        }
        animateDialogSize(dialog, ValueAnimator.ofFloat(1, 0.7f));
    }

    private void animateDialogSize(BaseDialogFragment dialog, ValueAnimator valueAnimator) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // The animated Float is turned into a float by a round trip through a string.
                float value = Float.valueOf(animation.getAnimatedValue() + "");
                //对话框及其窗口存在时,才按比例缩放布局 .
                if (dialog != null && dialog.getDialog() != null && dialog.getDialog().getWindow() != null) {
                    // Casting to int truncates: at a value of 0.85 with an origin of 1000x600, the
                    // layout becomes 850x510.
                    dialog.getDialog().getWindow().setLayout(
                            (int) (originWidth * value),
                            (int) (originHeight * value));
                }
            }
        });
        valueAnimator.setTarget(dialog);
        // With a 10 ms duration the resize looks nearly instant.
        valueAnimator.setDuration(10);
        valueAnimator.start();
    }
}
