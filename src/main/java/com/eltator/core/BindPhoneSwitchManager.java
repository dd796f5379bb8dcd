/*
 * Fetches a server switch config that says whether to ask for phone binding after login, before
 * recharge or after recharge, caches it in a lazily created singleton, and shows the bind-phone
 * dialog when the chosen switch is nonzero. resetState is the entry point: it posts the current
 * session id, stores the response, then calls checkSwitch if the activity is still alive.
 * checkSwitch can also be called on its own against the cached data.
 */
package com.eltator.core;

import android.app.Activity;
import android.util.Log;

import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BindPhoneSwitchBean;
import com.eltator.gamesdk.status.TwBaseInfo;

public class BindPhoneSwitchManager {
    /**
     * 登录后验证手机号
     */
    public final static int TYPE_AFTER_LOGIN = 1;

    /**
     * 支付前验证手机号
     */
    public final static int TYPE_BEFORE_RECHARGE = 2;

    /**
     * 支付后验证手机号
     */
    public final static int TYPE_AFTER_RECHARGE = 3;

    /**
     * 重置开关
     */
    public final static int TYPE_RESET = 4;
    private static BindPhoneSwitchManager instance;

    /**
     * The instance is created on first call, inside a lock on the class.
     */
    public static BindPhoneSwitchManager getInstance() {
        if (instance == null) {
            synchronized (BindPhoneSwitchManager.class) {
                if (instance == null) {
                    instance = new BindPhoneSwitchManager();
                }
            }
        }
        return instance;
    }

    private BindPhoneSwitchBean bindPhoneSwitch;

    public void resetState(final Activity activity, final int type) {
        if (activity == null) {
            return;
        }
        // With TYPE_RESET, checkSwitch later matches no case, so the status stays 0 and no dialog
        // appears.
        if (type == TYPE_RESET) {
            if (bindPhoneSwitch != null) {
                bindPhoneSwitch.getData().setAfter_login(0);
                bindPhoneSwitch.getData().setBefore_recharge(0);
                bindPhoneSwitch.getData().setAfter_recharge(0);
            }
        }


        String sessionid = TwBaseInfo.gSessionObj.getSessionid();
        TwHttpUtils.getInstance()
                .post()
                .url("https://api.gamesdk.example/bindPhoneSwitch.php")
                .addDo("bindPhoneSwitch")
                .addParams("phpsessid", sessionid)
                .build()
                .execute(new Callback<BindPhoneSwitchBean>(BindPhoneSwitchBean.class) {
                    @Override
                    public void onNext(BindPhoneSwitchBean response) {
                        // The response is cached before the activity check, so later checkSwitch
                        // calls see fresh data even if this activity has closed.
                        bindPhoneSwitch = response;
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        checkSwitch(activity, type);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // On failure the error is only logged and any earlier cached bean stays in
                        // use.
                        Log.e("eltator", "initBindPhoneSwitch---" + message);
                    }

                });
    }

    public int checkSwitch(final Activity activity, final int type) {
        int switchStatus = 0;
        // Until a response has arrived, it returns 0 and shows nothing.
        if (bindPhoneSwitch == null) {
            return 0;
        }
        switch (type) {
            case TYPE_AFTER_LOGIN:
                switchStatus = bindPhoneSwitch.getData().getAfter_login();
                break;
            case TYPE_BEFORE_RECHARGE:
                switchStatus = bindPhoneSwitch.getData().getBefore_recharge();
                break;
            case TYPE_AFTER_RECHARGE:
                switchStatus = bindPhoneSwitch.getData().getAfter_recharge();
                break;
        }
        // For example, with after_login set to 1 and type TYPE_AFTER_LOGIN, the dialog is shown
        // and 1 is returned.
        showBindPhoneDialogIfNeeded(activity, switchStatus);
        return switchStatus;

    }

    private void showBindPhoneDialogIfNeeded(final Activity activity, final int switchStatus) {
        // Any nonzero value, not only 1, opens the dialog.
        if (switchStatus == 0) {
            return;
        }
        SDKPlugin.getInstance().showBindPhoneDialog(activity);
    }

    public BindPhoneSwitchBean getBindPhoneSwitch() {
        return bindPhoneSwitch;
    }
}
