/*
 * Shows a draggable floating button in a PopupWindow over the host activity, sharing one instance
 * for the whole process. attach() builds the view once, decides its visibility from manifest
 * meta-data or cached init config, and places it at a start point chosen by meta-data. It then
 * starts a timer that swaps to the edge icon after about 3 seconds, sets up flip-to-hide through
 * the sensor helper, and fetches an optional remote icon. Touches stop the timer, drag the window,
 * and on release either let the click through or snap to the nearest side and restart the timer.
 * Authentication events arrive through EventBus and open dialogs.
 */
package com.eltator.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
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
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.bumptech.glide.Glide;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.AuthenticationEvent;
import com.eltator.gamesdk.net.model.GameEventBean;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.PersonalCenterConfig;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.DisplayUtil;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.utils.TurnHideSensorUtils;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述: 默认悬浮球
 */
public class FloatingButtonWindow extends PopupWindow implements View.OnTouchListener {


    /**
     * Window anchor: screenX is 0 on the left or the full real screen width on the right, and
     * screenY is the top offset kept from the last drag.
     */
    private int screenY = 0;
    private int screenX = 0;

    private Activity activity;
    private View floatView;
    private View parentView;
    private ImageButton floatButton;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Number of 100 ms timer runs since startTimer(); the icon swap happens at 30.
     */
    private int ticks;
    /**
     * Set at tick 28, just before the swap; ACTION_DOWN restores the normal icon and consumes the
     * press only when this is true.
     */
    private boolean iconAnimated = false;
    /**
     * True when docked right, where x is computed as screen width minus the button's width.
     */
    private boolean onRight = false;
    /**
     * Held while an authentication event is handled, so only one of those handlers checks for and
     * shows the dialog at a time.
     */
    public final Object lock = new Object();

    /**
     * Raw screen coordinates of the last ACTION_DOWN, used for drag offsets and to tell a tap from
     * a drag.
     */
    private int touchDownX;
    private int touchDownY;
    /**
     * Last position set while dragging; on release posY becomes screenY, while x is recomputed by
     * snapToEdge().
     */
    private int posX;
    private int posY;
    /**
     * Cleared on ACTION_DOWN; the click listener opens a menu only while this is false.
     */
    private boolean eventHandled;
    /**
     * When it carries a non-empty event address, ACTION_DOWN skips the icon restore and lets the
     * touch pass through.
     */
    private GameEventBean gameEvent;
    /**
     * A value of 1 makes a click open TwCommonWebActivity with mixSdkUrl instead of the home menu.
     */
    private int useMixSdk;

    private String mixSdkUrl;

    /**
     * Empty means bundled drawables are used; otherwise this URL is loaded as a GIF into the
     * button.
     */
    private String iconUrl = "";

    // 配置要求隐藏悬浮球时为true
    private boolean hiddenByConfig;

    private static FloatingButtonWindow instance;

    /**
     * Lazily creates the shared window on first call; later calls get the same object, so fields
     * survive across attach() and release().
     */
    public static FloatingButtonWindow getInstance() {
        if (instance == null) {
            instance = new FloatingButtonWindow();
        }
        return instance;
    }

