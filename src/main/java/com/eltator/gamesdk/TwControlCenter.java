/*
 * Serves as a single shared entry point for login, account queries, payment dialogs, deeplink
 * float icons and screen orientation. inital copies the app configuration into static TwBaseInfo
 * fields, which later calls read, so it should run first. Login state comes from TWSDK's current
 * user, while the account name and uid come from TwBaseInfo.gSessionObj. Payment and the deeplink
 * float cast their Context, or TwBaseInfo.gContext, to Activity, so callers must pass an Activity.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.a.b.c.a.TencentLoginControl;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.base.TwAppInfo;
import com.eltator.gamesdk.deeplink.floatlink.TwDeeplinkFloat;
import com.eltator.gamesdk.dialog.TwPayDialog;
import com.eltator.gamesdk.dialog.TwPayNewDialog;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.net.utilss.MD5;

import java.util.Random;

public class TwControlCenter {

    private static TwControlCenter instance;
    private final static String TAG = "TwControlCenter";

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static TwControlCenter getInstance() {
        if (instance == null) {
            instance = new TwControlCenter();
        }
        return instance;
    }


    public void autoLogin(Context context, String username, String pw, boolean isFirstLogin, String sdkUserId) {
        TwLoginControl.getInstance().startAutoLogin(context, username, pw, isFirstLogin, sdkUserId);
    }

    public String getAccount(Context context) {
        String name = "";
        try {
            // With no session object the result stays the empty string, not null.
            if (TwBaseInfo.gSessionObj != null) {
                name = TwBaseInfo.gSessionObj.getUname();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("eltator", "getAccount:LoginReturn is null");
        }
        return name;
    }

    public String getSessionId(Context context) {
        // Returns null both when the user is not logged in and when TWSDK holds no user.
        if (!isLogin(context)) {
            return null;
        }

        if (TWSDK.getInstance().getUser() != null) {
            return TWSDK.getInstance().getUser().getToken();
        }
        return null;
    }

    public String getUserID() {
        if (TWSDK.getInstance().getUser() != null) {

            // Prefixing with an empty string turns the numeric uid into its decimal text; null is
            // returned when TWSDK has no user.
            return "" + TwBaseInfo.gSessionObj.getUid();

        }
        return null;
    }

    public String getVersion() {
        return "4.7.9";
    }

    public void inital(TwAppInfo appInfo) {
        TwBaseInfo.gAppId = appInfo.getAppId();
        TwBaseInfo.gAppKey = appInfo.getAppKey();
        TwBaseInfo.gContext = appInfo.getCtx();
        TwBaseInfo.gWXAppId = appInfo.getWxAppId();
        TwBaseInfo.gQQAppId = appInfo.getQqAppId();
        TwBaseInfo.gChannelId = appInfo.getChannelId();
        TwBaseInfo.gEltatorLogo = appInfo.getEltatorLogo();
        // The app key, the current millisecond time and a random number from 0 to 65534 are joined
        // as text and hashed into requestrole. For example, key "k", time 1000 and draw 42 hash
        // the string "k100042".
        long timestamp = System.currentTimeMillis();
        Random random = new Random();
        int type = random.nextInt(65535);
        TwBaseInfo.requestrole = MD5.getMD5String(appInfo.getAppKey() + timestamp + type);
        //qq
        try{
            // Tencent login is set up only when both the WeChat and QQ ids are non-empty and the
            // ELTATOR_ISTENCENT flag reads true. If gContext is not an Activity, the cast throws,
            // and the catch below logs the error instead of failing inital.
            if(!TextUtils.isEmpty(TwBaseInfo.gWXAppId) && !TextUtils.isEmpty(TwBaseInfo.gQQAppId)
                    && TWHttpUtils.getBooleanFromMateData(TwBaseInfo.gContext,"ELTATOR_ISTENCENT")){
                Log.i("qqlogin","inital qqappid : " + appInfo.getQqAppId());
                Log.i("qqlogin","inital wxqppid : " + appInfo.getWxAppId());
                TencentLoginControl.getInstance().initQqAndQxLogin((Activity) TwBaseInfo.gContext);
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e("eltator","initQqAndQxLogin:"+e.getMessage());
        }
    }

    /**
     * Only the accessors below read or write this flag.
     */
    private boolean isContinue = true;
    /**
     * The delay in milliseconds before the float is hidden: 1800000 ms is 30 minutes.
     */
    private int showDeeplinkFloatTime = 1800000;
    /**
     * Message 0 shows the float and message 1 removes it. The Handler runs on the looper of the
     * thread that created this instance.
     */
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
               // 显示浮窗
                TwDeeplinkFloat.getInstance().createFloat((Activity) TwBaseInfo.gContext);
            }else if(msg.what == 1){
               // 关闭浮窗
                TwDeeplinkFloat.getInstance().destroyLinkFloat();
            }
        };
    };
    public boolean isContinue() {
        return isContinue;
    }

    public boolean isLogin(Context context) {
        if (TWSDK.getInstance().getUser() == null) {
            return false;
        }
        // A user whose id is 0 counts as logged out.
        return TWSDK.getInstance().getUser().getUserID() != 0;
    }

    public void newPay(Context context, TWPayParams payParams) {
        TwPayNewDialog twPayNewDialog = new TwPayNewDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TWPayParams", payParams);
        twPayNewDialog.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through even after the Activity has saved its
        // state; the dialog may then be missing after a restore.
        if (!twPayNewDialog.isAdded() && !twPayNewDialog.isVisible() && !twPayNewDialog.isRemoving()) {
            ((Activity) context).getFragmentManager().beginTransaction().add(twPayNewDialog, "twPayNewDialog").commitAllowingStateLoss();
        } else {
            ((Activity) context).getFragmentManager().beginTransaction().show(twPayNewDialog).commitAllowingStateLoss();
        }
    }

    /**
     * Works like newPay but shows TwPayDialog under the tag "twPayDialog"; context must be an
     * Activity.
     */
    public void pay(Context context, TWPayParams payParams) {
        TwPayDialog twPayDialog = new TwPayDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TWPayParams", payParams);
        twPayDialog.setArguments(bundle);
        if (!twPayDialog.isAdded() && !twPayDialog.isVisible() && !twPayDialog.isRemoving()) {
            ((Activity) context).getFragmentManager().beginTransaction().add(twPayDialog, "twPayDialog").commitAllowingStateLoss();
        } else {
            ((Activity) context).getFragmentManager().beginTransaction().show(twPayDialog).commitAllowingStateLoss();
        }
    }

    /**
     * After registration the same credentials go straight into auto login.
     */
    public void registerSuccess(Context context, String username, String pw, boolean isFirstLogin, String sdkUserId) {
        autoLogin(context, username, pw, isFirstLogin, sdkUserId);
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

    public void setDeeplink(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            Log.i("twDeeplink",uri.toString()+":"+uri.getHost());
            try {
                // A missing or non-numeric os or type parameter makes Integer.valueOf throw; the
                // catch logs it and nothing is scheduled.
                int os = Integer.valueOf(uri.getQueryParameter("os"));
                int type = Integer.valueOf(uri.getQueryParameter("type"));
                Log.i("twDeeplink", "dispatchUribuffer:" + os + "type:" + type);
                // Only os=1 with type=1 shows the icon after 1 s and hides it after
                // showDeeplinkFloatTime. With os=1 and type=2 neither message is sent.
                if(os == 1 && type == 1){
                    popupHandler.sendEmptyMessageDelayed(0,1000);//延迟1s弹出图标
                    popupHandler.sendEmptyMessageDelayed(1,showDeeplinkFloatTime);//延迟30min隐藏图标
                }
            }catch (Exception e){
                Log.e(TAG,"Uri Parse Error");
            }
        }
    }
    /**
     * @param type
     * 0：竖屏<br/>
     * 1:横屏<br/>
     * 其他:sensor
     */
    public void setScreenOrientation(int type){
        // Any type other than 0 or 1, such as 2, keeps the sensor default.
        int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        switch (type){
            case 0:
                orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                break;
            case 1:
                orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
        }
        // The value is only stored here, for other code to read; no Activity's orientation is
        // changed by this call.
        TwBaseInfo.screenOrientation =orientation;
    }
}
