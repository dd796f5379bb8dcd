/*
 * Shows the service and privacy agreement pages in a WebView, with a back button and a two-tab
 * radio group. The inflated view is cached in rootView, but onViewCreated builds a fresh WebView
 * into the container each time. The tab listener reaches that WebView through the shared field, so
 * it always loads into the latest one. Both agreement URLs come from init data stored through
 * SPUtils and get an isTop=0 query parameter. The service page loads first, and onDestroy stops
 * and destroys the WebView.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

public class AgreementFragment extends AbsFragmentController implements View.OnClickListener {

    private View rootView;
    private ImageView backButton;
    private RadioGroup tabGroup;
    private FrameLayout webContainer;
    private WebView webView;

    /**
     * Set in initWebView from the stored init data and read again by the tab listener. It stays
     * null if no keyword name matched or parsing failed.
     */
    private String serverUrl;
    private String privacyUrl;

    @Override
    public void onClick(View v) {
        // Pops this fragment off the back stack, which returns to the screen beneath it.
        if (v == backButton) {
            getFragmentManager().popBackStack();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is cached across view recreation. Lookups and the back listener happen only on
        // the first call, and every resource id is resolved by name through TwUtils.addRInfo.
        if (rootView == null) {
            rootView = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_agreement"), container, false);
            backButton = (ImageView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
            tabGroup = (RadioGroup) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rg_agreement"));
            webContainer = (FrameLayout) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_fl_webview"));

            if (null != backButton) {
                backButton.setOnClickListener(this);
            }
        }

        // The listener is reattached on every call. When a tab is checked it reads webView and the
        // URL fields, so it depends on initWebView having run first.
        if (tabGroup != null) {
            tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == TwUtils.addRInfo(getActivity(), "id", "eltator_rb_server_agreement")) {
                        webView.loadUrl(serverUrl);
                    } else if (checkedId == TwUtils.addRInfo(getActivity(), "id", "eltator_rb_privacy_agreement")) {
                        webView.loadUrl(privacyUrl);
                    }
                }
            });
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The WebView is created here because onCreateView has already set webContainer, which the
        // WebView is added into.
        initWebView();
    }

    private void initWebView() {
        // A new WebView is made per view creation. removeAllViews drops any earlier one from the
        // container before the new one fills it.
        webView = new WebView(getActivity());
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        if (null != webContainer) {
            webContainer.removeAllViews();
            webContainer.addView(webView);
        }

        // JavaScript and zoom are enabled. The wide viewport combined with overview mode fits the
        // page width to the screen.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);// 设置显示缩放按钮
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setBlockNetworkImage(false);

        try {
            // This is the stored JSON of the init data. The empty default skips parsing and leaves
            // both URLs unchanged, and any parse or lookup exception is caught below with the same
            // result.
            String beforeBeanString = (String) SPUtils.get(getActivity(), "initbeforebean数据", "");
            if (!TextUtils.isEmpty(beforeBeanString)) {
                InitBeforeBean initBeforeBean = (InitBeforeBean) JsonUtils.fromJson(beforeBeanString, InitBeforeBean.class);
                if (initBeforeBean.getData().getUserOnceDetail() != null) {
                    List<InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword> list = initBeforeBean.getData().getUserOnceDetail().getKeyword();
                    // Each keyword is tested for both names, "服务" (service) and "隐私" (privacy),
                    // independently. A later match overwrites an earlier one, and a name
                    // containing both words sets both URLs.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getName().contains("服务")) {
                            serverUrl = list.get(i).getUrl();
                            // isTop=0 is joined with & when the URL already has a query and with ?
                            // otherwise. For example, page?a=1 becomes page?a=1&isTop=0, and page
                            // becomes page?isTop=0.
                            if (serverUrl.contains("?")) {
                                serverUrl = serverUrl + "&isTop=0";
                            } else {
                                serverUrl = serverUrl + "?isTop=0";
                            }
                        }
                        if (list.get(i).getName().contains("隐私")) {
                            privacyUrl = list.get(i).getUrl();
                            if (privacyUrl.contains("?")) {
                                privacyUrl = privacyUrl + "&isTop=0";
                            } else {
                                privacyUrl = privacyUrl + "?isTop=0";
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Color 0 is fully transparent ARGB. The service page is always the first one loaded,
        // whatever tab state the layout starts with.
        webView.setBackgroundColor(0);
        webView.loadUrl(serverUrl);

    }

    @Override
    public void onDestroy() {
        // Teardown runs in order: stop loading, clear child views, detach from the container, then
        // destroy. Any exception is caught and printed.
        super.onDestroy();
        try {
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

    @Override
    public AbsViewModel provide() {
        return null;
    }
}