    // 启动定时器，默认每100ms任务执行一次
    private void startTimer() {
        iconAnimated = false;
        ticks = 0;
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                ticks++;
                // 3s之后更新按钮背景
                if (ticks == 28) {
                    iconAnimated = true;
                }
                if (ticks >= 30) {
                    // TimerTask runs off the UI thread, so the icon and window changes are posted
                    // to the button's thread.
                    floatButton.post(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(iconUrl)) {
                                floatButton.setBackgroundResource(
                                        TwUtils.addRInfo(
                                                getContentView().getContext(),
                                                "drawable",
                                                getLeftButtonName()));
                            } else {
                                // The remote icon is shrunk to 35 dp here, against 55 dp when
                                // restored on touch or first loaded.
                                Glide.with(activity)
                                        .load(iconUrl)
                                        .asGif()
                                        .override(DisplayUtil.dip2px(activity, 35), DisplayUtil.dip2px(activity, 35))
                                        .fitCenter()
                                        .into(floatButton);
                            }
                            // Re-measures after the icon change so the smaller width keeps the
                            // button flush with the right edge; e.g. width 1080 and button 105
                            // gives x 975.
                            if (onRight) {
                                getContentView().measure(0, 0);
                                update((int) TwUtils.getRealScreenWidth(activity) - floatButton.getMeasuredWidth(), screenY, -1, -1);
                            }
                        }
                    });
                    // Cancels this same timer, so the swap happens once per startTimer() call.
                    stopTimer();
                }
            }
        };
        timer.schedule(timerTask, 0, 100);
    }

    /**
     * 展示悬浮球
     */
    public void showButton() {
        // Shows only when the flip-to-hide sensor is not active and neither meta-data nor init
        // config hid the button.
        if (floatButton != null && !isSensorSupported() && !hiddenByConfig) {
            floatButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示悬浮球window
     */
    public void showPopup() {
        Log.i("eltator", "showPop");
        // No-op before initView() has set the anchor or while already showing, so repeated calls
        // do not move the window.
        if (parentView != null && !isShowing()) {
            // The start position comes from substrings of this meta-data: "top" gives y 0,
            // "bottom" gives height/5*4 (1920 → 1536), anything else height/3*2 (1920 → 1280);
            // "right" also sets x to the full width and onRight.
            String floatviewstate = TWHttpUtils.getStringFromMateData(activity, "FLOATVIEWSTATE");
            if (floatviewstate.contains("top")) {
                screenY = 0;
                posY = 0;
            } else if (floatviewstate.contains("bottom")) {
                screenY = (int) TwUtils.getScreenHeight(activity) / 5 * 4;
                posY = screenY;
            } else {
                screenY = (int) TwUtils.getScreenHeight(activity) / 3 * 2;
                posY = screenY;
            }
            if (floatviewstate.contains("right")) {
                screenX = (int) TwUtils.getRealScreenWidth(activity);
                onRight = true;
            } else {
                screenX = 0;
            }
            showAtLocation(parentView, Gravity.TOP | Gravity.LEFT, screenX, screenY);
            LogUtil.e("悬浮球 showPop");
            LogUtil.e("mScreenX = " + screenX);
            LogUtil.e("mScreenY = " + screenY);
            LogUtil.e("悬浮球是否展示 = " + (floatButton.getVisibility() == View.VISIBLE));
        }
    }

    /**
     * 收到实名认证事件时弹出认证或防沉迷对话框
     */
    public void onEventMainThread(AuthenticationEvent event) {
        // The tag lookup inside the lock keeps a second AuthenticationDialog from opening. A
        // non-empty nameFcm picks that dialog; otherwise AntiOauthDialog gets the content,
        // possibly null, and the event message.
        synchronized (lock) {
            if (activity.getFragmentManager().findFragmentByTag("authenticationDialog") == null) {
                AntiOauthContent antiOauthContent = event.getAntiOauthContent();
                if (antiOauthContent != null && !TextUtils.isEmpty(antiOauthContent.getNameFcm())) {
                    AuthenticationDialog.newInstanceWithMessage("").show(activity.getFragmentManager(),
                            "authenticationDialog");
                } else {
                    AntiOauthDialog.show2(activity, antiOauthContent, event.getMsg());
                }
            }
        }
    }

    /**
     * 是否支持重力感应
     */
    private boolean isSensorSupported() {
        // True only when the device supports the sensor and the SUPPORTSENSOR preference, false by
        // default, is set.
        if (TurnHideSensorUtils.getInstance().isSupportSensor(activity)) {
            return (boolean) SPUtils.get(activity, SPUtils.SUPPORTSENSOR, false);
        }
        return false;
    }

    /**
     * 生成悬浮球
     */
    private void initView() {
        // Registers once, so rebuilding after release() does not add a second subscription.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Layout, view id and drawable are resolved by name at runtime through TwUtils.addRInfo.
        floatView = LayoutInflater.from(activity)
                .inflate(TwUtils.addRInfo(activity, "layout", "eltator_service_floatwindow"), null, false);
        floatButton = (ImageButton) floatView.findViewById(TwUtils.addRInfo(activity, "id", "img_floatwindows"));
        floatButton.setBackgroundResource(TwUtils.addRInfo(activity, "drawable", getNormalButtonName()));
        // The first child of the decor view is used as the anchor passed to showAtLocation.
        parentView = ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
        floatButton.setOnTouchListener(this);
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interval report is sent on every click, before the eventHandled check.
                LogReportUtils.getDefault().onIntervalReport("150");
                if (!eventHandled) {
                    if (useMixSdk == 1){
                        activity.startActivity(new Intent(activity,TwCommonWebActivity.class).putExtra("url",mixSdkUrl));
                    }else {

                        new HomeMenuDialog().show(activity, "HomeMenuDialogFragment");
                    }
                }
            }
        });


        // The meta-data flag wins over server config; the cached init JSON is read only when it is
        // absent or false.
        if (TWSDK.getInstance().getMetaData() != null && TWSDK.getInstance().getMetaData().getBoolean("ELTATOR_HIDE_FLOAT_VIEW")) {
            // 应用开发者若设置Meta-Data值为true,则悬浮球不显示
            hiddenByConfig = true;
            floatButton.setVisibility(View.INVISIBLE);
        } else {
            InitBean initBean = (InitBean) JsonUtils.fromJson((String) SPUtils.get(activity, "INITLOGINDATA", ""), InitBean.class);
            // With no cached init data the button keeps its inflated visibility, hiddenByConfig
            // stays false and useMixSdk stays 0.
            if (initBean != null) {
                useMixSdk = initBean.getData().getUiConfig().getUseMixSdk();
                mixSdkUrl = initBean.getData().getUiConfig().getMixSdkUrl();
                if (initBean.getData().getUiConfig().getShowBuoy() == 0) {
                    hiddenByConfig = true;
                    floatButton.setVisibility(View.INVISIBLE);
                } else {
                    // 默认悬浮球展示
                    floatButton.setVisibility(View.VISIBLE);
                }
            }
        }
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(floatView);

        setLayoutInScreen(true);
        // On API 28 and up, if the activity draws into the display cutout, clipping is turned off
        // so the popup can be placed over that area too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // 9.0
            int mode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
            // 刘海或水滴全面屏 适配,不进行内容挖孔区域适配
            if (mode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES || mode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS) {
                setClippingEnabled(false);
            }
        }

        // The popup is shown right after setup, even when the button itself was made invisible.
        showPopup();
    }

    /**
     * 释放资源
     */
    public void release() {
        // Stops the sensor, dismisses on the UI thread, stops the timer and clears floatView and
        // activity, so a later attach() builds the view again.
        if (TurnHideSensorUtils.getInstance().isSupportSensor(activity)) {
            TurnHideSensorUtils.getInstance().unRegisterSensor();
        }
        if (activity != null) {
            if (this.isShowing()) {
                activity.runOnUiThread(new Runnable() {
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
            stopTimer();
            floatView = null;
            activity = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 隐藏悬浮球
     */
    public void hideButton() {
        // Hides without checking the sensor or config, unlike hideButtonIfAllowed().
        if (floatButton != null) {
            floatButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 游客登录展示
     */
    public void showButtonIfGuest() {
        // An empty username in the session counts as a guest; the button is not shown while the
        // sensor is active.
        if (TextUtils.isEmpty(TwBaseInfo.gSessionObj.getUname())) {
            if (isSensorSupported()) {
                return;
            }
            if (floatButton != null) {
                floatButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏悬浮球
     */
    public void hideButtonIfAllowed() {
        if (floatButton != null && !isSensorSupported() && !hiddenByConfig) {
            floatButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 通过反射设置PopupWindow的mLayoutInScreen
     */
    public void setLayoutInScreen(boolean isFullscreen) {
        // Writes the private mLayoutInScreen field by reflection on API 21 and up; failures are
        // only printed and the window keeps its default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                field.setAccessible(isFullscreen);
                field.set(this, isFullscreen);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The activity is replaced on every call, but setup runs only while floatView is null.
     * initView() must run before startTimer(), since the timer task uses floatButton.
     */
    public void attach(Activity activity) {
        this.activity = activity;
        LogUtil.e("悬浮球创建");
        // 用来保护只能生成一次悬浮球
        if (floatView != null) {
            return;
        }
        // 生成悬浮球
        initView();
        // 启动定时器，默认每100ms任务执行一次
        startTimer();
        setupSensor(false);
        loadIconConfig();
    }

    /**
     * 启动重力感应器
     *
     * @param hide 是否立即隐藏
     */
    public void setupSensor(boolean hide) {
        // Only when the sensor is supported and enabled in preferences: a hide callback hides the
        // button, and otherwise it is shown only if a user is logged in.
        if (TurnHideSensorUtils.getInstance().isSupportSensor(activity)) {
            if ((boolean) SPUtils.get(activity, SPUtils.SUPPORTSENSOR, false)) {
                // 注册感應器
                TurnHideSensorUtils.getInstance().registerSensor(new TurnHideSensorUtils.SensorCallback() {
                    @Override
                    public void onReverseUp(boolean isHide) {
                        Log.e("eltator", "isHide:" + isHide);
                        if (isHide && floatButton != null) {
                            floatButton.setVisibility(View.INVISIBLE);
                        } else if (!TextUtils.isEmpty(TwBaseInfo.gSessionObj.getUname()) && floatButton != null) {
                            floatButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Passes the initial hide state to the sensor helper and applies it to the button
                // at once.
                TurnHideSensorUtils.getInstance().setHideValue(hide);
                if (hide && floatButton != null) {
                    floatButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 停靠在边上
     */
    public void snapToEdge() {
        // Skips the move once the view was released or the activity is finishing or destroyed.
        if (floatView != null && activity != null && !activity.isFinishing() &&
                !(Build.VERSION.SDK_INT > 17 && activity.isDestroyed())) {
            int[] location = new int[2];
            getContentView().getLocationOnScreen(location);
            // Compares the window's left x with half the real width; e.g. width 1080 gives 540, so
            // x 600 snaps right and x 300 snaps left.
            if (location[0] < ((int) TwUtils.getRealScreenWidth(activity)) >> 1) {
                screenX = 0;
                update(0, screenY, -1, -1);
                onRight = false;
            } else {
                getContentView().measure(0, 0);
                // Sets screenX to the full width, then places the window one content width to its
                // left.
                update((screenX = (int) TwUtils.getRealScreenWidth(activity)) - getContentView().getWidth(), screenY, -1, -1);
                onRight = true;
            }
        }
    }

    // 结束悬浮球定时器
    private void stopTimer() {
        // Clears both references and the tick count so startTimer() and ACTION_DOWN start from a
        // clean state.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        ticks = 0;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false hands the event on to the button's own handling, so a click can fire.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopTimer();
                touchDownX = (int) event.getRawX();
                touchDownY = (int) event.getRawY();
                // With a pending game event address the timer is stopped and the down passes
                // through without restoring the icon.
                if (gameEvent != null && gameEvent.getData().getEventInfo() != null &&
                        !TextUtils.isEmpty(gameEvent.getData().getEventInfo().getAddress())) {
                    eventHandled = false;
                } else {
                    // Before the swap the down passes through; after it, the normal icon is
                    // restored and true consumes the down, so the button's own click handling does
                    // not start for this press.
                    if (!iconAnimated) {
                        return false;
                    }
                    if (TextUtils.isEmpty(iconUrl)) {
                        floatButton.setBackgroundResource(TwUtils.addRInfo(getContentView().getContext(), "drawable", getNormalButtonName()));
                    } else {
                        Glide.with(activity)
                                .load(iconUrl)
                                .asGif()
                                .override(DisplayUtil.dip2px(activity, 55), DisplayUtil.dip2px(activity, 55))
                                .fitCenter()
                                .into(floatButton);
                    }
                    eventHandled = false;
                    if (onRight) {
                        getContentView().measure(0, 0);
                        update((int) TwUtils.getRealScreenWidth(activity) - floatButton.getMeasuredWidth(), screenY, -1, -1);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Offset from the press plus the anchor x; on the right the content width is taken
                // off, since screenX is the screen edge. E.g. anchor 0, down at 100 and now at 160
                // gives x 60.
                posX = (int) event.getRawX() - touchDownX + screenX;
                if (onRight) {
                    posX -= getContentView().getWidth();
                }
                posY = (int) event.getRawY() - touchDownY + screenY;
                update(posX, posY, -1, -1);
                break;
            case MotionEvent.ACTION_UP:
                // Keeps the dragged y and restarts the 3 s countdown for both taps and drags.
                screenY = posY;
                startTimer();
                // Moving under 10 px on both axes counts as a tap, so false lets the click
                // through; a larger move snaps to a side and consumes the release.
                if (Math.abs((int) event.getRawX() - touchDownX) < 10 && Math.abs((int) event.getRawY() - touchDownY) < 10) {
                    return false;
                } else {
                    snapToEdge();
                    return true;
                }
            default:
                break;
        }
        return false;
    }

    public String getNormalButtonName() {
        // A logo flag of "1" selects the "_qudao" drawable variant; any other value, null
        // included, uses the default name.
        if (!"1".equals(TwBaseInfo.gEltatorLogo)) {
            return "eltator_toolbar_normalbtn";
        } else {
            return "eltator_toolbar_normalbtn_qudao";
        }
    }

    public String getLeftButtonName() {
        if (!"1".equals(TwBaseInfo.gEltatorLogo)) {
            return "eltator_toolbar_normalbtn_left";
        } else {
            return "eltator_toolbar_normalbtn_left_qudao";
        }
    }

    private void loadIconConfig() {
        // Result of an asynchronous config request: a non-empty icon is stored as iconUrl, and any
        // other outcome or a failure resets it to empty.
        BusinessRepository.provide().loadPersonalCenterConfig(new Contract.GetPersonalCenterConfigCallback() {
            @Override
            public void onPersonalCenterConfigSuccess(PersonalCenterConfig personalCenterConfig) {
                if (personalCenterConfig.getData() != null && personalCenterConfig.getData().getHdConfig() != null &&
                        !TextUtils.isEmpty(personalCenterConfig.getData().getHdConfig().getIcon())) {
                    iconUrl = personalCenterConfig.getData().getHdConfig().getIcon();
                    // The URL is kept even after release(), so later icon swaps still use it.
                    if (activity == null) {
                        return;
                    }
                    Glide.with(activity)
                            .load(iconUrl)
                            .asGif()
                            .override(DisplayUtil.dip2px(activity, 55), DisplayUtil.dip2px(activity, 55))
                            .fitCenter()
                            .into(floatButton);
                    // Clears the drawable background so it does not show behind the loaded GIF.
                    floatButton.setBackground(null);
                } else {
                    iconUrl = "";
                }
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                iconUrl = "";
            }
        });
    }
}
