/*
 * Shows an SDK web page in a WebView created at runtime. The page's URL comes from the launching
 * Intent and, for a logged-in user, is first wrapped in a signed session login address. onCreate
 * sets the orientation and layout, initViews places the WebView and makes the floating back button
 * draggable, and initWebView applies settings, registers JavaScript bridges, rewrites and loads
 * the URL. After each page finishes, PageWebViewClient injects scripts that tie page back buttons
 * to closing this activity. File uploads pass from the chrome client's chooser callbacks through
 * launchFileChooser to onActivityResult, which answers the pending callback.
 */
package com.eltator.gamesdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.DisplayUtil;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * SDK 通用web页面
 */

public class TwCommonWebActivity extends Activity implements View.OnClickListener {

    /**
     * Built in initViews rather than inflated from the layout, and set to null in onDestroy.
     */
    private WebView webView;

    private static final int REQUEST_CODE_DEFAULT = 1;
    public static final int REQUEST_CODE_CHOOSER = 2;
    private Uri imageUri;

    private ImageView backButton;
    /**
     * Raw screen Y of the last handled touch event; each move's delta is measured from it.
     */
    private int touchStartY = 0;
    /**
     * Set by the first accepted move; decides whether the following ACTION_UP is consumed so no
     * click fires after a drag.
     */
    private boolean dragging = false;
    /**
     * Largest allowed translation of the back button; 0 means not computed yet, and the touch
     * listener fills it in once the button has been measured.
     */
    private int maxDragY = 0;

    private LinearLayout webContainer;

    private String pendingUrl;

    /**
     * Evaluated once per activity instance from the global session, or empty when there is none.
     * The sign is the MD5 of session id, seconds timestamp, uid and a fixed key, concatenated in
     * that order; for session "abc", time 1000 and uid "42" the input starts "abc100042". The
     * target URL is appended as is after the trailing "url=".
     */
    private final String sessionUrlPrefix = TwBaseInfo.gSessionObj == null ? "" :
            "https://www.sdk-portal.example/api/hdlogin/sdk_android.php?" +
                    "phpsessid=" + TwBaseInfo.gSessionObj.getSessionid() +
                    "&userid=" + TwBaseInfo.gSessionObj.getUid() +
                    "&time=" + System.currentTimeMillis() / 1000 +
                    "&sign=" + MD5.getMD5String(TwBaseInfo.gSessionObj.getSessionid() +
                    System.currentTimeMillis() / 1000 +
                    TwBaseInfo.gSessionObj.getUid() +
                    "YOUR_SIGN_KEY") +
                    "&url=";

    public ValueCallback<Uri> filePathCallback;
    public ValueCallback<Uri[]> filePathCallbackAboveL;

    /**
     * Pending callback from the legacy openFileChooser overloads; cleared once onActivityResult
     * answers it.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser, answered with a Uri array or null.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Makes the interval report fire only on the first finished page of this activity.
     */
    private boolean pageLoadReported;
    /**
     * The "action" Intent extra; when empty, no page-load report is sent.
     */
    private String intentAction;

    private ProgressBar progressBar;
    /**
     * Set when the back key navigates the WebView so the next shouldOverrideUrlLoading lets that
     * navigation through instead of reloading it.
     */
    private boolean goingBack;

