/*
 * Fetches per-moment bind-phone switch values from the server using the current user's token,
 * caches the response, and shows a bind-phone dialog fragment when the value for the requested
 * moment is nonzero. initBindPhoneSwitch is the entry point: its callback stores the bean and then
 * calls showdialog. showdialog maps the tag to one field of the cached bean and passes that value
 * to initBindPhoneDialog. Later showdialog calls reuse the cached bean without another request,
 * and they return 0 until a response has arrived.
 */
package com.eltator.gamesdk.bindphone;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.dialog.BindPhoneSwitchDialogFragment;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BindPhoneSwitchBean;

public class BindPhoneSwitchManager {

    public static final int LOGIN = 1;

    public static final int BEFORE_FIRST_PAY = 2;

    public static final int AFTER_FIRST_RECHARGE = 3;

    /**
     * This tag matches no case in showdialog, so the value stays 0 and no dialog opens.
     */
    public static final int BINDPHONESUCC = 4; // 绑定手机号成功，关闭所有时机的绑定弹窗

    /**
     * Null until the first successful request.
     */
    private  BindPhoneSwitchBean mBindPhoneSwitchBean;

    private static BindPhoneSwitchManager defaultInstance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static BindPhoneSwitchManager getDefault() {
        if (defaultInstance == null) {
            synchronized (BindPhoneSwitchManager.class){
                if (defaultInstance == null) {
                    defaultInstance = new BindPhoneSwitchManager();
                }
            }
        }

        return defaultInstance;
    }

    /**
     * A value of 0 means the dialog is off for that moment; any other value goes to the fragment.
     * Because this runs from a network callback, commitAllowingStateLoss lets the commit go
     * through even after the activity has saved its state.
     */
    private void initBindPhoneDialog(Activity activity,int switchValue) {
        if (switchValue == 0)
            return;
        BindPhoneSwitchDialogFragment bindPhoneSwitchDialogFragment = new BindPhoneSwitchDialogFragment();
        bindPhoneSwitchDialogFragment.setBindPhoneSwitch(switchValue);
        if (!bindPhoneSwitchDialogFragment.isAdded() && !bindPhoneSwitchDialogFragment.isVisible() && !bindPhoneSwitchDialogFragment.isRemoving()) {
            activity.getFragmentManager().beginTransaction().add(bindPhoneSwitchDialogFragment, "bindPhoneSwitchDialogFragment").commitAllowingStateLoss();
        }
    }

    public BindPhoneSwitchBean getmBindPhoneSwitchBean() {
        return mBindPhoneSwitchBean;
    }

    public void initBindPhoneSwitch(final Activity activity, final int tag){


        if (activity == null)
            return;

        // After a successful bind, all three cached switches are zeroed, so a showdialog call
        // before the new response arrives opens nothing.
        if (tag == BINDPHONESUCC&&mBindPhoneSwitchBean!=null){
            mBindPhoneSwitchBean.getData().setAfter_login(0);
            mBindPhoneSwitchBean.getData().setBefore_recharge(0);
            mBindPhoneSwitchBean.getData().setAfter_recharge(0);
        }


       // Falls back to an empty string when there is no user or the token is empty.
       final String token = TWSDK.getInstance().getUser()!=null&&!TextUtils.isEmpty(TWSDK.getInstance().getUser().getToken())?TWSDK.getInstance().getUser().getToken():"";
        TwHttpUtils.getInstance().post()
                .url("https://sdkapi.example/bindPhoneSwitch.php")
                .addDo("bindPhoneSwitch")
                .addParams("phpsessid",token)
                .build().execute(new Callback<BindPhoneSwitchBean>(BindPhoneSwitchBean.class) {
            @Override
            protected void onError(int code, String msg) {
                Log.e("eltator","initBindPhoneSwitch---"+msg);
            }

            @Override
            protected void onNext(BindPhoneSwitchBean bindPhoneSwitchBean) {
                // The bean is cached before the activity check, so later showdialog calls can use
                // it even if this activity is already finishing.
                mBindPhoneSwitchBean = bindPhoneSwitchBean;
                if (activity.isFinishing() || activity.isDestroyed())
                    return;
                showdialog(activity,tag);
            }
        });
    }

    /**
     * Returns the switch value it used. For example, tag BEFORE_FIRST_PAY with before_recharge = 2
     * opens the dialog with 2 and returns 2; an unknown tag returns 0 and shows nothing.
     */
    public int showdialog(Activity activity,int  tag){

        if (mBindPhoneSwitchBean == null)
            return 0;
        int current = 0;
        switch (tag){
            case LOGIN:
                current = mBindPhoneSwitchBean.getData().getAfter_login();
                break;
            case BEFORE_FIRST_PAY:
                current = mBindPhoneSwitchBean.getData().getBefore_recharge();
                break;
            case AFTER_FIRST_RECHARGE:
                current = mBindPhoneSwitchBean.getData().getAfter_recharge();
                break;
        }

        initBindPhoneDialog(activity,current);
        return current;

    }
}
