/*
 * Fetches the device identifiers (OAID, VAID, AAID) through the MDID library on its own
 * HandlerThread and passes them to an MDIDCallBack. It falls back to empty strings when the device
 * is unsupported, initialization fails or no answer arrives in time. After start(),
 * onLooperPrepared creates a Handler on this thread and queues a search. The search starts a 100
 * ms tick counter and then calls MdidSdkHelper.InitSdk with this object as the listener. Both the
 * listener's answer and the tick limit end in OnSupport, which clears pending messages and quits
 * the thread.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MDIDHelper extends HandlerThread implements IIdentifierListener{

    /**
     * Runs JLibrary.InitEntry and catches any Throwable, including Errors such as linkage errors,
     * so the caller never sees a failure from it.
     */
    public static class Pre{
        public static void InitEntry(Context context){
            try {
                JLibrary.InitEntry(context);
            }catch (Throwable t){
                t.printStackTrace();
            }
        }
    }

    /**
     * Timeout budget in ms. The counter grows by TIME_COUNT_UNIT per tick, so with 100 ms units
     * the limit is passed on the 21st tick (2100 > 2000), about 2.1 s after the search starts.
     */
    private final long TIME_LIMIT = 2000;
    private long TIME_COUNT = 0;
    private long TIME_COUNT_UNIT = 100;

    /**
     * Message codes for the handler. CLASS retention keeps the annotation out of runtime
     * reflection, so it only marks the int parameter of sendMessage.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface RenderMDIDMSG {
        int MSG_TIME_COUNT = 0x00000100;
        int MSG_MDID_SEARCH = 0x00000101;
    }

    private Handler handler;

    private Context context;
    private MDIDCallBack mdidCallBack;
    public interface MDIDCallBack {
        void MDIDValid(String oas, String vas, String aas);
    }

    public MDIDHelper(Context context, MDIDCallBack mdidCallBack) {
        super("MDID_THREAD");
        this.context = context;
        this.mdidCallBack = mdidCallBack;
    }

    private long startTime = 0;
    //反射调用
    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }
    //直接调用
    private int DirectCall(Context cxt) {
        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(cxt, this);
    }

    /**
     * Clears every queued message, drops the handler and quits the looper. Since handler becomes
     * null, later calls skip this block and sendMessage stops posting.
     */
    private void removeMessages(){
        if (handler!=null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            this.quit();
            Log.d("eltator","MDIDHelper thread quit");
        }
    }

    private void sendMessage(@RenderMDIDMSG int msg, long delay){
        if (handler!=null) {
            handler.sendEmptyMessageDelayed(msg, delay);
        }
    }

    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        removeMessages();
        String oaid = "";
        String vaid = "";
        String aaid = "";
        // An unsupported device or a null supplier, which includes the timeout path, yields empty
        // ids. The callback is then cleared so any later result is not delivered.
        if (isSupport == false || _supplier == null) {
            if (mdidCallBack!=null){
                mdidCallBack.MDIDValid(oaid, vaid, aaid);
                mdidCallBack = null;
            }
            return;
        }
        oaid = _supplier.getOAID();
        vaid = _supplier.getVAID();
        aaid = _supplier.getAAID();
        StringBuilder builder = new StringBuilder();
        builder.append("support: ").append(isSupport ? "true" : "false").append("\n");
        builder.append("p1: ").append(oaid).append("\n");
        builder.append("p2: ").append(vaid).append("\n");
        builder.append("p3: ").append(aaid).append("\n");

        Log.d("eltator","MDIDHelper idstext value: "+builder.toString());
        if (mdidCallBack!=null){
            mdidCallBack.MDIDValid(oaid, vaid, aaid);

            Log.d("eltator","MDIDHelper search offset: "+(System.currentTimeMillis() - startTime));
        }


    }

    public void getDeviceIds(Context cxt)  {

        Log.d("eltator","MDIDHelper getDeviceIds");

        try {
            //反射调用
            startTime = System.currentTimeMillis();
            // Passes this object as the IIdentifierListener, so the ids arrive through OnSupport.
            // The return code is only checked against the failure codes below.
            int value = CallFromReflect(cxt);
            long end = System.currentTimeMillis()-startTime;
            Log.d("eltator","MDIDHelper return value: "+value+", init offset :"+end );
            //初始化失败的返回码，直接按不支持处理
            if (value == 1008612 || value == 1008613 || value == 1008611 || value == 1008615) {
                OnSupport(false, null);
            }
        } catch (Throwable exception) {
            exception.printStackTrace();
            OnSupport(false, null);
        }

    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        Log.d("eltator","MDIDHelper thread onLooperPrepared");

        // The handler is created only once, and the first search is queued with no delay, so the
        // lookup begins as soon as this thread's looper runs.
        if (handler==null) {
            handler = new Handler(this.getLooper()){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what){
                        case RenderMDIDMSG.MSG_MDID_SEARCH:
                            // The first tick is queued before the lookup, so the timeout counter
                            // is already running when InitSdk returns without an immediate answer.
                            MDIDHelper.this.sendMessage(RenderMDIDMSG.MSG_TIME_COUNT,TIME_COUNT_UNIT);
                            getDeviceIds(context);
                            break;
                        case RenderMDIDMSG.MSG_TIME_COUNT:
                            TIME_COUNT += TIME_COUNT_UNIT;
                            if (TIME_COUNT>TIME_LIMIT){
                                // A null supplier sends OnSupport down its empty-id branch, so a
                                // timeout is reported the same way as an unsupported device.
                                OnSupport(true,null);
                            }else {
                                MDIDHelper.this.sendMessage(RenderMDIDMSG.MSG_TIME_COUNT, TIME_COUNT_UNIT);
                            }
                            break;
                    }
                }
            };
            sendMessage(RenderMDIDMSG.MSG_MDID_SEARCH,0);
        }



    }
}
