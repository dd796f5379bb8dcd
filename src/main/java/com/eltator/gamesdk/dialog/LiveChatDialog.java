/*
 * Shows a full-screen dialog around a chat web view that lives on the TwConnectSDK singleton and
 * is shared between dialog instances. onCreateView inflates the layout and calls initView.
 * initView posts a LiveChatEvent and hooks that shared view for closing, back navigation, phone
 * calls and file picking. File results come back through onActivityResult and go to the view.
 * Because the view outlives the dialog, onResume attaches it to the container (creating it from
 * TwBaseInfo.gContext if absent) and onPause detaches it, so it never has two parents.
 */
package com.eltator.gamesdk.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.callback.JavascriptInterCallBack;
import com.eltator.gamesdk.callback.OpenFileChooseProcessCallBack;
import com.eltator.gamesdk.net.model.GetGameCssBean;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.LiveChatView;
import com.eltator.mobile.eventbus.LiveChatEvent;
import de.greenrobot.event.EventBus;

public class LiveChatDialog extends DialogFragment {
    private LinearLayout llAddWebView;

    /**
     * The bean is stored in the fragment arguments under "GETGAMECSSBEAN", and the dialog is shown
     * under the tag "liveChatDialog".
     */
    public static void showDia(Activity activity, GetGameCssBean gameCssBean) {
        Bundle args = new Bundle();
        args.putSerializable("GETGAMECSSBEAN", gameCssBean);
        LiveChatDialog dia = new LiveChatDialog();
        dia.setArguments(args);
        dia.show(activity.getFragmentManager(), "liveChatDialog");

    }

    /**
     * Calls setters on the shared liveChatView without a null check, so that view is expected to
     * exist when the dialog's view is created.
     */
    public void initView(View view) {
        llAddWebView = (LinearLayout) view.findViewById(TwUtils.addRInfo("id", "llAddWebView"));
        LiveChatEvent event = new LiveChatEvent(1, "");
        EventBus.getDefault().post(event);
        // 网页通知关闭时关闭对话框
        TwConnectSDK.getInstance().liveChatView.setJavascriptInterCallBack(new JavascriptInterCallBack() {
            @Override
            public void javascriptInterfacesListern() {
                // The getActivity check keeps a close request from the page from dismissing a
                // fragment that is no longer attached.
                if (getActivity() != null && getDialog().isShowing()) {
                    dismiss();

                }
            }
        });



        // 监听返回键
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // With web history, the back key steps the page back and is consumed. Otherwise
                // returning false leaves the dialog's default back handling to close it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (TwConnectSDK.getInstance().liveChatView != null) {
                        if (TwConnectSDK.getInstance().liveChatView.canGoBack()) {
                            TwConnectSDK.getInstance().liveChatView.canGoBackView();
                            return true;//返回true表示事件被处理，不再继续分发
                        } else {
                            return false;
                        }
                    }
                }
                return false;
            }
        });
        TwConnectSDK.getInstance().liveChatView.setOpenFileChooseProcessCallBack(new OpenFileChooseProcessCallBack() {
            @Override
            public void callPhone(String telPhone) {
                // 拨打传入的电话号码
                Intent intent = new Intent(Intent.ACTION_CALL);
                // The string is parsed unchanged, so it must already be a full URI such as
                // "tel:123" for ACTION_CALL to resolve it.
                Uri data = Uri.parse(telPhone);
                intent.setData(data);
                //检测是否有拨打电话权限
                //如果未打开权限，动态申请
                int hasPermission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
                if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                } else {
                    // Request code 1 is used for the permission request. The call is not placed
                    // here after the grant, so the page must ask again.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                }
            }

            @Override
            public void openFileChoose(WebView webView, ValueCallback<Uri[]> filePathCallback, String acceptType) {
                // Offers every file type through a system chooser. The pick returns to this
                // fragment's onActivityResult with request code 0.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "选择操作"), 0);
            }
        });
    }


    // 将选择文件等返回结果交给 liveChatView 处理
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The null check covers results that arrive when no shared view exists.
        if (TwConnectSDK.getInstance().liveChatView != null) {
            TwConnectSDK.getInstance().liveChatView.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removing the title here works because the dialog's content is set only after
        // onCreateView returns.
        Window window = getDialog().getWindow();
        View v = inflater.inflate(TwUtils.addRInfo("layout", "activity_live_chat"), container);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //解决dialog无标题的办法
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉标题栏
        initView(v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Detaching on pause lets onResume add the same view again without it still belonging
            // to this container.
            llAddWebView.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (llAddWebView != null) {
            try {
                if (TwConnectSDK.getInstance().liveChatView != null) {
                    // Index 0 puts the web view before any other children of the container.
                    llAddWebView.addView(TwConnectSDK.getInstance().liveChatView, 0);
                } else {
                    // The new view is stored back on the SDK singleton so later dialogs reuse it.
                    TwConnectSDK.getInstance().liveChatView = new LiveChatView(TwBaseInfo.gContext);
                    llAddWebView.addView(TwConnectSDK.getInstance().liveChatView, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing is done in onStart, after the window is shown, so both axes fill the screen
        // instead of using the default dialog size.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

}
