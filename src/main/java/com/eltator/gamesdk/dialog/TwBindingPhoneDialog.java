/*
 * Binds a phone number to the logged-in account in two steps. The user enters a number and
 * requests a code through bind_phone_code, then submits that code through bind_phone. A successful
 * code request starts the countdown on the get-code button. A successful bind dismisses the
 * dialog, notifies the optional listener with 200 and tells BindPhoneSwitchManager that binding
 * succeeded. Both requests send the session uname and the user token and show a progress dialog
 * while they run.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.bindphone.BindPhoneSwitchManager;
import com.eltator.gamesdk.callback.BindPhoneListern;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CountDownTimerButton;
import com.eltator.gamesdk.widget.CustomEditText;
import com.eltator.gamesdk.logreport.LogReportUtils;

public class TwBindingPhoneDialog extends BaseDialogFragment implements View.OnClickListener{
    private ImageView eltator_iv_close_dia;
    private CustomEditText eltator_account_phone;
    private CustomEditText eltator_et_input_code;
    private CountDownTimerButton eltator_btn_get_code;//获取验证码
    private Button eltator_btn_bind_phone;
    private TextView eltator_tv_top_title;/*顶部标题*/

    @Override
    public String getLayoutId() {
        return "eltator_dialog_binding_phone";
    }

    @Override
    public void initView(View view) {
        eltator_iv_close_dia=(ImageView)view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);
        eltator_account_phone = (CustomEditText)view.findViewById(TwUtils.addRInfo("id", "eltator_account_phone"));
        eltator_et_input_code = (CustomEditText)view.findViewById(TwUtils.addRInfo("id", "eltator_et_input_code"));
        eltator_btn_get_code = (CountDownTimerButton) view.findViewById(TwUtils.addRInfo("id", "eltator_btn_get_code"));
        eltator_btn_get_code.setOnClickListener(this);
        eltator_btn_bind_phone=(Button)view.findViewById(TwUtils.addRInfo("id", "eltator_btn_bind_phone"));
        eltator_btn_bind_phone.setOnClickListener(this);
        eltator_tv_top_title=(TextView)view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
        // Channels other than "1" and "68" that are not eltator get the solid color on the title,
        // the bind button and the get-code button's text.
        if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68") && !ChannelControlManager.isEltator()) {
               eltator_tv_top_title.setBackground(null);
            eltator_tv_top_title.setBackgroundColor(
                    0xFF3389EC);
            eltator_btn_bind_phone
                    .setBackgroundColor(0xFF3389EC);
            eltator_btn_get_code
                    .setTextColor(0xFF3389EC);
        }
        addViewInflateFinishReport(view,new String[]{"310"});
        // Back-press and outside touches cannot close it, so the close icon is the user's way out.
        setCancelable(false);
    }


    @Override
    public void onClick(View v) {
       // Requesting a code needs only a non-empty phone field; its hint is shown as the message
       // when it is empty.
       if(v== eltator_btn_get_code){
           if(TextUtils.isEmpty(eltator_account_phone.getText())){
               Toast.makeText(getActivity(),eltator_account_phone.getHint(),Toast.LENGTH_SHORT).show();
               return;
           }
           LogReportUtils.getDefault().onIntervalReport("320");
           // 获取验证码
           getPhoneCode();
       }
       else if(v== eltator_btn_bind_phone){
           // The phone field is required here too, but bind_phone sends only uname, code and
           // token; the number is sent only by getPhoneCode.
           if(TextUtils.isEmpty(eltator_account_phone.getText())){
               Toast.makeText(getActivity(),eltator_account_phone.getHint(),Toast.LENGTH_SHORT).show();
               return;
           }
           if(TextUtils.isEmpty(eltator_et_input_code.getText())){
               Toast.makeText(getActivity(),eltator_et_input_code.getHint(),Toast.LENGTH_SHORT).show();
               return;
           }
           LogReportUtils.getDefault().onIntervalReport("330");
           // 手机绑定
           bindPhone();
       }
       else if(v== eltator_iv_close_dia){
            // Closes without calling the listener, so a caller hears only of a successful bind.
            dismiss();
       }
    }

    /**
     * 手机绑定
     */
    private void bindPhone() {
        // Sends the trimmed code with the session uname and token; fields are read when the
        // request is built.
        TwHttpUtils.getInstance().postBASE_URL().addDo("bind_phone").addParams("uname", TwBaseInfo.gSessionObj.getUname()).isShowprogressDia(true,mContext,"正在绑定手机...")
                .addParams("code",eltator_et_input_code.getText().toString().trim()).addParams("phpsessid",TWSDK.getInstance().getUser().getToken()).build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onError(int code, String message) {
              // On error the dialog stays open so the user can retry with another code.
              ToastUtils.toastShow(getActivity(),message);
            }

            @Override
            protected void onNext(BaseData baseData) {
                ToastUtils.toastShow(getActivity(),"手机绑定成功");
                dismiss();
                if (bindPhoneListern != null) {
                    // 200 together with the message is what the listener receives on success.
                    bindPhoneListern.bindPhone(200, "手机绑定成功");
                }
                // Called after dismiss, so it relies on getActivity() still returning the host at
                // this point.
                BindPhoneSwitchManager.getDefault().initBindPhoneSwitch(getActivity(),BindPhoneSwitchManager.BINDPHONESUCC);
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getPhoneCode() {
        // Sends the trimmed phone number with the session uname and token.
        TwHttpUtils.getInstance().postBASE_URL().addDo("bind_phone_code").addParams("uname", TwBaseInfo.gSessionObj.getUname()).isShowprogressDia(true,mContext,"正在获取验证码...")
                .addParams("phone",eltator_account_phone.getText().toString().trim()).addParams("phpsessid",TWSDK.getInstance().getUser().getToken()).build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onError(int code, String message) {
                Toast.makeText(TwBindingPhoneDialog.this.getActivity(),message,Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onNext(BaseData baseData) {
                Toast.makeText(TwBindingPhoneDialog.this.getActivity(),"验证码已发送",Toast.LENGTH_SHORT).show();
                // The countdown starts only after a successful send, so a failed request can be
                // retried at once.
                eltator_btn_get_code.startCountDown();
            }
        });
    }

    /**
     * Optional; bindPhone checks it for null before use.
     */
    private BindPhoneListern bindPhoneListern;
    public void setBindPhoneListern(BindPhoneListern bindPhoneListern) {
        this.bindPhoneListern = bindPhoneListern;
    }
}
