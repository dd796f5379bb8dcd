/*
 * Shows the first login dialog. On creation it binds the buttons, then asks the server which
 * locally saved accounts belong to this game. It merges that answer with the accounts saved for
 * this package and fills the child container with either the account-login view, when any account
 * remains, or the quick-register view. Button clicks swap that child view, hand off to the
 * verification-code dialog, or start a third-party login. The dialog closes itself when a
 * LoginEvent with code 1 arrives on the EventBus, or when the token callback registered with TWSDK
 * reports success.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.b.c.a.TencentLoginControl;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.login.TwLoginByAccountView_tencent;
import com.eltator.gamesdk.login.TwRegisterQuickView_tencent;
import com.eltator.gamesdk.net.http.CommomCallBack;
import com.eltator.gamesdk.net.http.TwHttpRequest;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.gamesdk.eventbus.event.LoginEvent;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录弹框
 */
public class TwLoginDialog_tencent extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Container holding the current child view; showAccountLoginView and showRegisterQuickView
     * remove the previous child before adding theirs.
     */
    private LinearLayout mBaseChildView;
    private ImageView mOneKeyEnter, mSendVerificationCode, mQuickRegister, mBtnQQLogin, mBtnWXLogin;

    /**
     * Accounts offered to the account-login view; the server's list replaces it on a successful
     * check, and it is then extended with package-saved accounts and de-duplicated before the
     * first view is shown.
     */
    private List<LoginInfo> mCurrentGameLoginInfoList = new ArrayList<>();
    private TwLoginMobileBaseDialog mLoginMobileBaseDialog;

    private ImageView eltator_iv_title;
    private TextView eltator_tv_versioncode;

    /**
     * 从本地读取所有登录过的账号
     * 然后检查哪些是当前游戏的账号
     */
    private void filterCurrentPackageAccount() {
        // Final so the callback below can read it and copy each matching account's stored password
        // onto the server's result.
        final List<LoginInfo> loginInfoList = LoginInfoUtils.getLoginInfoFormSDCard();
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < loginInfoList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uname", loginInfoList.get(i).getU());
                jsonObject.put("pwd", "");
                jsonArray.put(jsonObject);
            }
            String userList = jsonArray.toString();

            // Shown before the request; both callbacks cancel it as their first step.
            TwLoadingDialog.showDialogForLoading(getActivity(), "检查账号...", true);
            TwHttpUtils.getInstance().postBASE_URL()
                    .addDo("searchUserByGame")
                    .addParams("userList", userList)
                    .build().execute(new CommomCallBack() {
                @Override
                public void onSucceed(String result, String message, TwHttpRequest request) {
                    try {
                        TwLoadingDialog.cancelDialogForLoading();
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.optInt("ret");
                        // Only ret == 1 with a non-empty data array replaces the list; any other
                        // reply, or a parse error caught below, leaves the list unchanged and
                        // falls through to the local merge.
                        if (ret == 1) {
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                List<LoginInfo> tempLoginInfoList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    LoginInfo loginInfo = new LoginInfo();
                                    loginInfo.setU(jsonArray.getJSONObject(i).optString("uname"));
                                    // Linear search pairs each returned username with the first
                                    // saved entry of the same name to restore its password; a
                                    // username with no saved match is kept with no password set.
                                    // Example: saved [a, b] and server reply [b, c] give b with
                                    // b's password and c without one.
                                    for (int k = 0; k < loginInfoList.size(); k++) {
                                        if (loginInfo.getU().equals(loginInfoList.get(k).getU())) {
                                            loginInfo.setP(loginInfoList.get(k).getP());
                                            break;
                                        }
                                    }
                                    tempLoginInfoList.add(loginInfo);
                                }
                                mCurrentGameLoginInfoList = tempLoginInfoList;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after the try block whatever the server replied, so package-saved
                    // accounts are added in every success case; removeRepartLoginInfoNew is
                    // applied to the merged list before the view is chosen.
                    List<LoginInfo> currentPackageLoginInfo = LoginInfoUtils.getPackageLoginInfoFormSDCard();
                    mCurrentGameLoginInfoList.addAll(currentPackageLoginInfo);
                    mCurrentGameLoginInfoList = LoginInfoUtils.removeRepartLoginInfoNew(mCurrentGameLoginInfoList);
                    showLoginView();
                }

                @Override
                public void onFailure(int code, String msg) {
                    // On failure the server step is skipped: the list keeps what it held, empty on
                    // the first load from initView, and only the package-saved accounts are added.
                    TwLoadingDialog.cancelDialogForLoading();
                    List<LoginInfo> currentPackageLoginInfo = LoginInfoUtils.getPackageLoginInfoFormSDCard();
                    mCurrentGameLoginInfoList.addAll(currentPackageLoginInfo);
                    mCurrentGameLoginInfoList = LoginInfoUtils.removeRepartLoginInfoNew(mCurrentGameLoginInfoList);
                    showLoginView();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Converts dp to pixels using the screen density and rounds by adding 0.5 before truncating;
     * e.g. 15 dp at density 1.5 gives (int)(22.5 + 0.5) = 23.
     */
    public int dip2px(float f) {
        float f2 = mContext.getResources().getDisplayMetrics().density;
        return (int) ((0.5F + f * f2));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getLayoutId() {
        return "eltator_login_child_tencent";
    }

    @Override
    public void initView(View rootView) {
        // getDialog() can be null when the fragment is not shown as a dialog, hence the check
        // before disabling outside-tap cancel.
        if (null != getDialog()) {
            try {
                getDialog().setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Pairs with the unregister in dismiss and onDestroy; onEventMainThread receives events
        // only after this call.
        EventBus.getDefault().register(this);
        eltator_tv_versioncode = (TextView) rootView.findViewById(TwUtils.addRInfo("id", "eltator_tv_versioncode"));
        eltator_tv_versioncode.setText("v4.7.9");
        mBaseChildView = (LinearLayout) rootView.findViewById(TwUtils.addRInfo("id", "eltator_linearlayout_logincontrol"));
        mOneKeyEnter = (ImageView) rootView.findViewById(TwUtils.addRInfo("id", "eltator_img_onekeyenter"));
        mSendVerificationCode = (ImageView) rootView.findViewById(TwUtils.addRInfo("id", "eltator_img_verificationcode"));
        mBtnQQLogin = (ImageView) rootView.findViewById(TwUtils.addRInfo("id", "eltator_img_qqlogin"));
        mBtnWXLogin = (ImageView) rootView.findViewById(TwUtils.addRInfo("id", "eltator_img_wxlogin"));
        eltator_iv_title = (ImageView) rootView.findViewById(TwUtils.addRInfo("id", "eltator_iv_title"));
        if (TwConnectSDK.isEltator()) {
            eltator_iv_title.setVisibility(View.VISIBLE);
        } else {
            eltator_iv_title.setVisibility(View.GONE);
        }
        mOneKeyEnter.setOnClickListener(this);
        mSendVerificationCode.setOnClickListener(this);
        mBtnQQLogin.setOnClickListener(this);
        mBtnWXLogin.setOnClickListener(this);
        // Starts the asynchronous account check; the child container stays empty until a callback
        // calls showLoginView.
        filterCurrentPackageAccount();
        // A successful token result closes this dialog with state loss allowed, so the close can
        // run after the host has saved its state; a failure is only logged.
        TWSDK.getInstance().setGetToketResultCallBack(new TWSDK.GetToketResultCallBack() {
            @Override
            public void getTokenResult(boolean result) {
                if (result) {
                    dismissAllowingStateLoss();
                } else {
                    Log.e("eltator", "get token fail");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view identity against the fields bound in initView.
        if (view == mOneKeyEnter) {
            //一键进入
            showAccountLoginView();
        } else if (view == mSendVerificationCode) {
            //验证码登录
            mLoginMobileBaseDialog = new TwLoginMobileBaseDialog();
            // The new dialog is shown before this one is dismissed, so the flow moves straight to
            // the verification-code screen; "2" is its fragment tag.
            mLoginMobileBaseDialog.show(getFragmentManager(), "2");
            dismissAllowingStateLoss();
        } else if (view == mQuickRegister) {
            //快速注册
            showRegisterQuickView();
        } else if (view == mBtnQQLogin) {
            Log.i("eltator", "qq login");
            // Both third-party logins cast the global context to Activity, so TwBaseInfo.gContext
            // must be an Activity when either button is pressed.
            TencentLoginControl.getInstance().doQQLogin((Activity) TwBaseInfo.gContext);
        } else if (view == mBtnWXLogin) {
            Log.i("eltator", "wx login");
            TencentLoginControl.getInstance().doWXLogin((Activity) TwBaseInfo.gContext);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread; code 1 closes the dialog, and other codes are ignored
     * here.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.getCode() == 1) {
            dismiss();
        }
    }

    public void showAccountLoginView() {
        mBaseChildView.removeAllViews();
        // The account view receives this dialog and the current list, so saved accounts appear
        // only if the list was filled before this runs.
        TwLoginByAccountView_tencent twLoginByAccountView_tencent = new TwLoginByAccountView_tencent(mContext, this, mCurrentGameLoginInfoList);
        mBaseChildView.addView(twLoginByAccountView_tencent, getChildViewParams());
    }

    public void showRegisterQuickView() {
        mBaseChildView.removeAllViews();
        TwRegisterQuickView_tencent twRegisterQuickView_tencent = new TwRegisterQuickView_tencent(mContext, this);
        mBaseChildView.addView(twRegisterQuickView_tencent, getChildViewParams());
    }

    private void showLoginView() {
        Log.i("eltator", "login showview oncreat");
        // Picks the first child view: a non-empty list leads to account login, and an empty or
        // null list leads to quick registration.
        if (mCurrentGameLoginInfoList != null && mCurrentGameLoginInfoList.size() > 0) {
            showAccountLoginView();
        } else {
            showRegisterQuickView();
        }
    }
}
