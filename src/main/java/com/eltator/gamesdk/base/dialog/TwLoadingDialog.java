/*
 * Keeps one loading dialog in a static field. Showing a new dialog cancels the old one, and the
 * content, a centered spinner with optional white text, is built in code. Call these methods on
 * the main thread, as Android dialogs require.
 */
package com.eltator.gamesdk.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 全局加载中对话框
 */
public class TwLoadingDialog {

    private static Dialog mLoadingDialog;

    public static Dialog showDialogForLoading(Activity context) {
        return showDialogForLoading(context, "加载中...", true);
    }

    public static Dialog showDialogForLoading(Activity context, String msg, boolean cancelable) {
        // Cancelling first keeps at most one dialog, and it happens even when the new dialog
        // cannot be shown.
        cancelDialogForLoading();
        if (context == null || context.isFinishing()) {
            return null;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16 dp in pixels: a density of 2.0 gives 32 px and 1.5 gives 24 px; the cast drops
        // fractions.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        // ARGB colour: alpha 0xcc gives black at about 80% opacity.
        layout.setBackgroundColor(0xcc000000);
        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(msg)) {
            TextView textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setText(msg);
            layout.addView(textView);
        }
        mLoadingDialog = new Dialog(context);
        mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLoadingDialog.setContentView(layout);
        if (mLoadingDialog.getWindow() != null) {
            // A transparent window background leaves only the layout's own dark fill visible.
            mLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // cancelable covers only the back key; touches outside never cancel.
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    public static void cancelDialogForLoading() {
        if (mLoadingDialog == null) {
            return;
        }
        try {
            mLoadingDialog.cancel();
        } catch (Exception e) {
            // 所在页面已销毁
            e.printStackTrace();
        }
        // Cleared even when cancel throws, so the same dialog is not tried again.
        mLoadingDialog = null;
    }
}
