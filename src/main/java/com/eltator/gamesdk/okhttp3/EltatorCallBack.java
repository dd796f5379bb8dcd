/*
 * Turns OkHttp callbacks, which run off the main thread, into main-thread callbacks that carry
 * either a result string or an error message with a code. onFailure and onResponse each fill a
 * Message, with arg1 as the status and obj as the text, and post it to a main-looper Handler that
 * calls the abstract methods.
 */
package com.eltator.gamesdk.okhttp3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import okhttp3.Call;
import okhttp3.Response;
import com.eltator.gamesdk.utils.LogUtil;

import java.io.IOException;

public abstract class EltatorCallBack implements okhttp3.Callback {


    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An arg1 of 1 means success. Any other value is an error code: 0 for a transport
            // failure, 301 for a bad body, 303 for an exception while reading, or otherwise the
            // HTTP status.
            if (msg.arg1 == 1) {
                onResponse((String) msg.obj);
            } else {
                // Both onFail overloads run for every error, so a subclass that implements both
                // sees each failure twice.
                onFail(new Exception((String) msg.obj));
                onFail(new Exception((String) msg.obj), msg.arg1);

                // 301（body 异常）和 303（解析异常）不回调 onFailShowOnUi
                if (msg.arg1 != 301 && msg.arg1 != 303) {
                    onFailShowOnUi(new Exception((String) msg.obj), msg.arg1);
                }
            }
        }
    };

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        Message message = Message.obtain();
        message.obj = e.getMessage();
        message.arg1 = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        Message message = Message.obtain();
        try {
            if (response.code() == 200) {
                if (response.body() != null && response.isSuccessful()) {
                    // body().string() reads the whole body here, on the callback thread, so the
                    // handler only receives a finished string.
                    message.obj = response.body().string();
                    message.arg1 = 1;
                } else {
                    message.arg1 = 301;
                    message.obj = "response.body 异常";
                }
            } else {
                String hostAddress = response.header("HostAddress", "HostAddress is null");
                if (response.body() != null) {
                    message.obj = "HostAddress:" + hostAddress + "\nMessage:" + response.message();
                } else {
                    message.obj = "网络异常";
                }
                // For example, a 404 sets arg1 to 404, which is neither 301 nor 303, so
                // onFailShowOnUi is also called.
                message.arg1 = response.code();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(e.getMessage());
            // Reached if reading the response throws. Code 303 keeps this error out of
            // onFailShowOnUi.
            message.obj = e.getMessage();
            message.arg1 = 303;
        }


        handler.sendMessage(message);
    }

    @MainThread
    public abstract void onFail(Exception e);

    @MainThread
    public abstract void onFail(Exception e, int errorCode);

    @MainThread
    public abstract void onFailShowOnUi(Exception e, int errorCode);

    @MainThread
    public abstract void onResponse(String result);
}
