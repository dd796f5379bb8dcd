/*
 * Shows a non-cancelable notice dialog whose message and button labels come from an
 * AntiOauthContent passed in through fragment arguments. The static show method posts to the UI
 * thread, builds the fragment with its arguments, shows it and sets a process-wide isShowing flag
 * that onDismiss clears. initView reads the arguments, shows or hides each button by whether its
 * label is empty, and recolors the title and buttons for some channels. Clicks open an
 * authentication dialog, log out, exit the process or just dismiss. The dialog registers with
 * EventBus in initView, unregisters in onDestroy, and a successful AntiOauthEvent dismisses it.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.mobile.eventbus.AntiOauthEvent;
import de.greenrobot.event.EventBus;

public class TwAntiOauthNoticeDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Argument keys; show writes them and initView reads them back.
     */
    private static final String ARG_ANTI_OAUTH_BUTTON = "ARG_ANTI_OAUTH_BUTTON";
    private static final String ARG_ANTI_OAUTH_MSG = "ARG_ANTI_OAUTH_MSG";
    /**
     * Static, so it is shared by every instance: show returns early while it is true, which allows
     * only one notice at a time until onDismiss resets it.
     */
    public static boolean isShowing=false;
    private Button eltator_btn_authenticate;
    private Button eltator_btn_authenticate_exit;
    private Button eltator_btn_authenticate_dismiss;
    private Button eltator_btn_authenticate_logout;
    private AntiOauthContent antiOauthContent;
    private ImageView eltator_iv_close_dia;

    private  TextView eltator_txt_authentication_content;
    private TextView eltator_tv_top_title;

    public static void show(final Activity activity, final AntiOauthContent antiOauthContent, final String msg) {

        // A null content makes show a no-op, so initView can expect content in its arguments when
        // opened through this method.
        if (activity ==null||activity.isFinishing()|| antiOauthContent == null||isShowing) {
            return;
        }
        // Fragment transactions must run on the UI thread, and show may be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {

                    TwAntiOauthNoticeDialog twAntiOauthNoticeDialog = new TwAntiOauthNoticeDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(ARG_ANTI_OAUTH_BUTTON, antiOauthContent);
                    bundle.putString(ARG_ANTI_OAUTH_MSG, msg);
                    twAntiOauthNoticeDialog.setArguments(bundle);
                    twAntiOauthNoticeDialog.show(activity.getFragmentManager(), "antiOauthNoticeDialog");

                    // Set only after show returned without throwing; on an exception the flag
                    // stays false, so a later call can retry.
                    isShowing=true;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    public String getLayoutId() {
        return "eltator_dialog_account_antioauthnotice";
    }

    @Override
    public void initView(View view) {

        // Back key and outside touches do nothing; only the buttons, the close icon or a success
        // event close the dialog.
        setCancelable(false);
        // Needed for onEventMainThread to receive AntiOauthEvent; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        eltator_btn_authenticate = view.findViewById(TwUtils.addRInfo("id", "eltator_btn_authenticate"));
        eltator_btn_authenticate_dismiss = view.findViewById(TwUtils.addRInfo("id", "eltator_btn_authenticate_dismiss"));
        eltator_btn_authenticate_logout = view.findViewById(TwUtils.addRInfo("id", "eltator_btn_authenticate_logout"));
        eltator_btn_authenticate_exit = view.findViewById(TwUtils.addRInfo("id", "eltator_btn_authenticate_exit"));
        eltator_iv_close_dia = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_txt_authentication_content = view.findViewById(TwUtils.addRInfo("id", "eltator_txt_authentication_content"));
        eltator_tv_top_title = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
        if (eltator_txt_authentication_content != null) {
            eltator_txt_authentication_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        eltator_btn_authenticate.setOnClickListener(this);
        eltator_btn_authenticate_logout.setOnClickListener(this);
        eltator_btn_authenticate_exit.setOnClickListener(this);
        eltator_btn_authenticate_dismiss.setOnClickListener(this);
        eltator_iv_close_dia.setOnClickListener(this);

        if (TextUtils.isEmpty(TwBaseInfo.gChannelId)) {
            int intFromMateData = TWHttpUtils.getIntFromMateData(TWSDK.getInstance().getApplication(), "ELTATOR_CHANNELID");
            // A metadata value of 0 falls back to 67, so a missing entry gives gChannelId "67" and
            // a value of 5 gives "5".
            int channelId = intFromMateData == 0 ? 67 : intFromMateData;
            TwBaseInfo.gChannelId = Integer.toString(channelId);
        }
        //如果和主包不同(只判断tanwan)渠道，顶部以及下方的按钮设置颜色
        if (!("1".equals(TwBaseInfo.gChannelId) || "68".equals(TwBaseInfo.gChannelId) || ChannelControlManager.isEltator())) {

            if (eltator_tv_top_title != null) {
                if (Build.VERSION.SDK_INT > 15) {
                    eltator_tv_top_title.setBackground(null);
                }else {
                    eltator_tv_top_title.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
                // This runs after either branch above, so the title always ends with this color.
                eltator_tv_top_title.setBackgroundColor(0xff3389ec);
            }
            eltator_btn_authenticate.setBackgroundColor(0xff3389ec);
            eltator_btn_authenticate_exit.setBackgroundColor(0xff3389ec);

            eltator_btn_authenticate_dismiss.setTextColor(0xff3389ec);
            eltator_btn_authenticate_logout.setTextColor(0xff3389ec);
        }


        Bundle arguments = getArguments();
        if (arguments != null) {
            antiOauthContent = (AntiOauthContent) arguments.getSerializable(ARG_ANTI_OAUTH_BUTTON);
        }
        // Without arguments or content, every view keeps the text and visibility from the layout.
        if (arguments != null && antiOauthContent != null) {

            String msg = arguments.getString(ARG_ANTI_OAUTH_MSG);
            if (!TextUtils.isEmpty(msg)) {
                eltator_txt_authentication_content.setText(msg);
            }

            // Each button follows the same rule: a non-empty label shows the button with that
            // text, and an empty one hides it.
            if (!TextUtils.isEmpty(antiOauthContent.getNameFcm())) {
                eltator_btn_authenticate.setText(antiOauthContent.getNameFcm());

            } else {
                eltator_btn_authenticate.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(antiOauthContent.getAppLogout())) {
                eltator_btn_authenticate_exit.setText(antiOauthContent.getAppLogout());
                eltator_btn_authenticate_exit.setVisibility(View.VISIBLE);
            } else {
                eltator_btn_authenticate_exit.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(antiOauthContent.getUserLogout())) {

                // When the logout label is the only non-empty one, its button gets the rounded
                // drawable and white text. For example, with userLogout "Switch" and nameFcm,
                // appLogout and userBack empty, only a rounded logout button is shown.
                if (TextUtils.isEmpty(antiOauthContent.getNameFcm())&&TextUtils.isEmpty(antiOauthContent.getAppLogout())&&TextUtils.isEmpty(antiOauthContent.getUserBack())) {
                    //由于只有只显示一个按钮，背景以及文本颜色处理一下
                    Drawable shape_all_round = mContext.getResources().getDrawable(TwUtils.addRInfo(mContext, "drawable","eltator_shape_all_round"));
                    eltator_btn_authenticate_logout.setBackground(shape_all_round);
                    eltator_btn_authenticate_logout.setTextColor(0xffffffff);
                }

                eltator_btn_authenticate_logout.setVisibility(View.VISIBLE);
                eltator_btn_authenticate_logout.setText(antiOauthContent.getUserLogout());
            } else {
                eltator_btn_authenticate_logout.setVisibility(View.GONE);
            }
            // An empty userBack hides both ways of returning to the game. Because the dialog is
            // not cancelable, the user must then choose one of the remaining actions.
            if (TextUtils.isEmpty(antiOauthContent.getUserBack())) {
                eltator_iv_close_dia.setVisibility(View.GONE);
                eltator_btn_authenticate_dismiss.setVisibility(View.GONE);
            } else {
                //由于只有只显示一个按钮，背景以及文本颜色处理一下
                if (TextUtils.isEmpty(antiOauthContent.getNameFcm())&&TextUtils.isEmpty(antiOauthContent.getAppLogout())&&TextUtils.isEmpty(antiOauthContent.getUserLogout())) {
                    // Same single-button styling as for logout, applied when userBack is the only
                    // non-empty label.
                    Drawable shape_all_round = mContext.getResources().getDrawable(TwUtils.addRInfo(mContext, "drawable","eltator_shape_all_round"));
                    eltator_btn_authenticate_dismiss.setBackground(shape_all_round);
                    eltator_btn_authenticate_dismiss.setTextColor(0xffffffff);
                }

                eltator_btn_authenticate_dismiss.setText(antiOauthContent.getUserBack());
            }
        }


        // Reports that the view finished inflating, with the code "130".
        addViewInflateFinishReport(view,"130");

    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the fields bound in initView.
        if (view == eltator_btn_authenticate) {
            //实名认证
            TwAuthenticationDialog twAuthenticationDialog = new TwAuthenticationDialog();
            twAuthenticationDialog.setReportAction("350");
            // The notice stays open under the authentication dialog and closes only on a
            // successful AntiOauthEvent or a button.
            twAuthenticationDialog.show(getFragmentManager(), "twAuthenticationDialog");

        } else if (view == eltator_btn_authenticate_dismiss) {
            //返回游戏
            dismiss();
        } else if (view == eltator_btn_authenticate_logout) {
            //切换账号
            TwAPI.getInstance().logout(getActivity());
            // Logout is requested before dismissing, while getActivity() is still attached.
            dismiss();
        } else if (view == eltator_btn_authenticate_exit) {
            //关闭游戏
            dismiss();
            // Dismiss is called first, then the whole process ends, so code after this line never
            // runs.
            System.exit(0);
        } else if (view == eltator_iv_close_dia) {
            //返回游戏
            dismiss();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView so the bus no longer holds this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread because of the method name, so dismiss can touch
     * the UI directly.
     */
    public void onEventMainThread(AntiOauthEvent event) {
        if (event != null && event.isSuccess()) {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the flag however the dialog closed, whether by a button, the event or
        // System.exit, so show works again.
        isShowing=false;

    }
}
