/*
 * Shows a draggable floating button in a PopupWindow over the activity. A drag moves the popup,
 * and on release it snaps to the left or right edge, depending on which half of the screen holds
 * the view, and swaps its image to match. A click reports ids through SystemService and opens a
 * deeplink URI if a given app is installed; otherwise it tears the float down. The singleton's
 * flags keep createFloat from stacking popups and keep showLinkFloat from reviving a destroyed
 * float. createFloat must run before the other calls, and destroyLinkFloat resets the stored
 * offsets.
 */
package com.eltator.gamesdk.deeplink.floatlink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.net.service.SystemService;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 悬浮球类
 */
public class TwDeeplinkFloat implements ViewTreeObserver.OnPreDrawListener, View.OnTouchListener, View.OnClickListener {

    private String TAG;
    private Activity mActivity;

    /**
     * Filled by initMeasure; only the width is used, for snapping.
     */
    private int mSreenHeight;
    private int mScreenWidth;
    /**
     * Refreshed from the measured size on every pre-draw pass.
     */
    private int mFloatView_height;
    private int mFloatView_width;
    private int lastX;                                              // 最新移动的位置x
    private int lastY;                                              // 最新移动的位置y
    /**
     * Popup position during a drag; dy is stored into mScreenY on release.
     */
    private int dx, dy;                                            // 当前手指移动的位置
    /**
     * Resting position, used as the base offset for the next drag. For example, resting at (0,
     * 200) with the finger down at (30, 400) and moved to (80, 450) gives dx = 50 and dy = 250.
     */
    private int mScreenX;                                           // 最后停的位置
    private int mScreenY;

    private static final String POSITION_LEFT = "left";             // 悬浮球 停至左边的方向
    private static final String POSITION_RIGHT = "right";           // 悬浮球 停至右边的方向
    private String mPosition = POSITION_LEFT;
    private static TwDeeplinkFloat mInstance;

    private PopupWindow mFirstPop;                                    // 悬浮球 的 PopupWindow 对象

    private ImageButton mFloatView;                                 // 悬浮球 View
    private RelativeLayout mFloatLayout;                            // 悬浮球 的 布局

    /**
     * createFloat returns early while this is true; hide and destroy clear it.
     */
    private boolean mbFloatShow = false;                            // 是否已经显示 悬浮团
    /**
     * Set by destroyLinkFloat and cleared by createFloat; while true, showLinkFloat does nothing.
     */
    private boolean mbShowFloatEnd = false;                       // 是否结束了 悬浮球 的展示

    private String mStrUri = "qqnews://article_9528?act=restore&from=eltator"; // deeplink的uri

    private TwDeeplinkFloat() {

    }

    private void floatViewWhereToGo(View view, MotionEvent event) {
        int[] outLocations = new int[2];
        view.getLocationOnScreen(outLocations);

        // Compares the view's left edge with half the screen width: on a 1080-wide screen, x = 400
        // is below 540, so the float goes left.
        if (outLocations[0] < (mScreenWidth >> 1)) {                        // 停到屏幕左边
            mScreenX = 0;
            mPosition = POSITION_LEFT;

            mFirstPop.update((int) -event.getRawX(), mScreenY, -1, -1);
        } else { // 停到屏幕右边
            mPosition = POSITION_RIGHT;
            mScreenX = mScreenWidth;

            // The y coordinate is the mScreenY set in ACTION_UP just before this call.
            mFirstPop.update(mScreenWidth, mScreenY, -1, -1);
        }


        switchFloatImg(mPosition);                                      // 切换 悬浮球的位置切换图片
    }


    public static TwDeeplinkFloat getInstance() {
        if (mInstance == null)
            mInstance = new TwDeeplinkFloat();
        return mInstance;
    }

