/*
 * Shows a non-cancelable notice whose buttons come from an AntiOauthContent: authenticate, exit
 * game, log out and dismiss each appear only when their label is non-empty. show2 builds the
 * dialog on the UI thread with the content and message as arguments and sets the static isShowing
 * flag, which onDismiss clears. initView reads those arguments, recolors the dialog for most
 * channels and registers for EventBus; a successful AntiOauthEvent dismisses it, and onDestroy
 * unregisters. onStart sizes the window to a square 85% of the shorter screen side.
 */
package com.eltator.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.eventbus.event.AntiOauthEvent;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;

public class AntiOauthDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button authenticateButton; // 立即认证
    private Button logoutButton; // 退出账号
    private Button exitButton; // 退出游戏
    private Button dismissButton; // 知道了
    private ImageView closeButton; // 叉叉按钮

    private AntiOauthContent content;

    private TextView contentText;

    private TextView titleText;

    /**
     * Argument keys that link show2, which writes the bundle, with initView, which reads it.
     */
    private static final String KEY_BUTTON = "ARG_ANTI_OAUTH_BUTTON";
    private static final String KEY_MSG = "ARG_ANTI_OAUTH_MSG";

    /**
     * Set in show2 after the dialog is shown and cleared in onDismiss; show2 posts nothing while
     * it is true.
     */
    public static boolean isShowing;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_antioauthnotice_tips";
    }

    @Override
    public void initView(View view) {
        // 设置点击外部无法消失
        setCancelable(false);
        // Registration here is paired with the unregister in onDestroy; while registered,
        // onEventMainThread receives events.
        EventBus.getDefault().register(this);
        authenticateButton = view.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_btn_authenticate"));
        dismissButton = view.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_btn_authenticate_dismiss"));
        logoutButton = view.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_btn_authenticate_logout"));
        exitButton = view.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_btn_authenticate_exit"));
        closeButton = view.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_iv_close_dia"));
        contentText = view.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_txt_authentication_content"));
        titleText = view.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_tv_top_title"));
        if (contentText != null) {
            // 使Textview可滚动
            contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        authenticateButton.setOnClickListener(this);

        logoutButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        dismissButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // When the shared channel ID is unset, it is filled from the application's
        // ELTATOR_CHANNELID value, and 0 is replaced with 67. This writes the shared TwBaseInfo
        // field, so later readers see the value too.
        if (TextUtils.isEmpty(TwBaseInfo.gChannelId)) {
            int channelId = TWHttpUtils.getIntFromMateData(getActivity().getApplication(), "ELTATOR_CHANNELID");
            if (channelId == 0) {
                channelId = 67;
            }
            TwBaseInfo.gChannelId = Integer.toString(channelId);
        }
        // 特殊渠道
        if (!("1".equals(TwBaseInfo.gChannelId)  || "68".equals(TwBaseInfo.gChannelId) ||ChannelControlManager.isEltator())) {
            // 标题背景改为蓝色
            if (titleText != null) {
                // setBackground needs API 16, hence the version check; either branch is then
                // overridden by the setBackgroundColor call below it.
                if (Build.VERSION.SDK_INT > 15) {
                    titleText.setBackground(null);
                } else {
                    titleText.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
               titleText.setBackgroundColor(0xFF3389EC);
            }

            // 立即认证按钮背景改为蓝色
            authenticateButton.setBackgroundColor(0xFF3389EC);

            //退出游戏按钮背景改为蓝色

            exitButton.setBackgroundColor(0xFF3389EC);

            // 《知道了》文字改为蓝色
            dismissButton.setTextColor(0xFF3389EC);
            // 退出账号按钮文字改为蓝色
            logoutButton.setTextColor(0xFF3389EC);
        }
        // Without arguments or content, every button keeps its layout state and the message text
        // is left unchanged.
        Bundle args = getArguments();
        if (args != null) {
            content = (AntiOauthContent) args.getSerializable(KEY_BUTTON);
            if (content != null) {
                String msg = args.getString(KEY_MSG);
                if (!TextUtils.isEmpty(msg)) {
                    contentText.setText(msg);
                }
                // The authenticate button takes the nameFcm label and is hidden when that label is
                // empty.
                if (!TextUtils.isEmpty(content.getNameFcm())) {
                    authenticateButton.setText(content.getNameFcm());
                } else {
                    authenticateButton.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(content.getAppLogout())) {
                    exitButton.setText(content.getAppLogout());
                    exitButton.setVisibility(View.VISIBLE);
                } else {
                    exitButton.setVisibility(View.GONE);
                }
                // When logout is the only action with a label, it gets the round drawable and
                // white text. The dismiss button below follows the same rule.
                if (!TextUtils.isEmpty(content.getUserLogout())) {
                    if (TextUtils.isEmpty(content.getNameFcm())
                            && TextUtils.isEmpty(content.getAppLogout())
                            && TextUtils.isEmpty(content.getUserBack())) {
                        Drawable imgBG = mContext.getResources().getDrawable(TwUtils.addRInfo(mContext,"drawable","eltator_shape_all_round"));
                        logoutButton.setBackground(imgBG);
                        logoutButton.setTextColor(0xFFFFFFFF);
                    }
                    logoutButton.setVisibility(View.VISIBLE);
                    logoutButton.setText(content.getUserLogout());
                } else {
                    logoutButton.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(content.getUserBack())) {
                    if (TextUtils.isEmpty(content.getNameFcm())
                            && TextUtils.isEmpty(content.getAppLogout())
                            && TextUtils.isEmpty(content.getUserLogout())) {
                        Drawable imgBG = mContext.getResources().getDrawable(TwUtils.addRInfo(mContext,"drawable","eltator_shape_all_round"));
                        dismissButton.setBackground(imgBG);
                        dismissButton.setTextColor(0xFFFFFFFF);
                    }
                    dismissButton.setText(content.getUserBack());
                } else {
                    // Without a userBack label, both dismiss and the close icon are hidden.
                    // Because setCancelable(false) is in effect, the dialog then ends only through
                    // another button or a successful event.
                    closeButton.setVisibility(View.GONE);
                    dismissButton.setVisibility(View.GONE);
                }
            }
        }

        addViewInflateFinishReport(view,new String[]{"130"});

    }

    @Override
    public void onClick(View v) {
        // Authenticate dismisses this dialog first and then shows AuthenticationDialog with an
        // empty message and the close flag set. Exit dismisses and then calls System.exit(0),
        // ending the process.
        if (v == authenticateButton) {
            dismiss();
            AuthenticationDialog.newInstanceWithMessageAndClose("", true).show(mContext.getFragmentManager(), "twAuthenticationDialog");
        } else if (v == dismissButton || v == closeButton) {
            dismiss();
        } else if (v == logoutButton) {
            SDKPlugin.getInstance().getPluginResultListener().onLogout();
            dismiss();
        } else if (v == exitButton) {
            dismiss();
            System.exit(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isShowing = false;
    }

    /**
     * EventBus calls this on the main thread for each posted AntiOauthEvent while the dialog is
     * registered; only a successful event closes it.
     */
    public void onEventMainThread(AntiOauthEvent event) {
        if (event != null && event.isSuccess()) {
              dismiss();
        }
    }

    @Override
    public void onStart() {
        // Landscape uses the height and portrait the width, so each side is 85% of the shorter
        // dimension. A 2340x1080 landscape screen gives (int)(1080*0.85)=918, a 918x918 window.
        super.onStart();

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        if (getDialog() != null && getDialog().getWindow() != null) {
            // 横屏
            if (metrics.widthPixels > metrics.heightPixels) {
                Window window = getDialog().getWindow();
                int pea = (int) (metrics.heightPixels * 0.85);
                window.setLayout(pea, pea);
            } else {
                Window window = getDialog().getWindow();
                int pea = (int) (metrics.widthPixels * 0.85);
                window.setLayout(pea, pea);
            }
        }
    }

    /**
     * Does nothing when the activity is null or finishing, the content is null, or isShowing is
     * already true. If show throws, the exception is printed and isShowing stays false, so a later
     * call can try again.
     */
    public static void show2(final Activity activity, final AntiOauthContent content, final String msg) {
        if (activity != null && !activity.isFinishing() && content != null) {
            if (!isShowing) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BaseDialogFragment dialog = new AntiOauthDialog();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable( KEY_BUTTON, content);
                            bundle.putString(KEY_MSG, msg);
                            dialog.setArguments(bundle);
                            dialog.show(activity.getFragmentManager(), "antiOauthNoticeDialog");
                            isShowing = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }
}
