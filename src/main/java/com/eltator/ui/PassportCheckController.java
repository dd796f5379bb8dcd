/*
 * Decides from cached init data whether to show the passport verification dialog, and shows it at
 * most once per fragment manager. checkPassport reads the saved JSON, parses it into InitBean, and
 * posts showVerification to the UI thread only when passportCheck is 1.
 */
package com.eltator.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import android.text.TextUtils;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;

public class PassportCheckController {
    private final Activity activity;
    private final VerificationListener listener;
    private final boolean forced;

    public PassportCheckController(Activity activity, VerificationListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.forced = false;
    }

    /**
     * 启动验证流程
     */
    public void checkPassport() {
        if (activity == null) {
            return;
        }
        // The empty default means that when no init data is cached, no dialog is shown.
        String data = (String) SPUtils.get(TWSDK.getInstance().getApplication(), "INITLOGINDATA", "");
        if (!TextUtils.isEmpty(data)) {
            final InitBean initBean = (InitBean) JsonUtils.fromJson(data, InitBean.class);
            if (initBean != null) {
                int passportCheck = initBean.getData().getUiConfig().getPassportCheck();
                // Any value other than 1 skips verification entirely.
                if (passportCheck == 1) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showVerification(initBean);
                        }
                    });
                }
            }
        }
    }

    private void showVerification(InitBean initBean) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        VerificationDialog dialog = (VerificationDialog) fragmentManager.findFragmentByTag("verificationDialog");
        // The callback and character pool are set only on a newly created dialog. A dialog found
        // by its tag keeps the values it was given earlier.
        if (dialog == null) {
            dialog = new VerificationDialog();
            dialog.setCallback(listener);
            dialog.setCharPool(initBean.getData().getUiConfig().getPassportCheckStr());
        }
        // This check stops the same dialog from being added twice when checkPassport runs again
        // while it is already showing.
        if (dialog.isAdded() || dialog.isVisible() || dialog.isRemoving()) {
            return;
        }

        android.app.FragmentTransaction ft = fragmentManager.beginTransaction().add(dialog, "verificationDialog");
        // From API 24 the commit runs synchronously. Older versions commit asynchronously and then
        // flush pending transactions, so in both cases the dialog is added before this method
        // returns and a later tag lookup finds it.
        if (Build.VERSION.SDK_INT >= 24) {
            ft.commitNowAllowingStateLoss();
        } else {
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    public interface VerificationListener {
        void onVerified();

        void onCancelled();
    }
}
