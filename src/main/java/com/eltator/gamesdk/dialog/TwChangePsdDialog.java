/*
 * Shows a form for changing the account password, with fields for the old password, the new
 * password and its confirmation. The submit button checks each field in turn and stops at the
 * first failure. Once all checks pass, it posts a "password" request carrying the session user
 * name, both passwords and the SDK user token. On success it turns off auto-login in shared
 * preferences and opens a follow-up dialog whose callback broadcasts an AccountChangeEvent. The
 * dialog cannot be cancelled, so it closes only through the close icon or that logout path.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.dialog.callback.LogOutListern;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CustomEditText;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.mobile.eventbus.AccountChangeEvent;
import de.greenrobot.event.EventBus;

/**
 * 密码修改
 */
public class TwChangePsdDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * The old and new password inputs; when one is left empty, its hint is shown as the toast
     * text.
     */
    private CustomEditText eltator_old_psd, eltator_new_psd;
    private ImageView eltator_iv_close_dia;
    private Button eltator_btn_login_account;
    private CustomEditText eltator_again_new_psd;
    private TextView eltator_tv_top_title;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_changepsd";
    }

    @Override
    public void initView(View view) {
        // View ids are looked up by resource type and name through TwUtils.addRInfo rather than
        // through generated R fields.
        eltator_old_psd = view.findViewById(TwUtils.addRInfo("id", "eltator_old_psd"));
        eltator_new_psd = view.findViewById(TwUtils.addRInfo("id", "eltator_new_psd"));
        eltator_again_new_psd = view.findViewById(TwUtils.addRInfo("id", "eltator_again_new_psd"));
        eltator_iv_close_dia = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);
        eltator_btn_login_account = view.findViewById(TwUtils.addRInfo("id", "eltator_btn_login_account"));
        eltator_btn_login_account.setOnClickListener(this);
        eltator_tv_top_title = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
        // The title bar and submit button are recoloured to 0xff3389ec unless the channel id is
        // "1" or "68" or ChannelControlManager.isEltator() returns true.
        if (!(TwBaseInfo.gChannelId.equals("1") || TwBaseInfo.gChannelId.equals("68") || ChannelControlManager.isEltator())) {
            // View.setBackground exists only from API 16, so older devices first clear the
            // background with a transparent colour instead.
            if (Build.VERSION.SDK_INT > 15) {
                eltator_tv_top_title.setBackground(null);
            } else {
                eltator_tv_top_title.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
            // Runs after either branch, so the final title background is this solid colour
            // whatever the API level.
            eltator_tv_top_title.setBackgroundColor(0xff3389ec);
            eltator_btn_login_account.setBackgroundColor(0xff3389ec);
        }
        initListern();
        // Passes the root view and the code "280" to the base class's inflate-finished report.
        addViewInflateFinishReport(view, new String[]{"280"});
        // Back presses and outside touches do not close the dialog.
        setCancelable(false);

    }

    private void initListern() {
    }

    @Override
    public void onClick(View v) {
        if (v == eltator_btn_login_account) {
            // Emptiness is tested on the raw text before trimming, in the order old, new,
            // confirmation; the first empty field shows its hint and stops the submit.
            if (TextUtils.isEmpty(eltator_old_psd.getText())) {
                Toast.makeText(getActivity(), eltator_old_psd.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(eltator_new_psd.getText())) {
                Toast.makeText(getActivity(), eltator_new_psd.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(eltator_again_new_psd.getText())) {
                Toast.makeText(getActivity(), eltator_again_new_psd.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }

            // The "290" report is sent once all three fields are non-empty, even if the mismatch
            // check below then rejects the input.
            LogReportUtils.getDefault().onIntervalReport("290");
            String oldPsd = eltator_old_psd.getText().toString().trim();
            final String newPsd = eltator_new_psd.getText().toString().trim();
            String anPsd = eltator_again_new_psd.getText().toString().trim();
            // Both values are trimmed before comparing, so "abc " and "abc" count as equal and
            // "abc" is what gets sent.
            if (!newPsd.equals(anPsd)) {
                Toast.makeText(getActivity(), "您两次输入的密码不一致!", Toast.LENGTH_SHORT).show();
                return;
            }
            // A true result from Util.isFastDoubleClick(300) drops the click before any request is
            // made.
            if (Util.isFastDoubleClick(300))
                return;
            // Posts to the base URL with action "password" and shows a progress dialog while
            // waiting; the user name comes from the global session object and the token from the
            // SDK user.
            TwHttpUtils.getInstance().postBASE_URL()
                    .addDo("password")
                    .isShowprogressDia(true, getActivity(), "密码修改中...")
                    .addParams("uname", TwBaseInfo.gSessionObj.getUname())
                    .addParams("pwd", oldPsd)
                    .addParams("newpwd", newPsd)
                    .addParams("phpsessid", TWSDK.getInstance().getUser().getToken())
                    .build()
                    .execute(new Callback<BaseData>(BaseData.class) {
                        @Override
                        protected void onError(int errorCode, String errorMsg) {
                            // Server or network failures are shown to the user as the raw error
                            // message.
                            ToastUtils.toastShow(getActivity(), errorMsg);
                        }

                        @Override
                        protected void onNext(BaseData baseData) {
                            ToastUtils.toastShow(getActivity(), "修改密码成功");
                            SPUtils.put(mContext, "isautologin", false);//修改密码成功后  默认改为 不自动登录
                            // Only reached after a successful change; it hands control to the
                            // logout dialog instead of closing this one directly.
                            initLoginOut();
                        }
                    });
        } else if (eltator_iv_close_dia == v) {
            dismiss();
        }
    }

    /**
     * 退出登录
     */
    private void initLoginOut() {
        final TwLogoutAfterUpdataAccountDialog twLogoutAfterUpdataAccountDialog = new TwLogoutAfterUpdataAccountDialog();
        twLogoutAfterUpdataAccountDialog.setLogOutListern(new LogOutListern() {
            @Override
            public void logOut() {
                // The event carries the user name read from the session at the moment the user
                // confirms logout.
                AccountChangeEvent accountChangeEvent = new AccountChangeEvent(TwBaseInfo.gSessionObj.getUname());
                EventBus.getDefault().post(accountChangeEvent);
                dismiss();
            }
        });
        // Explains to the user that they must log in again with the new password.
        twLogoutAfterUpdataAccountDialog.setBackLoginNotifyText("密码修改成功!\n为了账号的安全,请使用新密码重新登录!");
        twLogoutAfterUpdataAccountDialog.show(getFragmentManager(), "TwLogoutAfterUpdataAccountDialog");
    }

}
