/*
 * Provides a base for the SDK's dialogs, built on the platform DialogFragment. Subclasses name a
 * layout and bind its views, and this class inflates that layout into a borderless, title-less
 * dialog window with the full-screen flag, sized from the screen's shorter side. The host Activity
 * stored in onAttach is used to look up resource ids during onCreateView, so attachment must come
 * before view creation. Showing and dismissing first check whether the FragmentManager has saved
 * its state, and switch to the state-loss variants when it has. Subclasses can also register
 * layout listeners that send report actions through LogReportUtils once the dialog is visible.
 */
package com.eltator.gamesdk.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.logreport.LogReportUtils;

import java.lang.reflect.Field;

import org.json.JSONObject;

public abstract  class BaseDialogFragment extends DialogFragment {

    /**
     * Set in onAttach and used to look up the style and layout ids in onCreateView. It stays null
     * until the fragment is attached.
     */
    public Activity mContext;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Passing getTheme applies any style a subclass set through setStyle to this plain Dialog.
        return new Dialog(getActivity(),getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (getDialog() != null){
            final Window window = getDialog().getWindow();
            if (window != null){
                // The animation style is only applied on API 29 and up; older versions keep the
                // theme's window animations.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    window.setWindowAnimations(TwUtils.addRInfo(mContext,"style","eltator_sec_dialog_animations"));
                }

                // A transparent background drawable removes the default dialog frame, so the
                // inflated layout draws its own shape.
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // requestWindowFeature has to run before the dialog gets its content view, which
            // DialogFragment sets later in onActivityCreated; calling it after that throws.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // The name from getLayoutId is turned into a layout id by TwUtils.addRInfo using mContext,
        // which relies on onAttach having already run. initView receives the inflated root before
        // it is returned.
        View inflate = inflater.inflate(TwUtils.addRInfo(mContext,"layout",getLayoutId()), container);
        initView(inflate);

        return inflate;
    }
    public abstract String getLayoutId();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    public abstract void initView(View view);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // When there is no dialog, showsDialog is turned off so the superclass does not try to
        // place this view in a dialog window.
        if (getDialog() == null)
            setShowsDialog(false);
        try {
            // Exceptions from the superclass are printed rather than passed on.
            super.onActivityCreated(savedInstanceState);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
         if (getDialog() != null && getDialog().getWindow() !=null) {
             // The dialog is sized from the shorter screen side. A 1920x1080 landscape display
             // gives 1080*0.80 = 864 wide and 1080*0.83 = 896 tall after truncation, and a
             // 1080x1920 portrait display gives the same 864x896.
             if (dm.widthPixels > dm.heightPixels) {
                 getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.80), (int) (dm.heightPixels * 0.83));
             }else {
                 getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.80), (int) (dm.widthPixels * 0.83));
             }
         }
    }

    /**
     * 状态已保存时改用 dismissAllowingStateLoss()，避免抛出异常
     */
    @Override
    public void dismiss() {
        // A null FragmentManager also counts as saved, because isStateSaved returns true for it.
        if (isStateSaved(getFragmentManager())) {
            super.dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }


    @Override
    public void show(FragmentManager fm, String tag) {
        if (isStateSaved(fm)) {
            // Committing with state loss adds the fragment without throwing after the state is
            // saved, but the add may not survive if the activity is recreated.
            fm.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } else {
            super.show(fm, tag);
        }
    }

    /**
     * Convenience overload that uses the Activity's platform FragmentManager.
     */
    public void show(Activity activity, String tag) {
        show(activity.getFragmentManager(), tag);
    }

    public void dismiss(boolean isAnimation) {
        super.dismiss();
    }

    // 判断 FragmentManager 是否已保存状态
    private boolean isStateSaved(FragmentManager fragmentManager) {
        // 判空处理
        if (fragmentManager == null) {
            // Treating a missing manager as saved makes callers take the state-loss path.
            return true;
        }

        // 版本判断处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 26
            // API 26 added a public isStateSaved to the platform FragmentManager.
            return fragmentManager.isStateSaved();
        }
        // 反射处理
        try {
            // Older versions read the private mStateSaved field by reflection. getDeclaredField
            // searches only the manager's runtime class, not its superclasses.
            Field stateSavedField = fragmentManager.getClass().getDeclaredField("mStateSaved");
            stateSavedField.setAccessible(true);
            return stateSavedField.getBoolean(fragmentManager);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // If the field cannot be found or read, the state is assumed to be saved, so the
        // state-loss variants are used.
        return true;
    }


    /**
     * 上报布局绘制完成
     */
    protected void addViewInflateFinishReport(View rootView, String... actions) {
        // Each call adds a new listener. Its report fires on the first global layout pass during
        // which the fragment is visible.
        ViewGlobalLayoutListener listener = new ViewGlobalLayoutListener(rootView, actions);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }


    /**
     * 上报布局绘制完成
     *
     * @param rootView  根布局
     * @param reportNow 立刻上报
     * @param actions   上报的action
     */
    protected void addViewInflateFinishReport(View rootView, boolean reportNow, String... actions) {
        // reportNow sends every action through LogReportUtils.onReport with null params instead of
        // onIntervalReport.
        ViewGlobalLayoutListener listener = new ViewGlobalLayoutListener(rootView, reportNow, actions);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    /**
     * 上报布局绘制完成
     *
     * @param rootView  根布局
     * @param action    上报的action
     * @param paramsObj 上报的action对应的参数
     */
    protected void addViewInflateFinishReport(View rootView, String action, JSONObject paramsObj) {
        // Reports one action together with its JSON params; without reportNow the report goes
        // through onIntervalReport.
        ViewGlobalLayoutListenerWithExt listener = new ViewGlobalLayoutListenerWithExt(rootView, action, paramsObj);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    /**
     * 上报布局绘制完成
     *
     * @param rootView  根布局
     * @param reportNow 立刻上报
     * @param action    上报的action
     * @param paramsObj 上报的action对应的参数
     */
    protected void addViewInflateFinishReport(View rootView, boolean reportNow, String action, JSONObject paramsObj) {
        ViewGlobalLayoutListenerWithExt listener = new ViewGlobalLayoutListenerWithExt(rootView, reportNow, action, paramsObj);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }


    /**
     * Reports a list of actions once per registration. mIsReport blocks repeat reports only before
     * API 16, where the listener stays registered.
     */
    private class ViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        View mView;
        String[] mAction;
        boolean mReportNow = false;
        boolean mIsReport;

        ViewGlobalLayoutListener(View view, String... action) {
            mView = view;
            mAction = action;
        }

        ViewGlobalLayoutListener(View view, boolean reportNow, String... action) {
            mView = view;
            mAction = action;
            mReportNow = reportNow;
        }

        @Override
        public void onGlobalLayout() {
            // Layout passes while the fragment is hidden return without marking anything as
            // reported, so the report waits for the first visible layout.
            if (!isVisible()) {
                return;
            }

            // removeOnGlobalLayoutListener exists only from API 16. Newer devices unregister after
            // reporting, while older ones rely on mIsReport.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // An empty actions array reports nothing, but the listener is still removed.
                for (String action : mAction) {
                    if (mReportNow) {
                        LogReportUtils.getDefault().onReport(action, null);
                    }else {
                        LogReportUtils.getDefault().onIntervalReport(action);
                    }

                }

                // 只上报一次，移除监听
                if (mView != null) {
                    mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            } else if (!mIsReport) {
                for (String action : mAction) {
                    if (mReportNow) {
                        LogReportUtils.getDefault().onReport(action, null);
                    }else {
                        LogReportUtils.getDefault().onIntervalReport(action);
                    }

                }
            }
            mIsReport = true;
        }
    }

    /**
     * Does the same one-time layout reporting as ViewGlobalLayoutListener, but for a single action
     * that carries a JSON parameter object.
     */
    private class ViewGlobalLayoutListenerWithExt implements ViewTreeObserver.OnGlobalLayoutListener {
        View mView;
        String mAction;
        JSONObject mParamsJsObj;
        boolean mReportNow = false;
        boolean mIsReport;

        public ViewGlobalLayoutListenerWithExt(View view, String action, JSONObject paramsObj) {
            mView = view;
            mAction = action;
            mParamsJsObj = paramsObj;
        }

        public ViewGlobalLayoutListenerWithExt(View view, boolean reportNow, String action, JSONObject paramsObj) {
            mView = view;
            mReportNow = reportNow;
            mAction = action;
            mParamsJsObj = paramsObj;

        }

        @Override
        public void onGlobalLayout() {
            if (!isVisible()) {
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (mReportNow) {
                    LogReportUtils.getDefault().onReport(mAction, mParamsJsObj);
                }else {
                    LogReportUtils.getDefault().onIntervalReport(mAction,mParamsJsObj);
                }
                // 只上报一次，移除监听
                if (mView != null) {
                    mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                }
            } else if (!mIsReport) {
                if (mReportNow) {
                    LogReportUtils.getDefault().onReport(mAction, mParamsJsObj);
                }else {
                    LogReportUtils.getDefault().onIntervalReport(mAction,mParamsJsObj);
                }

            }
            mIsReport = true;
        }
    }
}
