/*
 * Shows a character-tapping check built on TapVerificationView and reports the result to a
 * PassportCheckController.VerificationListener. initView wires the view's result listener and a
 * refresh button, makes the dialog non-cancelable, and draws the first four-character challenge
 * from charPool. A correct result calls onVerified and dismisses; a wrong one calls onCancelled
 * and draws a new challenge while the dialog stays open. LogReportUtils interval reports go out on
 * opening and, when a callback is set, on each result.
 */
package com.eltator.ui;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.defineview.TapVerificationView;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Random;

/**
 * @describe: 点字验证弹窗
 */
public class VerificationDialog extends BaseDialogFragment{

    private TapVerificationView verificationView;
    private TextView verifyText;
    private Button refreshButton;
    private PassportCheckController.VerificationListener callback;
    /**
     * Candidate characters for the challenge; setCharPool replaces them, which takes effect at the
     * next generateVerifyText call.
     */
    private String charPool = "\u609b\u918d\u8e9e\u7a02\u6019\u6076\u74dc\u6cb1\u72d6\u72ec\u6cd7\u8581\u81e7\u9f89\u9f83\u814c\u5484\u5704\u782d\u9741\u9488\u5949\u9955\u7023\u572d\u5176\u7f5a\u7acb\u8f6d\u7284\u65f6\u5b53\u6c14\u89ce\u9f2f\u7ef5\u9876\u5a1c\u65ee\u9190\u800b\u5b51\u8621\u5a09\u704c\u74de\u81e2\u81ec\u5f0a\u8885\u9f99\u4e3a\u5476\u8004\u8315\u884c\u8e3d\u89ca\u89d2\u65ef\u867a\u8e40\u992e\u6c86\u6d95\u4f11\u965f\u83a0\u8f69\u6ec2\u56f9\u4e0d\u5a77\u5426\u9f98\u55df";

    @Override
    public String getLayoutId() {
        return "eltator_dialog_verification";
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // A square of 85% of the shorter screen side, e.g. 1080 × 0.85 = 918 pixels each way
            // on a 1080-wide portrait screen.
            if (dm.widthPixels > dm.heightPixels) {
                int width = (int) (dm.heightPixels * 0.85);
                getDialog().getWindow().setLayout(width, width);
            } else {
                int width = (int) (dm.widthPixels * 0.85);
                getDialog().getWindow().setLayout(width, width);
            }
        }
    }

    @Override
    public void initView(View rootView) {
        verificationView = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "tapVerificationView"));
        verificationView.setVerifyListener(new TapVerificationView.VerifyListener() {
            @Override
            public void onVerifyResult(boolean isTrue) {
                if(isTrue){
                    // The report is sent only when a callback is set, while dismiss happens either
                    // way.
                    if(callback != null){
                        callback.onVerified();
                        LogReportUtils.getDefault().onIntervalReport("690");
                    }
                    dismiss();
                }else {
                    if(callback != null){
                        callback.onCancelled();
                        LogReportUtils.getDefault().onIntervalReport("700");
                    }
                    generateVerifyText();
                }
            }
        });

        verifyText = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "tvVerifyText"));
        refreshButton = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "btnRefreshVerify"));
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateVerifyText();
                verificationView.reset();
            }
        });
        // Back presses and outside taps cannot close it; within this class it is dismissed only
        // after a correct result.
        setCancelable(false);
        generateVerifyText();
        LogReportUtils.getDefault().onIntervalReport("680");
    }

    private void generateVerifyText(){
        try {
            Random random = new Random();
            // nextInt(length - 5) gives a start from 0 to length - 6, so the four-character
            // substring always fits; e.g. a pool of 10 gives starts 0 to 4. A pool shorter than 6
            // makes nextInt throw, which is caught, leaving the previous text in place.
            int index = random.nextInt(charPool.length() - 4 - 1);
            String text = charPool.substring(index, index + 4);
            // The same text goes to the view, which judges the taps against it, and to the label
            // the user reads.
            verificationView.setVerifyText(text);
            verifyText.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCallback(PassportCheckController.VerificationListener callback) {
        this.callback = callback;
    }

    public void setCharPool(String charPool) {
        this.charPool = charPool;
    }
}