    @Override
    public void onClick(View v) {
        // Reached only on a plain tap, because the touch listener consumes the ACTION_UP that ends
        // a drag.
        if (v == backButton) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops loading, detaches children, stops cookie sync and clears the decor view before
        // destroy; any exception is swallowed so teardown never throws out of onDestroy.
        try {
            webView.stopLoading();
            webView.removeAllViewsInLayout();
            webView.removeAllViews();
            CookieSyncManager.getInstance().stopSync();
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
            webView.destroy();
            webView = null;
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back moves within it and sets goingBack; otherwise
        // default handling finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            if (webView != null) {
                goingBack = true;
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //调用 文件资源管理器 选择文件
    private void launchFileChooser() {
        // Accepts any openable file type; request code 0 is the value onActivityResult checks for.
        Intent chooseIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooseIntent.addCategory(Intent.CATEGORY_OPENABLE);
        chooseIntent.setType("*/*");
        startActivityForResult(Intent.createChooser(chooseIntent, "选择操作"), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        int currentApiVersion = Build.VERSION.SDK_INT;
        // API 26 and 27 get the sensor orientation, all other versions sensor portrait.
        if (currentApiVersion == Build.VERSION_CODES.O || currentApiVersion == Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            // 设置页面竖屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        super.onCreate(savedInstanceState);
        // The layout is resolved by resource name at runtime through TwUtils.addRInfo.
        setContentView(TwUtils.addRInfo(this, "layout", "eltator_activity_common_webview"));

        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //取消时返回空值 释放文件选择回调
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) { // 获得系统文件选择页面返回的 url

                if (null != uploadMessage) {
                    Uri result = null;
                    if (data != null && resultCode == RESULT_OK) {
                        result = data.getData();
                    }
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
                if (null != uploadMessageAboveL) {
                    Uri result = null;
                    if (data != null && resultCode == RESULT_OK) {
                        result = data.getData();
                    }
                    uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                    uploadMessageAboveL = null;
                }
            }

        } else if (resultCode == RESULT_CANCELED) {
            if (null != uploadMessage) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            if (null != uploadMessageAboveL) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
        }
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(TwUtils.addRInfo(this, "id", "eltator_webview_pb"));
        webContainer = (LinearLayout) findViewById(TwUtils.addRInfo(this, "id", "eltator_ll_blank_view"));
        backButton = (ImageView) findViewById(TwUtils.addRInfo(this, "id", "eltator_iv_back"));
        // Fills the container in both directions.
        webView = new WebView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        webContainer.addView(webView);
        initWebView();

        int height = DisplayUtil.getScreenHeight(this);
        // The button starts a quarter of the screen down, e.g. 500px on a 2000px screen.
        backButton.setTranslationY(height / 4f);

        backButton.setOnClickListener(this);
        backButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw screen Y is used so the delta is not affected by the button's own movement.
                int currentY = (int) event.getRawY();

                // Before layout the height is 0, so events are ignored until the button is
                // measured.
                if (getBackButton().getMeasuredHeight() == 0) {
                    return false;
                }

                // Computed once: screen height minus button height, e.g. 2000 - 120 = 1880.
                if (TwCommonWebActivity.this.getMaxDragY() == 0) {
                    int height = DisplayUtil.getScreenHeight(TwCommonWebActivity.this);
                    setMaxDragY(height - getBackButton().getMeasuredHeight());
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // A start of 600, a current Y of 650 and a translation of 500 give 550. A move
                    // outside [0, maxDragY] returns before touchStartY is updated, so the next
                    // delta is still measured from the old start.
                    int deltaY = currentY - getTouchStartY();
                    float y = getBackButton().getTranslationY() + deltaY;
                    if (y < 0 || y > getMaxDragY()) {
                        return false;
                    } else {
                        setDragging(true);
                        getBackButton().setTranslationY(y);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // An UP without a drag returns false so the view's own click handling runs
                    // onClick.
                    if (!isDragging()) {
                        return false;
                    }
                    setDragging(false);
                }

                setTouchStartY(currentY);

                // DOWN is not consumed so the view still sees the press; moves and the UP that
                // ends a drag are consumed.
                return event.getAction() == MotionEvent.ACTION_DOWN ? false : true;
            }
        });
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {

        // Read here and checked later by PageWebViewClient.onPageFinished.
        intentAction = getIntent().getStringExtra("action");

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 打开js支持
        webView.getSettings().setJavaScriptEnabled(true);
        //设置可以支持缩放
        webView.getSettings().setSupportZoom(true);
        //使用内置的缩放机制
        webView.getSettings().setBuiltInZoomControls(true);
        //支持viewport
        webView.getSettings().setUseWideViewPort(true);
        // Settings are applied in order, so the layout algorithm ends up NARROW_COLUMNS.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setDomStorageEnabled(true);
        // Scripts injected by injectBackButtonScript call window.imagelistner.closeActivity; the
        // same SdkJsBridge class is exposed under two names.
        webView.addJavascriptInterface(new ImageListenerBridge(this), "imagelistner");
        webView.addJavascriptInterface(new SdkJsBridge(this), "twAndMixedSDK");
        webView.addJavascriptInterface(new SdkJsBridge(this), "centerTwSDK");
        webView.setWebViewClient(new PageWebViewClient());
        // Replaced further down by the chrome client that handles file choosers and progress.
        webView.setWebChromeClient(new WebChromeClient());

        webView.getSettings().setBlockNetworkImage(false);//允许加载网络图片

        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above, pages may load some insecure content in compatibility mode.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        String url = getIntent().getStringExtra("url");
        boolean directLoad = getIntent().getBooleanExtra("directLoad", false);

        // A URL with the "53kf" marker, or one passed with directLoad, loads unchanged. The chat
        // host gets close_btn=1, so "a/b" becomes "a/b?close_btn=1" and "a/b?x=1" becomes
        // "a/b?x=1&close_btn=1". Other URLs are wrapped in the session prefix only for a user with
        // a uid and only when they do not already contain both phpsessid= and time=.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("53kf") || directLoad) {

            } else if (url.contains("livechat.support.example")) {
                if (url.contains("?")) {
                    url += ("&close_btn=1");
                } else {
                    url += ("?close_btn=1");
                }
            } else {
                //判断是否有登录信息
                if (TwBaseInfo.gSessionObj == null || TextUtils.isEmpty(TwBaseInfo.gSessionObj.getUid())) {

                } else {
                    if (url.contains("phpsessid=") && url.contains("time=")) {
                        LogUtil.e("in params url : " + url);
                    } else {
                        url = sessionUrlPrefix + url;
                    }
                }
            }
            webView.loadUrl(url);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            // These openFileChooser overloads have no @Override; older WebView versions find them
            // by signature, and each stores the callback before opening the chooser.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                launchFileChooser();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                LogUtil.i("test", "openFileChooser 1");
                uploadMessage = uploadMsg;
                launchFileChooser();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                LogUtil.i("test", "openFileChooser 2");
                uploadMessage = uploadMsg;
                launchFileChooser();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                LogUtil.i("www", "onJsAlert" + url + "---" + message + "---" + result.toString());
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                LogUtil.i("www", "onJsConfirm" + url + "---" + message + "---" + result.toString());
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden, and nothing here shows it again for later page loads.
                if (getProgressBar() != null) {
                    if (newProgress == 100) {
                        getProgressBar().setVisibility(View.GONE);
                    }
                    if (getProgressBar() != null) {
                        getProgressBar().setProgress(newProgress);
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true commits to answering the callback, which onActivityResult does.
                uploadMessageAboveL = filePathCallback;
                launchFileChooser();
                return true;
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled inside the WebView; the URL is handed to whatever app
                // handles ACTION_VIEW.
                Uri uri = Uri.parse(url);
                LogUtil.i("DownloadListener uri : " + uri);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // The file-URL access setters are applied only above API 15.
        if (Build.VERSION.SDK_INT > 15) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
        }
        webView.getSettings().setAllowFileAccess(true);

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handles back while the WebView has focus; this path does not set goingBack, and
                // consuming the key here means onKeyDown does not run.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && getWebView().canGoBack()) {
                        getWebView().goBack();// 返回上个页面
                        return true;
                    }
                }
                return false;
            }
        });

    }

    /**
     * 注入小助手返回按钮点击事件
     */
    private void injectBackButtonScript() {
        if (null == webView)
            return;
        try {
            // Each script takes the first element of one class name and makes its click close the
            // activity. The scripts run separately, so a missing element makes only that script
            // fail inside the page; the Java catch sees only exceptions from loadUrl.
            webView.loadUrl("javascript:(function(){" +
                    "var btnback=document.getElementsByClassName(\"bnt-back\")[0];" +
                    "btnback.onclick=function(){" +
                    "window.imagelistner.closeActivity(); };" +
                    "})();");

            webView.loadUrl("javascript:(function(){" +
                    "var btnback=document.getElementsByClassName(\"goBack\")[0];" +
                    "btnback.onclick=function(){" +
                    "window.imagelistner.closeActivity(); };" +
                    "})();");

            webView.loadUrl("javascript:(function(){" +
                    "var btnback=document.getElementsByClassName(\"back\")[0];" +
                    "btnback.onclick=function(){" +
                    "window.imagelistner.closeActivity(); };" +
                    "})();");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.getMessage() + "---bnt-back is null");
        }
    }

    private ImageView getBackButton() {
        return backButton;
    }

    private int getMaxDragY() {
        return maxDragY;
    }

    private void setMaxDragY(int maxDragY) {
        this.maxDragY = maxDragY;
    }

    private void setTouchStartY(int touchStartY) {
        this.touchStartY = touchStartY;
    }

    private int getTouchStartY() {
        return touchStartY;
    }

    private boolean isDragging() {
        return dragging;
    }

    private void setDragging(boolean dragging) {
        this.dragging = dragging;
    }


    /**
     * Exposed to pages as "imagelistner"; the Context argument is not stored.
     */
    public class ImageListenerBridge {

        public ImageListenerBridge(Context mContext) {
        }

        @JavascriptInterface
        public void closeActivity() {
            LogUtil.i("JavascriptInterfaces -- openImage（）");
            finish();
        }

    }

    /**
     * 提供给网页调用的SDK接口
     */
    public class SdkJsBridge {

        public SdkJsBridge(Context context) {
        }

        /**
         * Opens the given URL in an external app through ACTION_VIEW.
         */
        @JavascriptInterface
        public void startActivityUrl(String url) {
            LogUtil.e("url = " + url);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        @JavascriptInterface
        public void closeActivity() {
            LogUtil.i("JavascriptInterfaces -- openImage（）");
            finish();
        }

        /**
         * Finishes this page first, then reports a logout to the plugin's result listener.
         */
        @JavascriptInterface
        public void switchUser() {
            finish();
            SDKPlugin.getInstance().getPluginResultListener().onLogout();
        }

        @JavascriptInterface
        public String getUserData() {

            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("appid", TwBaseInfo.gAppId);

                if (!TextUtils.isEmpty(TwConnectSDK.getInstance().getUserExtraDataString())) {

                    TWUserExtraData twUserExtraData = (TWUserExtraData) JsonUtils.fromJson(TwConnectSDK.getInstance().getUserExtraDataString(), TWUserExtraData.class);
                    if (twUserExtraData != null) {
                        jsonObject.put("server_id", twUserExtraData.getServerID());
                        jsonObject.put("server_name", twUserExtraData.getServerName());
                        jsonObject.put("role_id", twUserExtraData.getRoleID());
                        jsonObject.put("role_name", twUserExtraData.getRoleName());
                        jsonObject.put("role_level", twUserExtraData.getRoleLevel());
                    }
                }
                if (TwBaseInfo.gSessionObj != null) {

                    jsonObject.put("session_id", TwBaseInfo.gSessionObj.getSessionid());
                    jsonObject.put("user_id", TwBaseInfo.gSessionObj.getUid());
                    jsonObject.put("user_name", TwBaseInfo.gSessionObj.getUname());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return jsonObject.toString();
        }

        @JavascriptInterface
        public String getCommonParams() {

            // Returns "" rather than "{}" when there are no common params; otherwise a flat JSON
            // object of the same keys and values.
            Map<String, String> map = TwHttpUtils.getInstance().getCommonParams();

            if (map == null) {
                return "";
            }
            JSONObject jsonObject = new JSONObject();

            try {
                for (String key : map.keySet()) {
                    jsonObject.put(key, map.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return jsonObject.toString();
        }
    }

    public class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.i("www", "onPageFinished"  + url );
            //注入小助手返回button
            injectBackButtonScript();

            // Reports at most once per activity instance, and only when an action extra was given.
            if (!TextUtils.isEmpty(getIntentAction()) && !isPageLoadReported()) {
                setPageLoadReported(true);
                LogReportUtils.getDefault().onIntervalReport(getIntentAction());
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            LogUtil.i("NewWebViewClient url : " + url);

            // Returning false lets the WebView carry out the back navigation itself; the flag is
            // cleared so only this one URL is affected.
            if (isGoingBack()) {
                setGoingBack(false);
                return false;
            }


            // Every other URL, whatever its scheme, is loaded into this same WebView, and true
            // tells the WebView the load was handled.
            if (view != null) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * Accessors like this one are used by the inner and anonymous listener classes above.
     */
    private WebView getWebView() {
        return webView;
    }

    private boolean isPageLoadReported() {
        return pageLoadReported;
    }

    private ProgressBar getProgressBar() {
        return progressBar;
    }

    private void setPageLoadReported(boolean isLoadReported) {
        this.pageLoadReported = isLoadReported;
    }

    private String getIntentAction() {
        return intentAction;
    }

    private void setGoingBack(boolean isGoingBack) {
        this.goingBack = isGoingBack;
    }

    private boolean isGoingBack() {
        return goingBack;
    }
}
