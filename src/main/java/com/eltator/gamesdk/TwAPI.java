/*
 * Implements OpenAPI as one lazily created instance that relays each game call to
 * TwConnectSDK.getInstance(), except setLoginForResultListern, which goes to TWSDK. Getter results
 * such as agreement text, bind state and authentication data come straight from the connector with
 * no caching here. The login, logout, exit, init, pay, agreement, role-data and delete-account
 * calls first check their Activity; when it is null they log an error and return without reaching
 * the connector or any callback. Login, logout and exit are then posted with runOnUiThread, so
 * they run on the main thread even when called from a worker.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwSDKAgreementCallBack;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.callback.AuthenticationCallBack;
import com.eltator.gamesdk.callback.LoginForResultListern;
import com.eltator.gamesdk.callback.OnBindPhoneListener;
import com.eltator.gamesdk.internal.annotation.Removal;
import com.eltator.gamesdk.net.model.AuthenticationBean;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.LogUtil;

/**
 * @description: SDK接口类
 */
public final class TwAPI implements OpenAPI {

    // 强制横屏
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    // 强制竖屏
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    // 自动旋转
    public static final int SCREEN_ORIENTATION_AUTO = 2;
    /**
     * Set by getInstance and never reset in this class; typed as OpenAPI so callers see only the
     * interface.
     */
    private static OpenAPI mInstance;

