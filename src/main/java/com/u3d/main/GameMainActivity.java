/*
 * Connects a Unity player activity to the TwAPI SDK in both directions. Static entry points take
 * init, login, logout, role-data, payment and account-center requests, build SDK objects from JSON
 * strings where needed, and call the TwAPI singleton, mostly via runOnUiThread. The TwSDKCallBack
 * that initGame registers after the agreement is accepted sends results as strings to the
 * U3D_Mediation object through UnitySendMessage. The static currentActivity, set in onCreate and
 * onResume, is the activity the SDK calls use, and most lifecycle and system callbacks reach the
 * SDK after the superclass handles them.
 */
package com.u3d.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwSDKAgreementCallBack;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.utils.JsonUtils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class GameMainActivity extends UnityPlayerActivity {

    /**
     * Static so the static entry points can reach an activity. It is reassigned in onCreate and
     * onResume and must hold an activity before any entry point runs.
     */
    public static GameMainActivity currentActivity;

    /**
     * Holds the latest parsed payment request. The Runnable posted by payGame reads this field
     * when it runs, not when it is posted, so it uses whatever value the field has at that moment.
     */
    private static TWPayParams params;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        Log.e("eltator", "UnityPlayerActivity onCreate");
        currentActivity = this;
    }

    public static void initGame(int orientation) {
        Log.i("eltator", "UnityPlayerActivity initGame");

        // Set on the calling thread before anything is posted, so the orientation is already in
        // place when the agreement and init run on the UI thread.
        TwAPI.getInstance().setScreenOrientation(orientation);
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // the SDK starts with its agreement: init follows the player's accept
                TwAPI.getInstance().showAgreement(currentActivity, new TwSDKAgreementCallBack() {
                    @Override
                    public void onAccept() {
                // Because init sits inside onAccept, the callback below is registered only after
                // acceptance. An empty Bundle is passed as the second argument.
                TwAPI.getInstance().initSDK(currentActivity, new Bundle(), new TwSDKCallBack() {
                    @Override
                    public void onExitResult(boolean isExit) {
                        Log.e("eltator", "unity exit suc");
                        // isExit + "" turns the boolean into "true" or "false" for Unity.
                        UnityPlayer.UnitySendMessage("U3D_Mediation", "exitResult", isExit + "");
                    }

                    @Override
                    public void onInitResult(int resultCode) {
                        Log.i("eltator", "eltator init suc");
                        // resultCode is not checked, so Unity receives the same initSuc text for
                        // any code.
                        UnityPlayer.UnitySendMessage("U3D_Mediation", "initSuc", "initSuc");
                    }

                    @Override
                    public void onLoginResult(TwUser user) {
                        Log.i("eltator", "sdk login suc");
                        // Builds the login message with keys uid and token. If a put throws, the
                        // trace is printed and the object is still sent with whatever was added
                        // before the failure.
                        JSONObject o = new JSONObject();
                        try {
                            o.put("uid", user.getUserID());
                            o.put("token", user.getToken());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String str = o.toString();

                        UnityPlayer.UnitySendMessage("U3D_Mediation", "loginSuc", str);
                        Log.e("eltator", "send to untiy suc : " + str);
                    }

                    @Override
                    public void onLogoutResult(int resultCode) {
                        Log.e("eltator", "unity logout suc");
                        UnityPlayer.UnitySendMessage("U3D_Mediation", "logoutSuc", "logout");
                    }

                    /**
                     * 支付回调
                     */
                    @Override
                    public void onPayResult(int code) {
                        // The int code is sent as its decimal text, for example 0 becomes "0".
                        UnityPlayer.UnitySendMessage("U3D_Mediation", "payResult", code + "");
                    }

                    @Override
                    public void onDeleteAccountResult(boolean isDelete) {

                    }

                    @Override
                    public void onExtension(ExtensionBean extension) {

                    }
                });
                    }
                });
            }
        });
    }

    /**
     * 登录
     */
    public static void loginGame() {
        Log.i("eltator", "unity loginGame");
        // Nothing is returned here; Unity learns of the login through the loginSuc message sent
        // from onLoginResult.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwAPI.getInstance().login(currentActivity);
            }
        });
    }

    public static void logoutGame() {
        // Unlike loginGame, this calls the SDK directly on the caller's thread without
        // runOnUiThread.
        TwAPI.getInstance().logout(currentActivity);
    }

    public static void logSuc(String str){
        // Only writes the string to the log at error level; no SDK call is made.
        Log.e("eltator", "logSuc : "+str);
    }

    /**
     * 游戏内调用接口
     */
    public static void submitExtendData(String subStr) {
        Log.i("eltator", "subStr : " + subStr);

        TWUserExtraData extraData = null;
        try {
            // JsonUtils.fromJson builds a TWUserExtraData from the JSON string given by the game.
            extraData = JsonUtils.fromJson(subStr, TWUserExtraData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each setter here receives the value of its own getter, so these fields keep exactly what
        // the parse produced. Only roleCreateTime is derived from another field.
        extraData.setDataType(extraData.getDataType());
        extraData.setServerID(extraData.getServerID());
        extraData.setServerName(extraData.getServerName());
        extraData.setRoleName(extraData.getRoleName());
        extraData.setRoleLevel(extraData.getRoleLevel());
        extraData.setRoleID(extraData.getRoleID());
        extraData.setMoneyNum(extraData.getMoneyNum());

        try {
            // The rct value is converted with Long.valueOf, for example "12345" gives 12345L. A
            // non-numeric value throws, the trace is printed, and submission still goes ahead
            // without roleCreateTime being set here.
            extraData.setRoleCreateTime(Long.valueOf(extraData.getRct()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        extraData.setGuildId(extraData.getGuildId());
        extraData.setGuildName(extraData.getGuildName());
        extraData.setGuildLevel(extraData.getGuildLevel());
        extraData.setGuildLeader(extraData.getGuildLeader());
        extraData.setPower(extraData.getPower());
        extraData.setProfessionid(extraData.getProfessionid());//职业id
        extraData.setProfession(extraData.getProfession());//职业名字
        extraData.setGender(extraData.getGender());//性别
        extraData.setProfessionroleid(extraData.getProfessionroleid());  //职业角色id
        extraData.setProfessionrolename(extraData.getProfessionrolename());
        extraData.setVip(extraData.getVip());
        extraData.setGuildroleid(extraData.getGuildroleid());  //公会角色id
        extraData.setGuildrolename(extraData.getGuildrolename());  //公会角色名称

        // Submitted on the caller's thread, unlike payGame, which posts its SDK call to the UI
        // thread.
        TwAPI.getInstance().submitExtendData(currentActivity, extraData);
    }

    public static void payGame(String payParamsStr) {
        Log.i("eltator", "payParamsStr : " + payParamsStr);

        try {
            // The result is stored in the static params field rather than a local, so the
            // anonymous Runnable below can read it.
            params = JsonUtils.fromJson(payParamsStr, TWPayParams.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Buy count and coin count are fixed at 1 and 100, whatever the JSON contained.
        params.setBuyNum(1);
        params.setCoinNum(100);
        // These setters pass each getter's value back unchanged, except setProductId. That one
        // copies the order ID into the product ID, so an orderID of "A1" makes productId "A1".
        params.setExtension(params.getExtension());
        params.setPrice(params.getPrice());
        params.setProductId(params.getOrderID());
        params.setProductName(params.getProductName());
        params.setProductDesc(params.getProductDesc());
        params.setRoleId(params.getRoleId());
        params.setRoleLevel(params.getRoleLevel());
        params.setRoleName(params.getRoleName());
        params.setServerId(params.getServerId());
        params.setServerName(params.getServerName());
        params.setVip(params.getVip());

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The outcome reaches Unity as the payResult message from onPayResult in
                // initGame's callback.
                TwAPI.getInstance().payV2(currentActivity, params);
            }
        });

    }

    public static void accountCenter() {
        Log.i("eltator", "unity accountCenter");
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the SDK's personal center on the UI thread; nothing is sent back to Unity
                // from here.
                TwAPI.getInstance().showPersonalCenter(currentActivity);
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is acted on. The SDK exit is queued via runOnUiThread, which runs it
        // at once when already on the UI thread and otherwise posts it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TwAPI.getInstance().exit(GameMainActivity.this);
                }
            });
        }
        // Returns false for every key, including back, so the event is reported as not handled,
        // and super.onKeyDown is not called.
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This and each forward below run after the superclass call, so the SDK sees every event
        // after the activity's own handling.
        TwAPI.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TwAPI.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        TwAPI.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TwAPI.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing currentActivity here makes the static entry points target whichever instance
        // is in front, for example after the activity is recreated.
        currentActivity = this;
        Log.i("eltator", "unity onResume");
        TwAPI.getInstance().onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TwAPI.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TwAPI.getInstance().onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("eltator", "unity onPause");
        TwAPI.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TwAPI.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TwAPI.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TwAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TwAPI.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity is not finished here; leaving is left
        // to the SDK's exit flow.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwAPI.getInstance().exit(GameMainActivity.this);
            }
        });
    }


}
