/*
 * Shows a draggable floating button in a PopupWindow over the game Activity, shared through one
 * lazily created instance. startFloatView inflates the button, places it from the FLOATVIEWSTATE
 * manifest value and starts a 100 ms timer. After 3 seconds the timer swaps in the small edge icon
 * on the UI thread. Touches cancel that timer and drag the popup, snap it to the nearer side edge
 * on release and restart the timer; short taps fall through to the click handler, which opens a
 * web page or the user center dialog. The flip sensor, lifecycle hooks and the event request only
 * change the button's visibility or icon.
 */
package com.eltator.gamesdk.floatView;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.dialog.TwUserCenterDialog;
import com.bumptech.glide.Glide;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.GameEventBean;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.DisplayUtil;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TurnHideSensorUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.logreport.LogReportUtils;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮窗
 */
public class TwFloatView extends PopupWindow implements View.OnTouchListener {

    private Activity mContext;
    private ImageButton mFloatView;
    private View mParentView;
    /**
     * mScreenX and mScreenY hold the popup's resting position, the base each drag is measured
     * from. When isPopInRight is true, mScreenX holds the full screen width rather than the
     * popup's left edge.
     */
    private int mScreenY = 0;
    private int mScreenX = 0;
    /**
     * Set at the 28th timer tick (2.8 s), just before the small icon is drawn at tick 30. A touch
     * after this point restores the normal icon first.
     */
    private boolean mIsFloatSmall = false;//true：小图标状态
    /**
     * Never cleared, so later startFloatView calls reuse this object and replace its views.
     */
    private static TwFloatView mInstance;
    //是否在屏幕右边
    private boolean isPopInRight = false;

    /**
     * Raw screen coordinates captured at ACTION_DOWN. Move and up events measure their offsets
     * from these.
     */
    private int lastX, lastY;
    /**
     * Position from the last ACTION_MOVE. ACTION_UP copies dy into mScreenY so the next drag
     * starts where this one ended.
     */
    private int dx, dy;

    private View mFloatLayout;

    public static TwFloatView getInstance() {
        if (null == mInstance) {
            mInstance = new TwFloatView();
        }
        return mInstance;
    }

    /**
     * mContext must be set before initView, because inflation, preferences and screen size all
     * read it.
     */
    public void startFloatView(Activity mContext) {
        this.mContext = mContext;
        initView();
        startTimer();
        initSensor(false);
    }

    /**
     * 3秒后切换小图标方案（每100ms计数一次）
     */
    private TimerTask mTimerTask;
    private Timer mTimer;
    private int mCnt;

