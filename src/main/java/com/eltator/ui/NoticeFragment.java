/*
 * Shows a notice page in a WebView inside a fragment, taking the URL from a NoticeBean delivered
 * over EventBus. onCreateView inflates or reuses one view, sets up the WebView and registers for
 * events. onEventMainThread then loads the first notice URL, prepending the login prefix when a
 * session exists. Links that leave the notice URL open in TwCommonWebActivity instead, and a
 * self-removing layout listener reports once per created view.
 */
package com.eltator.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.NoticeBean;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;

public class NoticeFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Set only by an event with data; the web client checks every clicked link against it.
     */
    private String noticeUrl;
    /**
     * Host stored by either onAttach overload and used to start TwCommonWebActivity.
     */
    private Context context;
    // 带登录态的跳转前缀，签名由会话ID、时间戳、用户ID和密钥计算
    private final String loginUrlPrefix = TwBaseInfo.gSessionObj == null ? ""
            : "https://www.gameportal.example/api/hdlogin/sdk_android.php?phpsessid=" + TwBaseInfo.gSessionObj.getSessionid() + "&userid=" + TwBaseInfo.gSessionObj.getUid() + "&time=" + System.currentTimeMillis() / 1000 + "&sign=" + MD5.getMD5String(TwBaseInfo.gSessionObj.getSessionid() + System.currentTimeMillis() / 1000 + TwBaseInfo.gSessionObj.getUid() + "YOUR_SIGN_KEY") + "&url=";

    public NoticeFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private View noticeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView, so events arrive only while a view exists;
        // EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);
        if (noticeView == null) {
            noticeView = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_notice_newmessage"), null);
        }
        // A reused view may still sit in the previous container, and a view that has a parent
        // cannot be added elsewhere.
        ViewGroup parent = (ViewGroup) noticeView.getParent();
        if (parent != null) {
            parent.removeView(noticeView);
        }
        initWebView(noticeView);
        noticeView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return noticeView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(NoticeBean event) {
        // Only the first entry is used; a null or empty list leaves the page as it is.
        if (event != null && event.getData() != null && event.getData().size() > 0) {
            noticeUrl = event.getData().get(0).getURL();
            String loadingUrl = event.getData().get(0).getURL();
            if (TwBaseInfo.gSessionObj != null && TwBaseInfo.gSessionObj.getUid() != null) {
                // A URL that already carries phpsessid and time loads unchanged; otherwise it is
                // appended after the prefix, whose last parameter is url=, so the page becomes
                // that parameter's value.
                if (loadingUrl.contains("phpsessid=") && loadingUrl.contains("time=")) {
                    Log.i("gameportal", "all params url");
                } else {
                    loadingUrl = loginUrlPrefix + loadingUrl;
                }
                webView.loadUrl(loadingUrl);
            } else {
                webView.loadUrl(loadingUrl);
            }


        }
    }

    private WebView webView;

    private void initWebView(View view) {
        webView = view.findViewById(TwUtils.addRInfo("id", "eltator_wv_notice"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebViewClient(new NoticeWebViewClient());
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.setInitialScale(70);

    }

    /**
     * Links containing the notice URL stay in this WebView, and any other link opens a separate
     * web activity with the login prefix applied. Returning true always stops the WebView from
     * navigating by itself, so with no activity or no session the link is dropped.
     */
    public class NoticeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains(noticeUrl)) {
                view.loadUrl(url);
            } else if (getActivity() != null && TwBaseInfo.gSessionObj != null && TwBaseInfo.gSessionObj.getUid() != null) {

                if (url.contains("phpsessid=") && url.contains("time=")) {
                    Log.e("gameportal", "in params url : " + url);
                } else {
                    url = loginUrlPrefix + url;
                }

                startActivity(new Intent(context, TwCommonWebActivity.class).putExtra("url", url));
            }
            return true;
        }


    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onGlobalLayout() {
        // Reports on the first layout while visible, then removes itself; onCreateView adds the
        // listener again for each new view.
        if (isVisible()) {
            LogReportUtils.getDefault().onIntervalReport("480");

            if (noticeView != null) {
                noticeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

        }
    }

    /**
     * Older platform levels call this overload instead of onAttach(Context); both store the host.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }
}
