/*
 * Runs a periodic anti-addiction state check on a dedicated background thread. One shared instance
 * owns a HandlerThread whose Handler delivers check messages back to this class. init asks the
 * game center service for user, device and game JSON and publishes the parsed user and game info
 * to MiAntiSDK. It starts a five-minute cycle only when the user is not exempt. Each check message
 * queries the state again and re-arms the timer, but if the result differs from the recorded
 * state, it flags the change and clears the stored anti data instead. setContext must run before
 * init, because the package name is read from the stored context.
 */
package com.xiaomi.gamecenter.sdk.anti;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.IGameCenterSDK;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.anti.bean.GameInfo;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 循环防沉迷任务触发类
 */
public class AntiLoopChecker implements Handler.Callback {
    /**
     * 5 * 60 * 1000 = 300000 ms, the gap between two checks.
     */
    public static final int LOOP_INTERVAL_MS = 5 * 60 * 1000;
    public static final int MSG_LOOP_CHECK = 1;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created eagerly, so the looper thread starts as soon as the class loads.
     */
    private static final AntiLoopChecker instance = new AntiLoopChecker();

    public static AntiLoopChecker getInstance() {
        return instance;
    }

    private Context appContext;
    private HandlerThread looperThread;
    private Handler loopHandler;
    /**
     * Set to true only in init, and only when the first check succeeds; while it is false,
     * handleMessage drops messages, so startLoop does nothing.
     */
    private boolean antiActive;
    private UserInfo userInfo;
    private GameInfo gameInfo;

    private AntiLoopChecker() {
        antiActive = false;
        // The thread must be started before getLooper, which returns no looper for an unstarted
        // thread.
        looperThread = new HandlerThread(getClass().getSimpleName());
        looperThread.start();
        loopHandler = new Handler(looperThread.getLooper(), this);
    }

    private void scheduleCheck(int delay) {
        // When the patch proxy reports the call as supported, its result replaces the body; every
        // method here follows the same pattern.
        if (PatchProxy.proxy(new Object[]{new Integer(delay)}, this, changeQuickRedirect, false, 367,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        Logger.d("MiAntiSDK", "loop anti message delayed " + delay);
        // Each call queues its own message, so calling it repeatedly leaves several checks
        // pending.
        loopHandler.sendEmptyMessageDelayed(MSG_LOOP_CHECK, delay);
    }

    private void scheduleDefaultCheck() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 366, new Class[0], void.class).isSupported) {
            return;
        }
        scheduleCheck(LOOP_INTERVAL_MS);
    }

    private boolean checkUserAntiState() {
        // Stays false when the service is missing, the info string is empty, or any of the three
        // JSON objects is absent.
        boolean antiStateEnable = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 368, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            IGameCenterSDK gameCenterSDK = SDKConnection.getGameCenterSDK(true);
            if (gameCenterSDK == null) {
                return false;
            }
            String antiInfo = gameCenterSDK.userAntiInfo();
            if (!TextUtils.isEmpty(antiInfo)) {
                JSONObject jsonObject = new JSONObject(antiInfo);
                JSONObject jsonUserInfo = jsonObject.optJSONObject("userInfo");
                JSONObject jsonUserDevice = jsonObject.optJSONObject("deviceInfo");
                JSONObject jsonGameInfo = jsonObject.optJSONObject("gameInfo");

                // deviceInfo is required here even though none of its fields are read.
                if (jsonUserInfo != null && jsonUserDevice != null && jsonGameInfo != null) {
                    userInfo = new UserInfo(jsonUserInfo.optString("fuid"),
                            jsonUserInfo.optString("openId"),
                            jsonUserInfo.optString("openSession"));
                    userInfo.setPi(jsonUserInfo.optString("pi"));

                    userInfo.setAdult(jsonUserInfo.optBoolean("isAdult"));
                    userInfo.setVisitor(jsonUserInfo.optBoolean("isVisitor"));
                    gameInfo = new GameInfo(
                            jsonGameInfo.optString("appId"),
                            appContext.getPackageName(),
                            jsonGameInfo.optBoolean("isForceRealName"),
                            jsonGameInfo.optBoolean("isSingleSDK"));

                    MiAntiSDK.setGameInfo(gameInfo);
                    MiAntiSDK.setUserInfo(userInfo);
                    MiAntiSDK.setSdkMode(gameInfo.getSdkMode());
                    // Active means the user is not exempt.
                    antiStateEnable = !userInfo.isAntiExempt();
                }
            }
        } catch (RemoteException | JSONException e) {
            Logger.e("MiAntiSDK", "check user anti state failed : " + Logger.getStackTraceString(e));
            // On a remote or JSON failure the previous state is kept, so handleMessage does not
            // treat a transient error as a state change.
            antiStateEnable = antiActive;
        }

        return antiStateEnable;
    }

    public void setContext(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 361, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        appContext = context.getApplicationContext();
    }

    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 363, new Class[0], void.class).isSupported) {
            return;
        }
        // The loop starts only if this first check reports active; otherwise antiActive stays
        // false.
        boolean active = checkUserAntiState();
        Logger.d("MiAntiSDK", "init anti state : " + active);
        if (active) {
            antiActive = true;
            scheduleDefaultCheck();
        }
    }

    public void startLoop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 364, new Class[0], void.class).isSupported) {
            return;
        }
        // A zero delay runs a check at once on the looper thread, in addition to any message
        // already pending.
        scheduleCheck(0);
    }

    public void stopLoop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 365, new Class[0], void.class).isSupported) {
            return;
        }
        Logger.d("MiAntiSDK", "stop loop anti message");
        // Removes every pending check, but a check that is already running can still schedule the
        // next one.
        loopHandler.removeMessages(MSG_LOOP_CHECK);
    }

    @Override
    public boolean handleMessage(Message msg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 362,
                new Class[]{Message.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // 仅可处理循环检查的消息
        if (msg.what != MSG_LOOP_CHECK) {
            Logger.e("MiAntiSDK", "unknown anti looper msg : " + msg);
            return false;
        }

        // Dropping the message without rescheduling ends the loop.
        if (!antiActive) {
            return false;
        }

        // 防沉迷激活状态出现变化
        if (checkUserAntiState() != antiActive) {
            Logger.e("MiAntiSDK", "service anti state changed, sdk continue");
            MiAntiConstants.antiStateChanged = true;
            HeartBeatTimeReporter.antiStateChanged = true;
            MiAntiSDK.resetAntiInfo(appContext.getPackageName());
            MiAntiSDK.clearAntiData(appContext.getPackageName());
            return true;
        }

        // When the state is unchanged, the check repeats after another 300000 ms.
        scheduleDefaultCheck();
        return false;
    }
}
