/*
 * Asks the user for a verification code to authorize the device during login. submitCode posts the
 * code, the session's user name and session id, and the device parameters to the
 * "loginVerifyImeiCode" action. A response whose "ret" is 1 calls the registered AuthCallback and
 * closes the dialog; any other "ret" shows the server's "msg". setTips must run before the view is
 * built, because initView copies tips into the text view only once.
 */
package com.eltator.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.net.http.CommomCallBack;
import com.eltator.gamesdk.net.http.TwHttpRequest;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

import org.json.JSONObject;

public class DeviceAuthDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private EditText codeInput;
    private Button authButton;
    private ImageView closeButton;
    private AuthCallback listener;
    private TextView tipsText;
    private String tips;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_device_auth";
    }

    @Override
    public void initView(View view) {
        codeInput = view.findViewById(TwUtils.addRInfo("id", "et_input_code"));
        tipsText = view.findViewById(TwUtils.addRInfo("id", "tv_tips"));
        authButton = view.findViewById(TwUtils.addRInfo("id", "btn_auth"));
        closeButton = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        authButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // tips is read only here, so calling setTips after the view exists does not change the
        // text shown.
        tipsText.setText(tips);
    }

    @Override
    public void onClick(View v) {
        if (v == authButton) {
            submitCode();
        } else if (v == closeButton) {
            dismiss();
        }
    }

    private void submitCode() {
            // An empty code shows a toast and returns before any request is built.
            if (TextUtils.isEmpty(codeInput.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "请输入验证码");
                return;
            }

            TwHttpUtils.getInstance().postBASE_URL()
                    .addDo("loginVerifyImeiCode")
                    .addParams("uname", TwBaseInfo.gSessionObj.getUname())
                    .addParams("imei", Util.getDeviceParams(getActivity()))
                    .addParams("phpsessid", TwBaseInfo.gSessionObj.getSessionid())
                    .addParams("code", codeInput.getText().toString())
                    .build()
                    .execute(new CommomCallBack() {
                        @Override
                        public void onSucceed(String result, String str, TwHttpRequest request) {
                            try {
                                JSONObject obj = new JSONObject(result);
                                // optInt yields 0 for a missing or non-numeric "ret", so such
                                // responses take the error branch. They toast whatever "msg"
                                // holds, or an empty string if it is absent.
                                if (obj.optInt("ret") == 1) {
                                    // The dialog is dismissed only inside this check, so with no
                                    // listener a successful code leaves it open.
                                    if (listener != null) {
                                        listener.onAuthSuccess();
                                        dismiss();
                                    }
                                } else {
                                    ToastUtils.toastShow(getActivity(), obj.optString("msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Transport failures are ignored here, so the dialog stays open with no
                        // message.
                        @Override
                        public void onFailure(int code, String errorMsg) {

                        }
                    });
        }

    /**
     * 回调接口
     */
    public interface AuthCallback {
        void onAuthSuccess();
    }

    public void setListener(AuthCallback listener) {
        this.listener = listener;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