    /**
     * Creates TwAPI on the first call and returns that same object on every later call.
     */
    public static OpenAPI getInstance() {
        if (null == mInstance) {
            mInstance = new TwAPI();
        }
        return mInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private TwAPI() {
    }

    /**
     * 获取协议内容
     */
    @Override
    public String getAgreement() {
        // The thread name in the log shows where the game called from; the text returned is
        // whatever the connector holds.
        LogUtil.i("TWAPI -- getAgreement  thread = " + Thread.currentThread().getName());
        return TwConnectSDK.getInstance().getAgreement();
    }

    /**
     * 获取认证信息
     */
    @Override
    public AuthenticationBean getAuthenticationBean() {
        LogUtil.i("TWAPI -- getAuthenticationBean  thread = " + Thread.currentThread().getName());
        return TwConnectSDK.getInstance().getAuthenticationBean();
    }

    /**
     * Android 角色的变化
     */
    @Override
    public void extraChanged(int playerlevel, String serverId, Bundle bundle) {
        // Passes level, server id and bundle through unchanged, with no logging and no null
        // checks.
        TwConnectSDK.getInstance().extraChanged(playerlevel, serverId, bundle);
    }

    /**
     * 判断是否绑定手机
     */
    @Override
    public boolean isBindPhone() {
        LogUtil.i("TWAPI -- isBindPhone  thread = " + Thread.currentThread().getName());
        return TwConnectSDK.getInstance().isBindPhone();
    }

    /**
     * These lifecycle and result forwarders each log their own name and hand the arguments over as
     * given; the connector sees an event only if the game calls the matching method from its
     * Activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("TWAPI -- onActivityResult");
        TwConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.i("TWAPI -- onConfigurationChanged");
        TwConnectSDK.getInstance().onConfigurationChanged(newConfig);

    }

    @Override
    public void onDestroy() {
        LogUtil.i("TWAPI -- onDestroy");
        TwConnectSDK.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.i("TWAPI -- onNewIntent");
        TwConnectSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        LogUtil.i("TWAPI -- onPause");
        TwConnectSDK.getInstance().onPause();
    }

    @Override
    public void onRestart() {
        LogUtil.i("TWAPI -- onRestart");
        TwConnectSDK.getInstance().onRestart();

    }

    @Override
    public void onResume() {
        LogUtil.i("TWAPI -- onResume");
        TwConnectSDK.getInstance().onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        LogUtil.i("TWAPI -- onSaveInstanceState");
        TwConnectSDK.getInstance().onSaveInstanceState(bundle);

    }

    @Override
    public void onStart() {
        LogUtil.i("TWAPI -- onStart");
        TwConnectSDK.getInstance().onStart();

    }

    @Override
    public void onStop() {
        LogUtil.i("TWAPI -- onStop");
        TwConnectSDK.getInstance().onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.i("TWAPI -- onWindowFocusChanged");
        TwConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Unlike the other forwarders this one logs nothing; both arrays are passed exactly as
        // received.
        TwConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 设置绑定手机监听
     */
    @Override
    public void setOnBindPhoneCallBack(OnBindPhoneListener listener) {
        LogUtil.i("TWAPI -- setOnBindPhoneCallBack  thread = " + Thread.currentThread().getName());
        TwConnectSDK.getInstance().setBindPhoneListener(listener);
    }

    /**
     * 设置认证信息监听
     */
    @Override
    public void setAuthenticationCallBack(AuthenticationCallBack callBack) {
        TwConnectSDK.getInstance().setAuthenticationCallBack(callBack);
    }

    @Override
    @Removal
    @Deprecated
    public void setLoginForResultListern(final LoginForResultListern listener) {
        // The only call in this class routed to TWSDK rather than TwConnectSDK.
        TWSDK.getInstance().setLoginForResultListern(listener);
    }

    /**
     * 设置横竖屏
     */
    @Override
    public void setScreenOrientation(int screenOrientation) {
        LogUtil.i("TWAPI -- setScreenOrientation   thread = " + Thread.currentThread().getName());
        // No range check here: any int reaches the connector, not just the 0, 1 or 2 constants
        // above.
        TwConnectSDK.getInstance().setScreenOrientation(screenOrientation);
    }

    /**
     * 展示协议
     */
    @Override
    public void showAgreementDialog() {
        LogUtil.i("TWAPI -- showAgreementDialog  thread = " + Thread.currentThread().getName());
        TwConnectSDK.getInstance().showAgreementDialog();
    }

    /**
     * 展示绑定界面
     */
    @Override
    public void showBindPhoneView(Activity activity) {
        LogUtil.i("TWAPI -- showBindPhoneView  thread = " + Thread.currentThread().getName());
        // Unlike the calls further down, the Activity is not null-checked here or in
        // showOnlineService and showPersonalCenter.
        TwConnectSDK.getInstance().showBindPhoneView(activity);
    }

    /**
     * 展示游戏中心
     */
    @Override
    public void startGameCenter() {
        // Forwards without logging or any check.
        TwConnectSDK.getInstance().startGameCenter();
    }

    /**
     * 展示在线客服
     */
    @Override
    public void showOnlineService(Activity activity) {
        LogUtil.i("TWAPI -- showOnlineService  thread = " + Thread.currentThread().getName());
        TwConnectSDK.getInstance().showOnlineService(activity);
    }

    /**
     * 展示个人中心
     */
    @Override
    public void showPersonalCenter(Activity activity) {
        LogUtil.i("TWAPI -- showPersonalCenter  thread = " + Thread.currentThread().getName());
        TwConnectSDK.getInstance().showPersonalCenter(activity);
    }

    /**
     * 删除用户账户
     */
    @Override
    public void deleteAccount(final Activity activity) {
        LogUtil.i("TWAPI -- deleteAccount  thread = " + Thread.currentThread().getName());
        // A null Activity stops here with an error log; the delete flow is not started and nothing
        // is reported back from this method.
        if (activity == null) {
            Log.e("eltator", "exit: activity is null");
            return;
        }
        // Runs on the caller's thread, unlike exit, login and logout, which post to the UI thread.
        TwConnectSDK.getInstance().sdkDeleteAccount(activity);
    }

    /**
     * 退出游戏
     */
    @Override
    public void exit(final Activity activity) {
        LogUtil.i("TWAPI -- exit  thread = " + Thread.currentThread().getName());
        if (activity == null) {
            Log.e("eltator", "exit: activity is null");
            return;
        }
        // runOnUiThread runs the block at once when already on the main thread and otherwise
        // queues it, so exit may start only after this method has returned.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwConnectSDK.getInstance().sdkExit(activity);
            }
        });
    }

    /**
     * 初始化SDK
     */
    @Override
    public void initSDK(Activity activity, Bundle bundle, TwSDKCallBack callback) {
        LogUtil.i("TWAPI -- initSDK   thread = " + Thread.currentThread().getName());
        // With a null Activity the TwSDKCallBack passed in is never invoked from here.
        if (activity == null) {
            Log.e("eltator", "initSDK: activity is null");
            return;
        }
        // bundle and callback are forwarded without null checks, on the caller's thread.
        TwConnectSDK.getInstance().initSDK(activity, bundle, callback);
    }

    /**
     * 游戏登陆
     */
    @Override
    public void login(final Activity activity) {
        LogUtil.i("TWAPI -- login   thread = " + Thread.currentThread().getName());
        if (activity == null) {
            Log.e("eltator", "login: activity is null");
            return;
        }
        // When the network check fails, login returns silently: nothing is logged here and no
        // result reaches the game.
        if (!CommonFunctionUtils.isNetWorkAvailable(activity)) {
            return;
        }
        // Posted to the UI thread so the connector's login runs on the main thread whichever
        // thread the game called from.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwConnectSDK.getInstance().sdkLogin(activity);
            }
        });
    }

    /**
     * 游戏登出
     */
    @Override
    public void logout(final Activity activity) {
        LogUtil.i("TWAPI -- logout   thread = " + Thread.currentThread().getName());
        if (activity == null) {
            Log.e("eltator", "logout: activity is null");
            return;
        }
        // Posted like login but with no network check, so it is queued even when offline.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwConnectSDK.getInstance().sdkLogout(activity);
            }
        });

    }

    /**
     * SDK支付功能
     */
    @Override
    public void payV2(Activity activity, TWPayParams params) {
        LogUtil.i("TWAPI -- payV2   thread = " + Thread.currentThread().getName());
        // Only the Activity is checked; params may be null and are handed over as they are, on the
        // caller's thread.
        if (activity == null) {
            Log.e("eltator", "pay: activity is null");
            return;
        }
        TwConnectSDK.getInstance().sdkPayV2(activity, params);
    }

    /**
     * 展示协议
     */
    @Override
    public void showAgreement(Activity activity, TwSDKAgreementCallBack callback) {
        LogUtil.i("TWAPI -- showAgreement   thread = " + Thread.currentThread().getName());
        // Returns before the agreement flow, so the TwSDKAgreementCallBack is never called from
        // here.
        if (activity == null) {
            Log.e("eltator", "initSDK: activity is null");
            return;
        }
        TwConnectSDK.getInstance().showAgreement(activity, callback);
    }

    /**
     * 上传角色信息
     */
    @Override
    public void submitExtendData(Activity activity, TWUserExtraData data) {
        LogUtil.i("TWAPI -- submitExtendData   thread = " + Thread.currentThread().getName());
        // Same Activity guard; data goes to the connector unchecked, on the caller's thread.
        if (activity == null) {
            Log.e("eltator", "submitExtendData: activity is null");
            return;
        }
        TwConnectSDK.getInstance().submitExtendData(activity, data);
    }

}
