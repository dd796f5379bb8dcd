/*
 * Shows a web page inside the app, with a title bar and a back button, and lets the page's script
 * call back into native code. onCreateView binds the views, then onViewCreated runs initTitleBar
 * and initWebView, which rely on those views and on the fragment arguments. The WebView loads
 * either a URL with the session parameters from appendAuthParams added, or raw HTML wrapped by
 * wrapHtml. File-chooser callbacks from the WebChromeClient are kept in fields until
 * onActivityResult answers them. The JsBridge exposes role data, common request parameters and
 * browser launching to page JavaScript.
 */
package com.eltator.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mrljdx.security.SecurityUtils;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Arguments must be set before the view is created: initTitleBar and initWebView call
 * getArguments() without a null check.
 */
public class WebPageFragment extends AbsFragmentController implements View.OnClickListener {

    public static final String TAG = "ChildPageWebViewFragment";
    /**
     * Argument keys read by initTitleBar and initWebView; URL_KEY is also the extra name that
     * openInnerBrowser uses when it starts another activity.
     */
    public static final String URL_KEY = "url";
    public static final String HTML_CONTENT_KEY = "html_content";
    public static final String TITLE_KEY = "title";
    public static final String HIDE_TITLE_BAR_KEY = "hide_titleBar";
    private RelativeLayout titleBar;
    private TextView titleView;
    private ImageView backButton;
    private FrameLayout webContainer;
    private WebView webView;
    /**
     * Holds the Uri[] callback from onShowFileChooser until onActivityResult passes it the chosen
     * file or null; it is set back to null after each delivery.
     */
    private ValueCallback<Uri[]> filePathCallbacks;
    private ProgressBar progressBar;
    /**
     * Single-Uri callback stored by the openFileChooser overloads; it is delivered and cleared the
     * same way as filePathCallbacks.
     */
    private ValueCallback<Uri> filePathCallback;


    @Override
    public AbsViewModel provide() {
        return null;
    }