    private void cancelTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mCnt = 0;
    }

    /**
     * Fires every 100 ms starting immediately. run() executes on the Timer thread, so the icon and
     * position changes are posted to the button's UI thread.
     */
    private void startTimer() {
        mIsFloatSmall = false;
        mCnt = 0;
        if (null != mTimer)
            mTimer.cancel();

        mTimer = new Timer();
        mTimer.schedule(mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mCnt += 1;
                // 28 ticks ≈ 2.8 s marks the state small; at 30 ticks ≈ 3 s the icon is swapped
                // and the timer stops itself.
                if (mCnt == 28) {
                    mIsFloatSmall = true;
                }
                if (mCnt >= 30) {
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            mFloatView.setBackgroundResource(TwUtils.addRInfo("drawable", getFloatSmall()));
                            // On the right edge the popup is moved to x = full screen width,
                            // matching the value showPop stores in mScreenX.
                            if (isPopInRight) {
                                getContentView().measure(0,0);
                                update((int) TwUtils.getRealScreenWidth(mContext), mScreenY, -1, -1);
                            }
                        }
                    });
                    // Resets mCnt to 0, so the >= 30 branch posts the swap only once per
                    // startTimer.
                    cancelTimer();
                }
            }
        }, 0, 100);
    }

    private GameEventBean gameEventBean;

    private void initView() {
        mFloatLayout = LayoutInflater.from(mContext).inflate(TwUtils.addRInfo("layout", "eltator_service_floatwindow"), null, false);
        mFloatView = (ImageButton) mFloatLayout.findViewById(TwUtils.addRInfo("id", "img_floatwindows"));
        mFloatView.setBackgroundResource(TwUtils.addRInfo("drawable", getFloatNormal()));
        // The first child of the decor view is only used as the anchor that showAtLocation needs.
        // showPop does nothing while it is null.
        mParentView = ((ViewGroup) mContext.getWindow().getDecorView()).getChildAt(0);
        mFloatView.setOnTouchListener(this);
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogReportUtils.getDefault().onIntervalReport("150");
                // ACTION_DOWN clears this flag. On the tap that only restores the normal icon,
                // onTouch returns true at ACTION_DOWN, so no click reaches this listener.
                if (!mIsFloatViewSmall) {
                    if (mUseMixSdk == 1) {
                        mContext.startActivity(new Intent(mContext, TwCommonWebActivity.class).putExtra("url", mMixSdkUrl));
                    } else {
                        TwUserCenterDialog twFLoatOpenDialog = new TwUserCenterDialog();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("gameEventBean", gameEventBean);
                        twFLoatOpenDialog.setArguments(bundle);
                        twFLoatOpenDialog.show(mContext.getFragmentManager(), "twUserCenterDialog");
                    }
                }
            }
        });
        // Init data is cached as JSON under INITLOGINDATA. When use_mix_sdk is 1, clicks open
        // mMixSdkUrl in TwCommonWebActivity instead of the user center dialog.
        InitBean initBean = JsonUtils.fromJson((String) SPUtils.get(mContext, "INITLOGINDATA", ""), InitBean.class);
        if (initBean != null) {
            mUseMixSdk = initBean.getUse_mix_sdk();
            mMixSdkUrl = initBean.getMix_sdk_url();
        }

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(mFloatLayout);
        // Must run before showPop so the popup is laid out in screen coordinates when shown.
        setLayoutInScreenEnable(true);
        showPop();
        // The popup is still shown and listens for touches; only the button is made invisible.
        if (TWHttpUtils.getBooleanFromMateData(this.mContext, "ELTATOR_HIDE_FLOAT_VIEW")) {
            mFloatView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Uses the non-short-circuit &, so both operands are evaluated. The plain drawable is chosen
     * only when isEltator() is true and gEltatorLogo is not "1"; otherwise the _qudao variant is
     * used.
     */
    public String getFloatNormal() {
        return TwConnectSDK.isEltator() & !"1".equals(TwBaseInfo.gEltatorLogo) ? "eltator_toolbar_normalbtn"
                : "eltator_toolbar_normalbtn_qudao";
    }

    public String getFloatSmall() {
        return TwConnectSDK.isEltator() & !"1".equals(TwBaseInfo.gEltatorLogo) ? "eltator_toolbar_normalbtn_left"
                : "eltator_toolbar_normalbtn_left_qudao";
    }

    /**
     * True only when the device supports the sensor and the stored SUPPORTSENSOR flag is on. In
     * that case the lifecycle methods below leave visibility to the sensor callback.
     */
    private boolean getIsSupportsFloating() {
        if (TurnHideSensorUtils.getInstance().isSupportSensor(mContext)) {
            return (boolean) SPUtils.get(mContext, SPUtils.SUPPORTSENSOR, false);
        }
        return false;
    }

    /**
     * 红包
     */
    public void initHongBao() {
        // An empty string is sent for the name and token when no user is logged in or the value is
        // empty.
        String uname = TWSDK.getInstance().getUser() == null || TextUtils.isEmpty(TWSDK.getInstance().getUser().getUsername())?"":TWSDK.getInstance().getUser().getUsername();
        String token = TWSDK.getInstance().getUser() == null || TextUtils.isEmpty(TWSDK.getInstance().getUser().getToken()) ?"":TWSDK.getInstance().getUser().getToken();
        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("gameEvent")
                .addParams("uname", uname)
                .addParams("phpsessid", token)
                .build().execute(new Callback<GameEventBean>(GameEventBean.class) {
            @Override
            protected void onNext(GameEventBean bean) {
                // The bean is stored even if the button is gone. onTouch and the click handler
                // later read its event address and pass it to the dialog.
                TwFloatView.this.gameEventBean = bean;
                if (mFloatView == null) return;
                // The event icon replaces the button image only when eventInfo exists and its
                // status is true. It is loaded as a GIF scaled to 55×55 dp.
                if (bean.getData().getEventInfo() != null && bean.getData().getEventInfo().isStatus()) {
                    Glide.with(mContext).
                            load(bean.getData().getEventInfo().getIcon())
                            .asGif()
                            .override(DisplayUtil.dip2px(mContext, 55), DisplayUtil.dip2px(mContext, 55))
                            .fitCenter()
                            .into(mFloatView);
                }
            }

            // Failures are ignored, so the default icon and a null gameEventBean remain.
            @Override
            protected void onError(int code, String error) {
            }
        });
    }

    /**
     * 注册翻转传感器，翻转时隐藏悬浮窗
     */
    public void initSensor(boolean isHide) {
        // Registers only when the device supports the sensor and the user enabled it. The callback
        // hides the button when flipped, and shows it again only when a user is logged in.
        if (TurnHideSensorUtils.getInstance().isSupportSensor(mContext)) {
            boolean isSupports = (boolean) SPUtils.get(mContext, SPUtils.SUPPORTSENSOR, false);
            if (isSupports) {
                TurnHideSensorUtils.getInstance().registerSensor(new TurnHideSensorUtils.SensorCallback() {
                    @Override
                    public void onReverseUp(boolean isHide) {
                        Log.e("eltator", "isHide:" + isHide);
                        if (isHide && mFloatView != null) {
                            mFloatView.setVisibility(View.INVISIBLE);
                        } else {
                            if (null != TWSDK.getInstance().getUser()) {
                                if (mFloatView != null) {
                                    mFloatView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
                // isHide also applies immediately, hiding the button without waiting for a sensor
                // event.
                TurnHideSensorUtils.getInstance().setHideValue(isHide);
                if (isHide && mFloatView != null) {
                    mFloatView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public void onDestroyFloatView() {
        if (mContext != null) {
            if (isShowing()) {
                // dismiss must run on the UI thread; any exception from it is caught and printed.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            cancelTimer();
        }
        if (TurnHideSensorUtils.getInstance().isSupportSensor(mContext)) {
            TurnHideSensorUtils.getInstance().unRegisterSensor();
        }
    }

    public void onPause() {
        if (null != mFloatView) {
            mFloatView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the button again only for a logged-in user, and only when the flip sensor is not
     * controlling visibility.
     */
    public void onResume() {
        if (null != TWSDK.getInstance().getUser()) {
            if (getIsSupportsFloating()) {
                return;
            }
            if (null != mFloatView) {
                mFloatView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void ondismiss() {
        if (null != mFloatView) {
            if (getIsSupportsFloating()) {
                return;
            }
            mFloatView.setVisibility(View.INVISIBLE);
        }
    }

    public void resumePop() {
        if (null != mFloatView) {
            if (getIsSupportsFloating()) {
                return;
            }
            mFloatView.setVisibility(View.VISIBLE);
        }
    }

    public void showPop() {
        Log.i("eltator", "showPop");
        // Returning early when already showing prevents a second showAtLocation on the same popup.
        if (mParentView == null || isShowing()) {
            return;
        }
        // Matched by substring, e.g. "right_bottom" gives y = screen height and x = real screen
        // width. Any value without top or bottom gives half the screen height.
        String FLOATVIEWSTATE = TWHttpUtils.getStringFromMateData(mContext, "FLOATVIEWSTATE");

        if (FLOATVIEWSTATE.contains("top")) {
            mScreenY = 0;
            // dy is seeded with the start y so that ACTION_UP after a plain tap (mScreenY = dy)
            // keeps this position.
            dy = 0;
        } else if (FLOATVIEWSTATE.contains("bottom")) {
            mScreenY = (int) TwUtils.getScreenHeight(mContext);
            dy = mScreenY;
        } else {
            mScreenY = (int) TwUtils.getScreenHeight(mContext) / 2;
            dy = mScreenY;
        }
        if (FLOATVIEWSTATE.contains("right")) {
            mScreenX = (int) TwUtils.getRealScreenWidth(mContext);
            isPopInRight = true;
        } else {
            mScreenX = 0;
        }
        showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP, mScreenX, mScreenY);
    }

    public void floatViewToGo() {
        // Skips the move once the activity is finishing, or, above API 17, destroyed.
        if (mFloatLayout == null || mContext == null || mContext.isFinishing() || (Build.VERSION.SDK_INT > 17 && mContext.isDestroyed()))
            return;

        int[] location = new int[2];
        getContentView().getLocationOnScreen(location);
        // >> binds tighter than <, so this compares against half the width. With width 1080, a
        // left edge at 600 is not below 540, so the popup snaps right to x = 1080 − popup width.
        if (location[0] < (int) TwUtils.getRealScreenWidth(mContext) >> 1) {
            mScreenX = 0;
            update(mScreenX, mScreenY, -1, -1);
            isPopInRight = false;
        } else {
            // Measures the view before its width is read for the right-edge x.
            getContentView().measure(0,0);
            mScreenX = (int) TwUtils.getRealScreenWidth(mContext);
            update(mScreenX - getContentView().getWidth(), mScreenY, -1, -1);
            isPopInRight = true;
        }
    }

    private String mMixSdkUrl;
    private int mUseMixSdk;
    private boolean mIsFloatViewSmall;


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stopping the timer here keeps the icon from shrinking mid-drag. ACTION_UP starts
                // it again.
                cancelTimer();
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                // Without an event address, the first touch on a small icon only restores the
                // normal icon and consumes the gesture. When an address exists, the touch proceeds
                // as a normal drag or tap.
                if (gameEventBean == null
                        || gameEventBean.getData().getEventInfo() == null
                        || TextUtils.isEmpty(gameEventBean.getData().getEventInfo().getAddress())) {
                    if (mIsFloatSmall) {
                        mFloatView.setBackgroundResource(TwUtils.addRInfo("drawable", getFloatNormal()));
                        mIsFloatViewSmall = false;
                        return true;
                    }
                } else {
                    mIsFloatViewSmall = false;
                }
                break;

            case MotionEvent.ACTION_UP:
                mScreenY = dy;
                startTimer();
                int tempdx = (int) event.getRawX() - lastX;
                int tempdy = (int) event.getRawY() - lastY;
                // 移动距离很小时视为点击
                if (Math.abs(tempdx) < 10 && Math.abs(tempdy) < 10) {
                    return false;
                } else {
                    floatViewToGo();
                    return true;
                }

            case MotionEvent.ACTION_MOVE:
                dx = (int) event.getRawX() - lastX + mScreenX;

                // On the right, mScreenX is the full width, so the popup width is subtracted.
                // Width 1080, popup 120, drag −50 gives dx = −50 + 1080 − 120 = 910.
                if (isPopInRight) {
                    dx -= getContentView().getWidth();
                }

                dy = (int) event.getRawY() - lastY + mScreenY;

                update(dx, dy, -1, -1);
                break;
        }
        return false;
    }


    /**
     * Sets PopupWindow's private mLayoutInScreen field by reflection on API 21 and above.
     * Reflection failures are printed and the popup keeps its default layout.
     */
    public void setLayoutInScreenEnable(boolean enable) {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Field filed_mOverlapAnchor = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                filed_mOverlapAnchor.setAccessible(enable);
                filed_mOverlapAnchor.set(this, enable);

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }
}
