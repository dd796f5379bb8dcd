/*
 * Watches the accelerometer for a face-down then face-up flip of the device, and a completed flip
 * toggles a hide flag that it hands to a callback. isSupportSensor must run first with a Context,
 * because it stores the context and looks up the sensor manager and accelerometer that
 * registerSensor and unRegisterSensor need. The listener and a screen on/off broadcast receiver
 * are registered and unregistered together. The receiver keeps isScreenOn current, so flips made
 * while the screen is off are ignored. One shared instance holds all of this state.
 */
package com.eltator.gamesdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.util.Log;

/**
 * 通过检测重力感应器让窗口消失或显现
 */
public class TurnHideSensorUtils {
    private static final String TAG = "xinxin";
    private Sensor mGsensor; //重力感应器
    private SensorManager mSensorManager;//重力感应管理类
    public SensorCallback mSensorCallback;//处理重力感应后续逻辑
    private boolean isHide; //是否隐藏
    private Context mContext;
    private ScreenOnReceiver mScreenOnReceiver;
    public volatile boolean isScreenOn = true;

    /**
     * Two-state detector: -1 means waiting for the face-down position, 0 means face-down was seen
     * and it is waiting for face-up.
     */
    public int mReverseDownFlg = -1; // 0表示反转
    public long timeStartReverse = 0; //倒置起始时间
    private static final long TIME_REVERSE_MAX = 3 * 1000; //最大翻转时间3s
    /**
     * Compared against the z-axis acceleration in m/s². Gravity puts z near -9.8 when the screen
     * faces down and near +9.8 when it faces up.
     */
    private static final float CRITICAL_DOWN_ANGLE = - 9.8f; //往下反转角度的临界值
    private static final float CRITICAL_UP_ANGLE = 9.8f; //往上反转角度的临界值

    private static final TurnHideSensorUtils instance = new TurnHideSensorUtils();

    public static TurnHideSensorUtils getInstance(){
        return instance;
    }

    /**
     * 是否支持重力感应
     * @return
     */
    public boolean isSupportSensor(Context context) {
        if(null == context)
            return false;
        // The context is replaced on every call, even when the sensor was found earlier; the
        // receiver and vibrator use this stored context.
        mContext = context;
        if(mGsensor == null) {
            mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            if (mSensorManager != null) {
                // 获得重力传感器
                mGsensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
        }
        Log.i(TAG, "isSupportSensor:"+(mGsensor != null));
        return mGsensor != null;
    }

    private final SensorEventListener mGsensorListener = new SensorEventListener() {
        public void onAccuracyChanged(Sensor sensor, int accuracy) { }
        public void onSensorChanged(SensorEvent event) {
            // Example: a z reading of -9.85 while the flag is -1 arms the detector and records the
            // time. A later reading of +9.81 within 3000 ms completes the flip.
            if(event.values[2] <= CRITICAL_DOWN_ANGLE && mReverseDownFlg < 0){  //设备往下翻转达到临界角度
                Log.d(TAG, "Received onSensorChanged Message:" + event.values[2]);
                mReverseDownFlg = 0;
                timeStartReverse = System.currentTimeMillis();
            }else if(event.values[2] >= CRITICAL_UP_ANGLE && mReverseDownFlg == 0){ //设备往上翻转达到临界角度
                // The flag is reset before the time check, so a slow flip (for example 3.5 s) is
                // dropped but the next face-down can arm detection again.
                mReverseDownFlg = -1;
                if(System.currentTimeMillis() - timeStartReverse > TIME_REVERSE_MAX){
                    Log.i(TAG, "Reverse time more than 3s." );
                    return ;
                }

                Log.i(TAG, "mSensorCallback onSensorChanged");
                if(mSensorCallback != null && isScreenOn){

                    // isHide flips only when the callback is actually notified, so a flip with the
                    // screen off or with no callback changes no state.
                    isHide =!isHide;
                    mSensorCallback.onReverseUp(isHide);
                    Log.i(TAG, "mSensorCallback onReverseUp");
                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    // Vibrates for 500 ms as feedback that the flip was accepted.
                    vibrator.vibrate(500);
                }
            }
        }
    };

    public void registerSensor(SensorCallback sensorCallback){
        Log.i(TAG, "registerSensor");
        try {
            // If a callback is already set, only the callback is swapped and nothing is registered
            // again. Otherwise registration happens only if isSupportSensor found an
            // accelerometer; if not, the callback stays null.
            if(mSensorCallback != null){
                mSensorCallback = sensorCallback;
            } else if(mSensorManager != null && mGsensor != null){
                // 注册监听器
                mSensorManager.registerListener(mGsensorListener, mGsensor, SensorManager.SENSOR_DELAY_GAME);
                mSensorCallback = sensorCallback;

                // 注册屏幕关闭与打开广播接收器
                registerScreenOnOffReceiver();
            }
        } catch (Exception e) {
            // Failures are only logged, so the callback may be left unset.
            Log.w(TAG, "registerSensor meet exception");
        }
    }

    public void unRegisterSensor(){
        Log.i(TAG, "unRegisterSensor");
        if(mSensorManager != null && mGsensor != null){
            // Clearing the callback first means any late sensor event passes through without
            // notifying anyone.
            mSensorCallback = null;
            mSensorManager.unregisterListener(mGsensorListener, mGsensor);

            //注销屏幕开关广播
            unRegisterScreenOnReceiver();
        }
    }

    /**
     * Registers for both ACTION_SCREEN_ON and ACTION_SCREEN_OFF on the context stored by
     * isSupportSensor.
     */
    private void registerScreenOnOffReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mScreenOnReceiver = new ScreenOnReceiver();
        if(mContext != null){
            mContext.registerReceiver(mScreenOnReceiver,filter);
        }else {
            Log.w(TAG, "registerScreenOnReceiver failed, mContext is null");
        }
    }
    /**
     * Lets the caller align isHide with the real window state, so the next flip toggles from the
     * correct value.
     */
    public void setHideValue(boolean flag){
        isHide = flag;
    }
    private void unRegisterScreenOnReceiver(){
        if(mScreenOnReceiver != null && mContext != null){
            try {
            mContext.unregisterReceiver(mScreenOnReceiver);
            // The reference is cleared only after a successful unregister.
            mScreenOnReceiver = null;
            }catch(Exception e) {
                Log.w(TAG, "mScreenOnReceiver not register, unregister failed");
            }
        }
    }

    private class ScreenOnReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "ScreenOnReceiver");
            if (intent != null){
                // isScreenOn is volatile because it is written here and read inside the sensor
                // listener.
                if(Intent.ACTION_SCREEN_ON.equals(intent.getAction())){
                    isScreenOn = true;
                }else if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())){
                    isScreenOn = false;
                }
            }
        }
    }

    /**
     * Receives the new hide state after each accepted flip.
     */
    public interface SensorCallback{
        void onReverseUp(boolean isHide);
    }
}