    /**
     * Replaces the current WebView with a fresh one, rereading the title bar and reloading from
     * the arguments; does nothing when there is no WebView, and any exception in teardown or
     * rebuild is only printed.
     */
    public void destroyWebView() {
        try {
            if (webView != null) {
                webView.setOnKeyListener(null);
                webView.stopLoading();
                webView.removeAllViewsInLayout();
                webView.removeAllViews();
                // The WebView is detached from its container before destroy() is called on it.
                webContainer.removeAllViews();
                webView.destroy();
                webView = null;
                // Rebuilds with the same pair of calls, in the same order, as onViewCreated.
                initTitleBar();
                initWebView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The back button first steps back through the WebView history; the fragment is popped off
        // the back stack only when there is no earlier page.
        if (v == backButton) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                getFragmentManager().popBackStack();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Layout and ids are looked up by name through TwUtils.addRInfo; each field bound here
        // must be set before onViewCreated uses it.
        View rootView = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_child_page_webview"), container, false);
        titleBar = (RelativeLayout) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_title_bar"));
        titleView = (TextView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_title"));
        backButton = (ImageView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
        webContainer = (FrameLayout) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_fl_webview"));
        progressBar = (ProgressBar) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_webview_progress"));
        backButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar();
        initWebView();
    }

    private void initWebView() {
        webView = new WebView(getActivity());
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // When the container is not bound, the WebView is still configured and loaded but is never
        // shown.
        if (webContainer != null) {
            webContainer.removeAllViews();
            webContainer.addView(webView);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        // TEXT_AUTOSIZING exists from API 19; older versions fall back to SINGLE_COLUMN.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode exists from API 21; compatibility mode lets an HTTPS page load some
        // HTTP subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        JsBridge jsInterface = new JsBridge(getActivity());
        // Page scripts reach the bridge as window.centerTwSDK; only its @JavascriptInterface
        // methods are callable from JavaScript.
        webView.addJavascriptInterface(jsInterface, "centerTwSDK");
        String url = getArguments().getString(URL_KEY, "");
        if (TextUtils.isEmpty(url)) {
            String htmlContent = getArguments().getString(HTML_CONTENT_KEY, "");
            webView.loadDataWithBaseURL(null, wrapHtml(htmlContent), "text/html", "utf-8", null);
        } else {
            String loadUrl = appendAuthParams(url);
            webView.loadUrl(loadUrl);
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar is shown at each page start and hidden at finish; onProgressChanged also
                // hides it once progress reaches 100.
                progressBar.setVisibility(View.GONE);
                LogUtil.e("eltator", "加载链接完成  url = " + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                LogUtil.e("eltator", "开始加载链接 url = " + url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            // The openFileChooser overloads carry no @Override; they serve the single-Uri file
            // chooser path of older WebView versions and store their callback in filePathCallback.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                LogUtil.i("test", "openFileChooser 1");
                filePathCallback = uploadMsg;
                WebPageFragment.this.openFileChooser();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                LogUtil.i("www", "onJsAlert" + url + "---" + message + "---" + result.toString());
                // Alerts and confirms are only logged; calling super keeps the default handling.
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                LogUtil.i("www", "onJsConfirm" + url + "---" + message + "---" + result.toString());
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                filePathCallbacks = filePathCallback;
                WebPageFragment.this.openFileChooser();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                progressBar.setProgress(newProgress);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                LogUtil.i("test", "openFileChooser 2");
                filePathCallback = uploadMsg;
                WebPageFragment.this.openFileChooser();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                filePathCallback = uploadMsg;
                WebPageFragment.this.openFileChooser();
            }
        });

        // Downloads are handed to whichever activity handles ACTION_VIEW for the URL instead of
        // being fetched in the app; if none exists, startActivity throws
        // ActivityNotFoundException.
        webView.setDownloadListener(new DownloadListener() {
            // 文件下载
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                LogUtil.i("DownloadListener uri : " + uri);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // Both setters exist from API 16, which is what "greater than 15" selects.
        if (Build.VERSION.SDK_INT > 15) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
        }
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the first ACTION_DOWN of a back press is handled, so a held key or the
                // matching ACTION_UP does not navigate a second time; other keys return false and
                // keep their default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        getFragmentManager().popBackStack();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The title bar is only ever hidden here and never shown again, so it stays hidden after a
     * rebuild through destroyWebView.
     */
    private void initTitleBar() {
        boolean hideTitleBar = getArguments().getBoolean(HIDE_TITLE_BAR_KEY, false);
        if (hideTitleBar) {
            titleBar.setVisibility(View.GONE);
        }
        String title = getArguments().getString(TITLE_KEY, "");
        titleView.setText(title);
    }

    /**
     * On RESULT_OK only request code 0 is handled, and data.getData() (null when no intent came
     * back) goes to each pending callback. On RESULT_CANCELED both pending callbacks get null
     * whatever the request code. Any other result code leaves them pending.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                if (filePathCallback != null) {
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;
                }
                if (filePathCallbacks != null) {
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    // The array always has one element, and that element may itself be null.
                    Uri[] results = new Uri[]{result};
                    filePathCallbacks.onReceiveValue(results);
                    filePathCallbacks = null;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(null);
                filePathCallbacks = null;
            }
        }
    }

    /**
     * Lets the user pick any openable content type through a system chooser; the result comes back
     * to onActivityResult with request code 0.
     */
    private void openFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(
                Intent.createChooser(i, "选择操作"), 0);
    }

    /**
     * Unlike destroyWebView, nothing is rebuilt here; if webView is already null, the
     * NullPointerException is caught by the same handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            webView.setOnKeyListener(null);
            webView.stopLoading();
            webView.removeAllViewsInLayout();
            webView.removeAllViews();
            webContainer.removeAllViews();
            webView.destroy();
            webView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places the fragment inside a full document with a device-width viewport and a style that
     * limits images to the page width; htmlContent is inserted as is, without escaping.
     */
    private String wrapHtml(String htmlContent) {
        StringBuilder build = new StringBuilder();

        build.append("<html><head>");
        build.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">");
        build.append(" <style>img{max-width: 100%; width:auto; height:auto;}</style>");
        build.append("</head><body>");
        build.append(htmlContent);
        build.append("</body></html>");


        return build.toString();
    }

    /**
     * Reads TwBaseInfo.gSessionObj, so a session must exist before this is called; the same
     * session id is sent as both sessionid and phpsessid, and the parameters always go before any
     * '#' fragment.
     */
    private String appendAuthParams(String url) {
        int indexOfQuestionMark = url.indexOf("?");
        int pIndex = url.indexOf("#");
        if (url.contains("#")) {
            if (indexOfQuestionMark != -1) {
                if (indexOfQuestionMark < pIndex) {
                    // A query comes before the fragment, so the parameters join it with '&':
                    // "a?x=1#f" becomes "a?x=1&appid=A&sessionid=S&phpsessid=S#f".
                    url = url.substring(0, pIndex) + "&appid=" + TwBaseInfo.gAppId + "&sessionid=" + TwBaseInfo.gSessionObj.getSessionid() + "&phpsessid=" + TwBaseInfo.gSessionObj.getSessionid() + "#" + url.substring(pIndex + 1);
                } else {
                    // The only '?' is inside the fragment, so a new query is started before '#':
                    // "a#f?x" becomes "a?appid=A&…#f?x".
                    url = url.substring(0, pIndex) + "?appid=" + TwBaseInfo.gAppId + "&sessionid=" + TwBaseInfo.gSessionObj.getSessionid() + "&phpsessid=" + TwBaseInfo.gSessionObj.getSessionid() + "#" + url.substring(pIndex + 1);
                }
            } else {
                // A fragment with no query anywhere: "a#f" becomes "a?appid=A&…#f".
                url = url.substring(0, pIndex) + "?appid=" + TwBaseInfo.gAppId + "&sessionid=" + TwBaseInfo.gSessionObj.getSessionid() + "&phpsessid=" + TwBaseInfo.gSessionObj.getSessionid() + "#" + url.substring(pIndex + 1);
            }
            return url;
        }
        // With no '#', a URL without a query gets '?' and one with a query gets '&': "h/p?x=1"
        // becomes "h/p?x=1&appid=A&sessionid=S&phpsessid=S".
        if (indexOfQuestionMark == -1) {
            return url + "?appid=" + TwBaseInfo.gAppId + "&sessionid=" + TwBaseInfo.gSessionObj.getSessionid() + "&phpsessid=" + TwBaseInfo.gSessionObj.getSessionid();
        } else {
            int secondIndex = url.lastIndexOf("?");
            if (secondIndex == -1 || secondIndex <= pIndex) {
                return url + "?appid=" + TwBaseInfo.gAppId + "&sessionid=" + TwBaseInfo.gSessionObj.getSessionid() + "&phpsessid=" + TwBaseInfo.gSessionObj.getSessionid();
            }
            url += "&appid=" + TwBaseInfo.gAppId + "&sessionid=" + TwBaseInfo.gSessionObj.getSessionid() + "&phpsessid=" + TwBaseInfo.gSessionObj.getSessionid();
            return url;
        }
    }

    /**
     * The WebView calls these methods from its own background thread, not from the UI thread; the
     * constructor does not keep the context it is given.
     */
    public class JsBridge {
        public JsBridge(Context context) {
        }

        /*用于h5获取到用户登录数据*/
        @JavascriptInterface
        public String getRoleInfo() {
            // Returns "" when no role data is stored, when it does not parse, or when anything
            // throws; otherwise returns the key, then the MD5 of the JSON, then the nativeAes
            // output of the same JSON, joined with no separators.
            try {
                String roleData = TwConnectSDK.getInstance().getUserExtraDataString();
                if (!TextUtils.isEmpty(roleData)) {
                    TWUserExtraData twUserExtraData = (TWUserExtraData) JsonUtils.fromJson(roleData, TWUserExtraData.class);
                    if (twUserExtraData == null) {
                        return "";
                    }
                    JSONObject jsonObject = new JSONObject();
                    // appid and uid are sent as numbers, so a non-numeric value makes
                    // Integer.parseInt throw and the method returns "".
                    jsonObject.put("appid", Integer.parseInt(TwBaseInfo.gAppId));
                    jsonObject.put("role_server_id", twUserExtraData.getServerID());
                    jsonObject.put("role_id", twUserExtraData.getRoleID());
                    jsonObject.put("role_level", twUserExtraData.getRoleLevel());
                    jsonObject.put("username", TwBaseInfo.gSessionObj.getUname());
                    jsonObject.put("uid", Integer.parseInt(TwBaseInfo.gSessionObj.getUid()));
                    // signA and signC are both computed from the same serialized JSON string.
                    String signA = MD5.getMD5String(jsonObject.toString());
                    String key = "abcdefghijklmnop";
                    String signB = key + signA;
                    String signC = SecurityUtils.nativeAes(jsonObject.toString(), key, 0);
                    String signD = signB + signC;
                    Log.e("douluo", "getRoleInfo = " + signD);
                    return signD;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        /*h5中打开浏览器*/
        @JavascriptInterface
        public void openExternalBrowser(String url) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            LogUtil.e("eltator", "openExternalBrowser = " + url);
            // Any URL starting with "http", which includes "https", gets the session parameters;
            // other schemes are opened unchanged.
            if (url.startsWith("http") || url.startsWith("https")) {
                url = appendAuthParams(url);
            }
            LogUtil.e("eltator", "打开外部浏览器 = " + url);
            intent.setData(Uri.parse(url));
            startActivity(intent);

        }

        /*h5中打开内部webview*/
        @JavascriptInterface
        public void openInnerBrowser(String url) {
            LogUtil.e("eltator", "openInnerBrowser = " + url);
            // Unlike openExternalBrowser, every URL gets the parameters here whatever its scheme;
            // the new activity receives it under URL_KEY.
            url = appendAuthParams(url);
            LogUtil.e("eltator", "打开内部webview = " + url);
            Intent intent = new Intent(getActivity(), TwCommonWebActivity.class);
            intent.putExtra(URL_KEY, url);
            getActivity().startActivity(intent);
        }

        /*h5中获取公参*/
        @JavascriptInterface
        public String getCommonParams() {
            // Copies the common request parameters into a flat JSON object; returns "" only when
            // the map is null, and if a put throws, returns whatever was copied before the
            // failure.
            Map<String, String> map = TwHttpUtils.getInstance().getCommonParams();
            if (map == null) return "";
            JSONObject jsonObject = new JSONObject();
            try {
                Set<String> keySet = map.keySet();
                for (String key : keySet) {
                    jsonObject.put(key, map.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
    }
}