    /**
     * Resources are looked up by name through TwUtils.addRInfo, and the popup is anchored to the
     * first child of the decor view at y offset 50.
     */
    private void initLayout() {
        mbFloatShow = true;
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFloatLayout = (RelativeLayout) inflater.inflate(TwUtils.addRInfo("layout", "eltator_deeplink_float"), null, false);

        ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView();
        View rootView = decorView.getChildAt(0);

        mFloatView = mFloatLayout.findViewById(TwUtils.addRInfo("id", "eltator_deeplink_IB"));
        mFloatView.setOnTouchListener(this);
        mFloatView.setOnClickListener(this);
        // Registering this listener lets the float's size be captured once it has been laid out.
        mFloatView.getViewTreeObserver().addOnPreDrawListener(this);

        mFirstPop = new PopupWindow(mFloatLayout,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mFirstPop.showAtLocation(rootView, Gravity.LEFT, 0, 50);

    }

    private void initMeasure() {
        mScreenWidth = (int) TwUtils.getScreenWidth(mActivity);
        mSreenHeight = (int) TwUtils.getScreenHeight(mActivity);
    }

    /**
     * 切换图片
     *
     * @param position 悬浮球停靠的方向
     */
    private void switchFloatImg(String position) {
        int leftFloatImg = TwUtils.addRInfo("drawable", "eltator_deeplink_left");
        int rightFloatImg = TwUtils.addRInfo("drawable", "eltator_deeplink_right");
        int floatImg = leftFloatImg;

        if (position.equals(POSITION_RIGHT)) {
            floatImg = rightFloatImg;
        }

        Drawable imgDrawable = mActivity.getResources().getDrawable(floatImg);
        mFloatView.setBackground(imgDrawable);
    }

    @Override
    public boolean onPreDraw() {
        mFloatView_width = mFloatView.getMeasuredWidth();
        mFloatView_height = mFloatView.getMeasuredHeight();

        return true;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean ret = false;

        // Only the float view's touches are handled; any other view gets false, leaving the event
        // unconsumed.
        if (v == mFloatView) {
            ret = touchLayoutFloatView(v, event);
        }

        return ret;
    }

    private boolean touchLayoutFloatView(View view, MotionEvent event) {

        boolean bIsClickViewImg = false;

        // ACTION_DOWN and ACTION_MOVE return false, so the click can still fire on release.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();


                break;

            case MotionEvent.ACTION_MOVE:
                dx = (int) event.getRawX() - lastX + mScreenX;
               // 当前手指移动的位置
                dy = mScreenY + (int) event.getRawY() - lastY;

                mFirstPop.update(dx, dy, -1, -1);

                break;

            case MotionEvent.ACTION_UP:
                mScreenY = dy;

                floatViewWhereToGo(view, event);

                // 移动超过 5 像素时消费事件，不再触发点击
                bIsClickViewImg = Math.abs((int) event.getRawX() - lastX) >= 5 || Math.abs((int) event.getRawY() - lastY) >= 5;
                break;
        }

        return bIsClickViewImg;
    }

    /**
     * Dismisses any popup still showing before building a new one; screen size is measured before
     * the layout is built.
     */
    public void createFloat(Activity activity) {
        if (mbFloatShow) {
            return;
        }
        mbShowFloatEnd = false;
        if (mFirstPop != null && mFirstPop.isShowing()) {
            mFirstPop.dismiss();
        }
        this.mActivity = activity;
        this.TAG = getClass().getSimpleName();
        initMeasure();
        initLayout();
    }

    /**
     * The flags change only if the popup was showing; the offsets are always reset, so the next
     * float starts its drag math from zero.
     */
    public void destroyLinkFloat() {
        if (mFirstPop != null){
            if ( mFirstPop.isShowing()) {
                mFirstPop.dismiss();
                mbFloatShow = false;
                mbShowFloatEnd = true;
            }
        }
        lastX = 0;
        lastY = 0;
        dx = 0;
        dy = 0;
        mScreenX = 0;
        mScreenY = 0;
    }

    /**
     * Only the view is hidden and the popup stays showing; with the flag cleared, a later
     * createFloat dismisses that popup and builds a fresh one.
     */
    public void hideLinkFloat() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.INVISIBLE);
            mbFloatShow = false;
        }
    }

    public void showLinkFloat() {
        if (mbShowFloatEnd) {
            return;
        }

        if (mFloatView != null) {
            mFloatView.setVisibility(View.VISIBLE);
            mbFloatShow = true;
        }
    }

    @Override
    public void onClick(View view) {
        Log.d("eltator","点击了");

        // If the target package is missing, the float is removed instead of launching anything.
        boolean bInstalled = CommonFunctionUtils.isAppInstalled(mActivity, "com.tencent.news");
        if (!bInstalled) {
            destroyLinkFloat();
            return;
        }

        // Reports the agent, site and app ids before the launch; the intent carries only the URI
        // data.
        SystemService.getInstance().zhtUpdate(CommonFunctionUtils.getAgentId(mActivity), CommonFunctionUtils.getSiteId(mActivity), TwBaseInfo.gAppId);
        Intent intent = new Intent();
        intent.setData(Uri.parse(mStrUri));
        mActivity.startActivity(intent);
    }
}
