/*
 * Builds an environment report for the SDK. env(Context) fills a JSONObject from an emulator check
 * over Build fields plus a device description. The three-argument env delivers that same report
 * later on the main thread through a dynamic proxy of EnvCallback. getMacAddress and
 * resumeCocos2dx are independent helpers.
 */
package com.eltator.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 运行环境检测。env 的 JSON：virtual 1 真机、0 模拟器；device 为设备描述（取不到为空）
 */
public class SafeLibUtil {

    /** 异步检测的回调，由 InvocationHandler 代理 */
    public interface EnvCallback {
        void onComplete(Object env);
    }

    public static Object env(Context context) {
        JSONObject json = new JSONObject();
        // A failure from put is logged, and the partly filled object is still returned.
        try {
            json.put("virtual", isEmulator() ? 0 : 1);
            json.put("device", Build.MANUFACTURER + " " + Build.MODEL + " " + Build.HARDWARE);
        } catch (Exception e) {
            LogUtil.e("env: " + e);
        }
        return json;
    }

    /** 异步检测：稍后在主线程以 onComplete(env) 调用 handler */
    public static void env(final Context context, InvocationHandler handler, ClassLoader classLoader) {
        // newProxyInstance requires EnvCallback to be visible from classLoader; the proxy's
        // onComplete call reaches handler.invoke with the JSONObject as its only argument.
        final EnvCallback callback = (EnvCallback) Proxy.newProxyInstance(classLoader,
                new Class[]{EnvCallback.class}, handler);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(env(context));
            }
        });
    }

    private static boolean isEmulator() {
        String fp = Build.FINGERPRINT;
        // One matching marker is enough, and the checks stop at the first hit.
        return fp.startsWith("generic") || fp.contains("emulator") || fp.contains("sdk_gphone")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk") || Build.MODEL.contains("Emulator");
    }

    /** wlan0 的 MAC，取不到时为空串 */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) continue;
                StringBuilder sb = new StringBuilder();
                // %02X prints a byte unsigned as two uppercase hex digits, so six bytes give 17
                // characters once the trailing colon is cut.
                for (byte b : mac) sb.append(String.format("%02X:", b));
                return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
            }
        } catch (Exception e) {
            LogUtil.e("mac: " + e);
        }
        return "";
    }

    /** Cocos2d-x 游戏：SDK 界面关闭后恢复 GL 视图 */
    public static void resumeCocos2dx(Activity activity) {
        try {
            Class<?> clazz = Class.forName("org.cocos2dx.lib.Cocos2dxGLSurfaceView");
            // getInstance is static, hence the null receiver; a null result leaves nothing to
            // resume.
            Object view = clazz.getMethod("getInstance").invoke(null);
            if (view != null) {
                Method onResume = clazz.getMethod("onResume");
                onResume.invoke(view);
            }
        } catch (ClassNotFoundException e) {
            // 非 Cocos2d-x 游戏
        } catch (Exception e) {
            LogUtil.e("resumeCocos2dx: " + e);
        }
    }
}
