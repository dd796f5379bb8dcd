/*
 * Delivers callback messages to the subclass's onMessageReceived: through a Handler on the
 * constructing thread's Looper when that thread has one, otherwise by a direct call on the
 * sender's thread.
 */
package com.eltator.gamesdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class CallBackBaseListener {
    private static final String TAG = "TwCallBackBaseListener";
    private Handler handler;

    public CallBackBaseListener() {
        // On a thread without a Looper no Handler is built, so handler stays null and both send
        // methods call onMessageReceived synchronously.
        if(Looper.myLooper() != null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    onMessageReceived(msg);
                }
            };
        }
    }

    /**
     * 发送消息标识
     */
    public void dispatchWhat(int what) {
        Message message = Message.obtain();
        message.what = what;
        if(handler != null) {
            handler.sendEmptyMessage(what);
        } else {
            onMessageReceived(message);
        }
    }

    public void sendMessage(Message msg) {
        if (handler != null) {
            handler.sendMessage(msg);
        } else {
            onMessageReceived(msg);
        }
    }

    /**
     * 处理回调
     */
    public abstract void onMessageReceived(Message msg);

}
