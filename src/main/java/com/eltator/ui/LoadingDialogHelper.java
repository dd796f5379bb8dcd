/*
 * Offers several alias names for showing and hiding the loading dialog; each routes to
 * TwLoadingDialog's show call or its cancel call.
 */
package com.eltator.ui;

import android.app.Activity;
import android.app.Dialog;

import com.eltator.gamesdk.base.dialog.TwLoadingDialog;

/**
 * 界面模块的加载框入口，显示和关闭都交给 TwLoadingDialog
 */
public class LoadingDialogHelper {

    public static Dialog showLoadingDialog(Activity activity, String msg, boolean cancelable) {
        // Only this variant returns the Dialog; the other show names discard it.
        return TwLoadingDialog.showDialogForLoading(activity, msg, cancelable);
    }

    public static void show(Activity activity, String msg, boolean cancelable) {
        showLoadingDialog(activity, msg, cancelable);
    }

    public static void show(Activity activity) {
        TwLoadingDialog.showDialogForLoading(activity);
    }

    public static void showLoading(Activity activity, String msg, boolean cancelable) {
        showLoadingDialog(activity, msg, cancelable);
    }

    public static void showLoading(Activity activity) {
        show(activity);
    }

    public static void dismiss() {
        // Takes no dialog argument, so all four close names behave the same.
        TwLoadingDialog.cancelDialogForLoading();
    }

    public static void dismissLoading() {
        dismiss();
    }

    public static void hide() {
        dismiss();
    }

    public static void hideLoading() {
        dismiss();
    }
}
