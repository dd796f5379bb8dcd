/*
 * Builds a standard confirmation dialog with a cancel button and an exit button. Pressing exit
 * passes EXIT_SUCCESS to the listener given to the constructor, if there is one. Both buttons
 * close the dialog, which is AlertDialog's default behavior.
 */
package com.eltator.gamesdk.fragmentdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 退出游戏确认框
 */
public class TwExitDiglogFragment extends DialogFragment {

    // 与 SDKListener.onResult 的退出码一致
    public static final int EXIT_SUCCESS = 34;

    /**
     * Null when the fragment was made through the no-argument constructor, for example when the
     * framework recreates it; the exit button then only closes the dialog.
     */
    private TwExitListener exitListener;

    public interface TwExitListener {
        void exitSuccess(int msgCode);
    }

    /**
     * DialogFragment must have a public no-argument constructor so the framework can recreate it
     * after a configuration change.
     */
    public TwExitDiglogFragment() {
    }

    public TwExitDiglogFragment(TwExitListener exitListener) {
        this.exitListener = exitListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("退出确认")
                .setMessage("确定要退出游戏吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (exitListener != null) {
                            exitListener.exitSuccess(EXIT_SUCCESS);
                        }
                    }
                })
                .create();
    }
}
