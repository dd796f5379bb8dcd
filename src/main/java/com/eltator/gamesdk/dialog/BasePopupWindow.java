/*
 * Base popup window that keeps its owning Activity. initData inflates the layout the subclass
 * names, lets initView bind it, then sets it as the content view.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.eltator.gamesdk.utils.TwUtils;

public abstract   class BasePopupWindow extends PopupWindow {

    protected Activity activity;

    public BasePopupWindow(Activity activity) {
        this.activity =activity;
    }

    /**
     * Subclasses must call this themselves, because the constructor does not.
     */
    protected void initData() {

        View view= LayoutInflater.from(activity).inflate(TwUtils.addRInfo("layout",getLayoutId()),null);
        initView(view);
        setContentView(view);

    }

    public abstract void initView(View view);

    public abstract String getLayoutId();
}
