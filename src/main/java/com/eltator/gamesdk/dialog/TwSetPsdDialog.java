/*
 * Lets a user set a new password: they type it twice, and once both entries match the dialog posts
 * a reset request for the account and session passed in at construction. The constructor stores
 * the username and session id in the fragment arguments, and initView reads them back and binds
 * the views. onClick validates the two inputs and then calls toChangePsd. On success the request
 * callback notifies the optional ChangePsdCallBack, turns off the saved auto-login flag and closes
 * the dialog. On failure only a toast is shown, so the user can try again.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.gamesdk.dialog.callback.ChangePsdCallBack;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CustomEditText;

public class TwSetPsdDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView eltator_tv_top_title;
    private CustomEditText eltator_input_newpsd;
    private CustomEditText eltator_input_newpsd_again;
    private Button eltator_btn_set_psd;
    private String uname;
    private String sessionid;
    private ImageView eltator_iv_close_dia;
    private ChangePsdCallBack psdCallBack;
    private static final String UNAME_KEY = "uname";
    private static final String SESSIONID_KEY = "sessionid";

    public TwSetPsdDialog() {
    }

    /**
     * The username and session id go into the arguments bundle so that initView can read them. The
     * callback is kept only in the field and may be null, which is why every use checks it first.
     */
    public TwSetPsdDialog(String uname, String sessionid, ChangePsdCallBack psdCallBack) {
        Bundle args = new Bundle();
        args.putString(UNAME_KEY, uname);
        args.putString(SESSIONID_KEY, sessionid);
        setArguments(args);
        this.psdCallBack = psdCallBack;
    }


    /**
     * Uses the uname and sessionid that initView read, so it must not run before the view is
     * created. The password is trimmed here just as it was in onClick's comparison, so leading and
     * trailing spaces never reach the server.
     */
    private void toChangePsd() {
        TwHttpUtils.getInstance().postBASE_URL()
                .isShowprogressDia(true, getActivity())
                .addDo("getpwd_mobile_reset")
                .addParams("uname", uname)
                .addParams("newpwd", eltator_input_newpsd.getText().toString().trim())
                .addParams("phpsessid", sessionid)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int code, String error) {
                        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNext(BaseData responseData) {
                        // On success the listener is told first, then the isautologin preference
                        // is stored as false, and dismiss comes last because the preference write
                        // needs mContext.
                        Toast.makeText(getActivity(), "密码重置成功", Toast.LENGTH_SHORT).show();
                        if (psdCallBack != null) {
                            psdCallBack.changePsdSucceed();
                        }
                        SPUtils.put(mContext, "isautologin", false);
                        dismiss();
                    }
                });
    }



    @Override
    public String getLayoutId() {
        return  "eltator_dialog_set_psd";
    }

    @Override
    public void initView(View view) {
        // These values come from the bundle built by the three-argument constructor.
        uname = getArguments().getString(UNAME_KEY);
        sessionid = getArguments().getString(SESSIONID_KEY);
        eltator_tv_top_title = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
        eltator_input_newpsd = view.findViewById(TwUtils.addRInfo("id", "eltator_input_newpsd"));
        eltator_input_newpsd_again = view.findViewById(TwUtils.addRInfo("id", "eltator_input_newpsd_again"));
        eltator_btn_set_psd = view.findViewById(TwUtils.addRInfo("id", "eltator_btn_set_psd"));
        eltator_btn_set_psd.setOnClickListener(this);
        eltator_iv_close_dia = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);

        // Only when the channel id is neither "1" nor "68" and ChannelControlManager.isEltator()
        // is false, the title's background drawable is cleared and a flat color is set on the
        // title and the button.
        if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68") && !ChannelControlManager.isEltator()) {
            eltator_tv_top_title.setBackground(null);
            eltator_tv_top_title.setBackgroundColor(0xFF3389EC);
            eltator_btn_set_psd.setBackgroundColor(0xFF3389EC);
        }

        eltator_input_newpsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The checks run in order and stop at the first failure: an empty first field shows that
        // field's hint as a toast, then an empty second field shows its hint, then a mismatch is
        // reported. The comparison is on trimmed text, so "abc " and "abc" count as equal.
        if (v == eltator_btn_set_psd) {
            if (TextUtils.isEmpty(eltator_input_newpsd.getText())) {
                Toast.makeText(getActivity(), eltator_input_newpsd.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(eltator_input_newpsd_again.getText())) {
                Toast.makeText(getActivity(), eltator_input_newpsd_again.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }

            if (!eltator_input_newpsd.getText().toString().trim().equals(eltator_input_newpsd_again.getText().toString().trim())) {
                Toast.makeText(getActivity(), "您两次输入的密码不一致!", Toast.LENGTH_SHORT).show();
                return;
            }

            toChangePsd();
        }

        // This is a separate check rather than an else branch, but a click comes from one view, so
        // at most one branch runs; closing sends no request.
        if (v == eltator_iv_close_dia) {
            dismiss();
        }
    }
}
