/*
 * Observes framework lifecycle callbacks, but only onCreate and onActivityResult do any work.
 * onCreate starts one-login setup when the SDK metadata holds a non-empty app id. onActivityResult
 * turns a payment activity's returned extras into a result code and message. It tells the plugin
 * result listener about success or cancel, then posts a PayResultEvent on the default EventBus.
 * Payment handling runs only while the pay-dialog flag is set and the channel id is 1 or 68, or
 * the channel configuration is 1.
 */
package com.eltator.gamesdk.eventlistener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.eventbus.event.PayResultEvent;
import com.eltator.gamesdk.lifecycle.FrameworkLifecycleObserver;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.model.bo.Intention;
import com.eltator.gamesdk.onelogin.TwOneLoginManager;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.LogUtil;
import de.greenrobot.event.EventBus;

public class TwLifecycleListener implements FrameworkLifecycleObserver {

    // =====================================================================
    // Inherited Methods
    // =====================================================================

    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void onCreate() {
        // With no metadata, one-login setup is skipped entirely, so getString is never called on a
        // null bundle.
        if (TWSDK.getInstance().getMetaData() != null){
            String _APPID = TWSDK.getInstance().getMetaData().getString("ELTATOR_ONELOGIN_APPID");
            // An empty or missing app id leaves one-login uninitialised.
            if (!TextUtils.isEmpty(_APPID)){
                // The manager is initialised first; then the helper it provides gets the connect
                // SDK's current activity and the app id.
                TwOneLoginManager.getInstance().init();
                TwOneLoginManager.getInstance().getHelper().init(TwConnectSDK.getInstance().getActivity(),_APPID);
            }
        }
    }

    @Override
    public boolean onSelf() {
        return true;
    }

    @Override
    public void onInterceptInit(Activity activity, Runnable initRunnable) {

    }

    @Override
    public void onInit(Activity activity) {
    }

    @Override
    public void onRequestLogin(Activity activity) {
    }

    @Override
    public void onLogin(Intention intention) {
    }


    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onExit(Activity activity) {

    }

    @Override
    public void onRequestPurchase(Activity activity, Intention intention) {

    }

    @Override
    public void onPurchase(Intention intention) {

    }

    @Override
    public void onLogout(Activity activity) {

    }

    @Override
    public void onGameAction(Intention intention) {
    }

    @Override
    public void onIntent(Intention intention) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onCheckout(Intention intention) {

    }

    @Override
    public void onRegister(Intention intention) {

    }

    @Override
    public void onApp(Application app) {

    }


    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        // Every activity result goes to payment handling whatever its request code; the request
        // code is only logged.
        payActivityResult(requestCode, resultCode, data);

    }


    private void payActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("requestCode : " + requestCode);
        LogUtil.e("resultCode : " + resultCode);
        // Results that arrive while the pay dialog flag is off are dropped without posting
        // anything.
        if (Constants.TWPAYDIALOGSHOWING) {
            // gChannelId must be non-null here, because equals is called on it directly.
            if (TwBaseInfo.gChannelId.equals("1")
                    || TwBaseInfo.gChannelId.equals("68")
                    || ChannelControlManager.getChannleConfigured() == 1) {
                // 渠道为1、68或渠道配置为1时处理支付结果
                int payCode  = 10033;
                String msg = "";
                if (data == null) {
                    // A null intent returns early, so no PayResultEvent is posted and subscribers
                    // never hear about this result.
                    LogUtil.i("data == null");
                    return;
                }
                // The intent must carry extras; the code comes from resultCode, or from pay_result
                // when resultCode is empty.
                String respCode = data.getExtras().getString("resultCode");
                LogUtil.i("requestCode : " + requestCode);
                LogUtil.i("resultCode : " + resultCode);
                LogUtil.i("respCode : " + respCode);
                if (TextUtils.isEmpty(respCode)) {
                    respCode = data.getExtras().getString("pay_result");
                }
                // 无法识别的结果码保留默认的payCode和空msg
                if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
                    // Example: respCode "SUCCESS" matches case-insensitively, so payCode becomes
                    // 10 and the plugin listener receives 10 with "pay success".
                    msg = "支付成功";
                    payCode = 10;
                    SDKPlugin.getInstance().getPluginResultListener().onResult(10,"pay success");
                } else if (TextUtils.isEmpty(respCode)
                        || respCode.equalsIgnoreCase("cancel")
                        || respCode.equals("NOTPAY")) {
                    // A code missing from both extras counts as cancel, as does "cancel" in any
                    // case or exactly "NOTPAY". For example, "notpay" falls through to the
                    // defaults, 10033 with an empty message.
                    msg = "支付取消";
                    payCode = 33;
                    SDKPlugin.getInstance().getPluginResultListener().onResult(33,"pay cancel");
                } else if (respCode.equalsIgnoreCase("fail")) {
                    // Failure sets code 11 but, unlike success and cancel, does not notify the
                    // plugin result listener.
                    msg = "支付失败";
                    payCode = 11;
                }
                // Posted for every non-null intent that reaches this point, including unrecognised
                // codes, which arrive as 10033 with an empty message.
                EventBus.getDefault().post(new PayResultEvent(payCode, msg));
            }
        }
    }


}
