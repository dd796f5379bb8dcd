/*
 * Delivers callback messages to a subclass's handleMessage. When the constructing thread has a
 * Looper, messages are queued through a Handler on that thread; otherwise handleMessage runs at
 * once on whichever thread sends.
 */
package com.eltator.gamesdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class TwCallBackBaseListener
{
    private Handler mHandler  = null;
    private static final String TAG   = "TwCallBackBaseListener";
    
    public TwCallBackBaseListener() 
    {
        // The no-argument Handler binds to the current thread's Looper, so it is only created when
        // one exists; otherwise mHandler stays null and every send falls back to a direct call.
        if (Looper.myLooper() != null) {
            mHandler = new Handler() {
            	@Override
            	public void handleMessage(Message msg) 
                {
                    TwCallBackBaseListener.this.handleMessage(msg);
                }
            };
        }
    }
    
    public abstract void handleMessage(Message msg);
    
    public void sendEmptyMessage(int what) 
    {
        Message msg = Message.obtain();
        msg.what = what;
        if (mHandler != null) 
        {
            mHandler.sendEmptyMessage(what);
        }
        else 
        {
            handleMessage(msg);
        }
    }
    
    public void sendMessage(Message msg) 
    {
        if (mHandler != null) 
        {
            mHandler.sendMessage(msg);
        }
        else 
        {
            handleMessage(msg);
        }
    }
}
