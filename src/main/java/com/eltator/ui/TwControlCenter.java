/*
 * A lazily created singleton that gathers SDK entry points: the session user name, the pay dialog,
 * deep-link handling, account login through LoginController, an enabled flag and a version string.
 * handleDeeplink reads the os and type query parameters. When both are 1, it posts two messages to
 * a Handler bound to the thread that built the singleton. One second later a floating link window
 * is created on the global context, and thirty minutes later it is destroyed.
 */
package com.eltator.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.TwVersion;
import com.eltator.gamesdk.deeplink.floatlink.TwDeeplinkFloat;
import com.eltator.gamesdk.status.TwBaseInfo;

public class TwControlCenter {
    private final static String TAG = "TwControlCenter";

    private static TwControlCenter instance;

    private boolean enabled = true;

    public TwControlCenter() {
    }

    public static TwControlCenter getInstance() {
        // The instance is created on the first call, and later calls return that same object.
        if (instance == null) {
            instance = new TwControlCenter();
        }
        return instance;
    }

    public String getAccountName(Context context) {
        String accountname = "";
        try {
            // Without a session object, or if reading the name throws, the result stays the empty
            // string and the exception is only logged.
            if (TwBaseInfo.gSessionObj != null) {
                accountname = TwBaseInfo.gSessionObj.getUname();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("eltator", "getAccount:LoginReturn is null");
        }

        return accountname;
    }

    public void showPayDialog(Context activity, TWPayParams tWPayParams) {
        PayDialogFragment payDialogFragment;
        try {
            payDialogFragment = new PayDialogFragment();
        } catch (Exception e) {
            payDialogFragment = new PayDialogFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("TWPayParams", tWPayParams);
        payDialogFragment.setArguments(bundle);

        // The fragment was created just above, so none of these checks hold and the add branch
        // runs. It attaches the dialog without a container under the tag twPayDialog. In both
        // branches the Context must be an Activity.
        if (payDialogFragment.isAdded() || payDialogFragment.isVisible() || payDialogFragment.isRemoving()) {
            ((Activity) activity).getFragmentManager().beginTransaction().show(payDialogFragment).commitAllowingStateLoss();
        }else{
            ((Activity) activity).getFragmentManager().beginTransaction().add(payDialogFragment,"twPayDialog").commitAllowingStateLoss();
        }
    }

    public void handleDeeplink(Intent intent){
        Uri uri1 = intent.getData();
        if (uri1 != null) {// 完整的url信息
            Log.i("twDeeplink", uri1.toString() + ":" + uri1.getHost());
            try {
                // A missing or non-numeric parameter makes Integer.valueOf throw, and the catch
                // below just logs it. A link whose query has os=1 and type=1 schedules both
                // messages, while os=2 schedules nothing.
                int os = Integer.valueOf(uri1.getQueryParameter("os"));
                int type = Integer.valueOf(uri1.getQueryParameter("type"));
                Log.i("twDeeplink","dispatchUribuffer:"+os+"type:"+type);
                if(os ==1 && type ==1){
                    handler.sendEmptyMessageDelayed(0,1000);
                    handler.sendEmptyMessageDelayed(1,delayMillis);
                }
            } catch (Exception e) {
                Log.e(TAG, "Uri Parse Error");
            }
        }
    }

    /**
     * 1000 * 60 * 30 = 1,800,000 ms, which is thirty minutes.
     */
    private final int delayMillis = 1000 * 60*30;
    /**
     * Message 0 shows the floating link and message 1 removes it. The cast requires
     * TwBaseInfo.gContext to hold an Activity when the message arrives.
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                        TwDeeplinkFloat.getInstance().createFloat((Activity) TwBaseInfo.gContext);
                    break;
                case 1:
                    TwDeeplinkFloat.getInstance().destroyLinkFloat();
                    break;
            }

        }
    };


    /**
     *接入账号
     * */
    public void login(Context main, String username, String password, boolean isLoginAfter,String channleId) {
        // All arguments are forwarded unchanged, and doLogin below is only a second name for this
        // method.
        LoginController.getInstance().loginByAccount4(main, username, password, isLoginAfter, channleId);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getVersionName() {
        // The version code is turned into a String by concatenating it with an empty string.
        return TwVersion.getVersionCode() + "";
    }

    public void doLogin(Context main, String username, String password, boolean isLoginAfter,String channleId) {
        login(main, username, password, isLoginAfter,channleId);
    }

    public boolean isEnabled(){
        return enabled;
    }



}
