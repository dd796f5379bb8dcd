package com.eltator.gamesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.eltator.gamesdk.eventbus.event.TwGetEventNotify;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;
import com.eltator.ui.LoadingDialogHelper;

public class TwWebReActivity extends Activity {
    /**
     * Created in onCreate with cancelable false. It becomes cancelable once a page finishes
     * loading, and onDestroy cancels it if it is still showing.
     */
    private Dialog loadingDialog;
    private String payUrl;
    private RelativeLayout rootLayout;
    private WebView webView;
    private final String PAY_URL_KEY = "pay_url";
    private final String BG_KEY = "bg";
    private final String ALIPAY_PACKAGE = "alipay";
    private final String UNIONPAY_PACKAGE = "upmp";
    private final String WEIXIN_SCHEME = "weixin:";
    private final String ALIPAY_SCHEME = "alipays://";
    private final String CLOSE_ACTION = "close";

    @Override // android.app.Activity
    public void onBackPressed() {
        super.onBackPressed();
        this.webView.setBackground(null);
        finish();
        EventBus.getDefault().post(new TwGetEventNotify("close"));
    }

    @Override // android.app.Activity
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE and flag 1024 is FLAG_FULLSCREEN. The title feature
        // must be requested before setContentView.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        // The layout and view ids are resolved by name through TwUtils.addRInfo, not through
        // generated R constants.
        setContentView(TwUtils.addRInfo(this, "layout", "eltator_web_recharge"));
        this.loadingDialog = LoadingDialogHelper.showLoadingDialog(this, "请稍等", false);
        this.payUrl = getIntent().getStringExtra("pay_url");
        this.webView = (WebView) findViewById(TwUtils.addRInfo(this, "id", "eltator_web_recharge"));
        this.rootLayout = (RelativeLayout) findViewById(TwUtils.addRInfo(this, "id", "eltator_web_recharge_layout"));
        // A transparent background lets the layout behind the WebView show through until the page
        // paints.
        this.webView.setBackgroundColor(0);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        this.webView.getSettings().setDomStorageEnabled(true);
        // Exposes JsImageBridge to page scripts as window.imagelistner, which the script injected
        // in onPageFinished calls.
        this.webView.addJavascriptInterface(new JsImageBridge(this), "imagelistner");
        this.webView.setWebViewClient(new PayWebViewClient());
        this.webView.loadUrl(this.payUrl);
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        Dialog dialog = this.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.loadingDialog.cancel();
        }
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Every key is consumed. Only keycode 4 (KEYCODE_BACK) does anything: it closes the page
        // and posts the same "close" event as onBackPressed.
        if (i != 4) {
            return true;
        }
        this.webView.setBackground(null);
        finish();
        EventBus.getDefault().post(new TwGetEventNotify("close"));
        return true;
    }

    public class PayWebViewClient extends WebViewClient {
        @Override // android.webkit.WebViewClient
        public void onLoadResource(WebView webView, String str) {
            super.onLoadResource(webView, str);
        }

        PayWebViewClient() {
        }

        @Override // android.webkit.WebViewClient
        public void onPageFinished(WebView webView, String str) {
            super.onPageFinished(webView, str);
            // Once loading completes, the user may dismiss the spinner.
            if (TwWebReActivity.this.loadingDialog != null) {
                TwWebReActivity.this.loadingDialog.setCancelable(true);
            }
            // Hooks the document's first anchor so that tapping it calls openImage, which finishes
            // the activity.
            TwWebReActivity.this.webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"a\");objs[0].onclick=function(){window.imagelistner.openImage(this.src);  }})()");
        }

        @Override // android.webkit.WebViewClient
        public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            super.onPageStarted(webView, str, bitmap);
            try {
                Log.i("eltator", "onPageStarted-url : " + str);
                // Wallet URLs are also caught here, so navigations that never reach
                // shouldOverrideUrlLoading, such as the initial loadUrl, are handed off as well.
                if (isAlipayScheme(str)) {
                    Uri parse = Uri.parse(str);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(parse);
                    TwWebReActivity.this.startActivity(intent);
                    // The finish is posted to the WebView's message queue, so the activity stays
                    // open for 1500 ms after the wallet app is launched.
                    TwWebReActivity.this.webView.postDelayed(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            TwWebReActivity.this.finish();
                        }
                    }, 1500L);
                } else if (str.startsWith("weixin:")) {
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setData(Uri.parse(str));
                    TwWebReActivity.this.startActivity(intent2);
                    TwWebReActivity.this.webView.postDelayed(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            TwWebReActivity.this.finish();
                        }
                    }, 1500L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override // android.webkit.WebViewClient
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            Log.i("eltator", "shouldOverrideUrlLoading-url : " + str);
            try {
                if (isAlipayScheme(str)) {
                    Uri parse = Uri.parse(str);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(parse);
                    TwWebReActivity.this.startActivity(intent);
                    TwWebReActivity.this.webView.postDelayed(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            TwWebReActivity.this.finish();
                        }
                    }, 1500L);
                } else {
                    if (!str.startsWith("weixin:")) {
                        TwWebReActivity.this.webView.postDelayed(new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                TwWebReActivity.this.loadingDialog.cancel();
                            }
                        }, 1500L);
                        return super.shouldOverrideUrlLoading(webView, str);
                    }
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setData(Uri.parse(str));
                    TwWebReActivity.this.startActivity(intent2);
                    TwWebReActivity.this.webView.postDelayed(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            TwWebReActivity.this.finish();
                        }
                    }, 1500L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        private boolean isAlipayScheme(String str) {
            if (str.contains("alipays://")) {
                return true;
            }
            Log.i("pay", "return fasle ");
            return false;
        }
    }

    public class JsImageBridge {
        /**
         * The context argument is ignored; the bridge acts on the enclosing activity.
         */
        public JsImageBridge(Context context) {
        }

        @JavascriptInterface
        public void openImage(String str) {
            TwWebReActivity.this.finish();
        }
    }
}
