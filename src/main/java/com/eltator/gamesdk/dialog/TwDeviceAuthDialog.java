/*
 * Asks the user for a device verification code and sends it to the loginVerifyImeiCode action,
 * together with the current session's user name, session id and device parameters. The caller
 * supplies the tip text through setTips before the view is built and learns of success through
 * OnAuthResultListener. A server reply with ret equal to 1 counts as success, and any other ret
 * shows the reply's msg as a toast.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.net.http.CommomCallBack;
import com.eltator.gamesdk.net.http.TwHttpRequest;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.TwUtils;

import org.json.JSONObject;

public class TwDeviceAuthDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText mEditTextCode;
    private TextView mTextViewTips;
    private Button mButtonAuth;
    private ImageView mImageViewClose;
    private OnAuthResultListener mOnAuthResultListener;
    private String mTips;

    public TwDeviceAuthDialog() {
    }

    /**
     * Refuses to send an empty code and shows a toast instead. The request reads the session
     * fields from TwBaseInfo.gSessionObj at send time, so that session object must already be set
     * when the button is tapped.
     */
    private void requestAuth() {
        if (TextUtils.isEmpty(mEditTextCode.getText().toString())) {
            ToastUtils.toastShow(getActivity(), "请输入验证码");
            return;
        }
        TwHttpUtils.getInstance().postBASE_URL().addDo("loginVerifyImeiCode")
                .addParams("uname", TwBaseInfo.gSessionObj.getUname())
                .addParams("imei", Util.getDeviceParams(getActivity()))
                .addParams("phpsessid", TwBaseInfo.gSessionObj.getSessionid())
                .addParams("code", mEditTextCode.getText().toString())
                .build().execute(new CommomCallBack() {
                    @Override
                    public void onFailure(int code, String msg) {
                    }

                    @Override
                    public void onSucceed(String response, String op, TwHttpRequest mTwHttpRequest) {

                        try {
                            // The reply is parsed as JSON, and a malformed body lands in the
                            // catch, which only prints the stack trace. optInt returns 0 when ret
                            // is absent, so a reply without ret is treated as a failure and its
                            // msg, or an empty string, is toasted.
                            JSONObject jsonObject = new JSONObject(response);
                            int ret = jsonObject.optInt("ret");
                            if (ret == 1) {
                                if (null != mOnAuthResultListener) {
                                    mOnAuthResultListener.onAuthSuccess();
                                    dismiss();
                                }
                            } else {
                                ToastUtils.toastShow(getActivity(), jsonObject.optString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_device_auth";
    }


    @Override
    public void initView(View mView) {
        mEditTextCode = (EditText) mView.findViewById(TwUtils.addRInfo("id", "et_input_code"));
        mTextViewTips = (TextView) mView.findViewById(TwUtils.addRInfo("id", "tv_tips"));
        mButtonAuth = (Button) mView.findViewById(TwUtils.addRInfo("id", "btn_auth"));
        mImageViewClose = (ImageView) mView.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        mButtonAuth.setOnClickListener(this);
        mImageViewClose.setOnClickListener(this);
        // mTips is copied into the view only here, so setTips takes effect only when called before
        // the view is created. A later call does not refresh the text.
        mTextViewTips.setText(mTips);
    }

    @Override
    public void onClick(View v) {
        // The auth button sends a new request on every tap, while the close icon dismisses without
        // notifying the listener.
        if (v == mButtonAuth) {
            requestAuth();
        } else if (v == mImageViewClose) {
            dismiss();
        }
    }

    public void setOnAuthResultListener(OnAuthResultListener mOnAuthResultListener) {
        this.mOnAuthResultListener = mOnAuthResultListener;
    }

    public void setTips(String txt) {
        mTips = txt;
    }

    public interface OnAuthResultListener {
        void onAuthSuccess();
    }
}
