/*
 * Shows a notice page in a WebView inside a dialog. show() records the URL and initView configures
 * the WebView and loads it. The WebViewClient keeps the dialog on that one page by sending any
 * other link to TwCommonWebActivity. The title bar is recoloured unless the channel checks exclude
 * it.
 */
package com.eltator.ui;

import android.app.FragmentManager;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

public class NoticeDialogFragment extends BaseDialogFragment {

    private WebView noticeWebView;
    private ImageView closeButton;
    private TextView topTitle;

    private String url;


    @Override
    public void dismiss() {
        super.dismiss();
        Log.i("eltator", "news dialog dismiss");
    }


    /**
     * The URL is also the fragment tag passed to super.show. It is stored after that call because
     * show only commits a fragment transaction, so the dialog's view is not built yet when url is
     * assigned.
     */
    @Override
    public void show(FragmentManager manager, String url) {
        super.show(manager, url);
        this.url = url;
        Log.e("eltator",url);
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_notice_beforelogin";
    }

    @Override
    public void initView(View view) {
        noticeWebView = view.findViewById(TwUtils.addRInfo("id", "eltator_webview_notice"));
        closeButton = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        noticeWebView.getSettings().setUseWideViewPort(true);
        noticeWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        noticeWebView.getSettings().setLoadWithOverviewMode(true);
        noticeWebView.getSettings().setJavaScriptEnabled(true);
        noticeWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // This second layout-algorithm call overrides the SINGLE_COLUMN set above, so
        // NARROW_COLUMNS is the one that applies.
        noticeWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        noticeWebView.loadUrl(url);
        noticeWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // The same URL reloads in place, and any different URL opens
                    // TwCommonWebActivity. Returning true stops the WebView from navigating on its
                    // own. If the activity is gone or finishing, the click is dropped.
                    if (!url.equals(NoticeDialogFragment.this.url) ) {
                        getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class).putExtra("url", url));
                    } else {
                        view.loadUrl(url);
                    }
                }

                return true;
            }
        });

        topTitle = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
        // The colour is set only when gChannelId is neither "1" nor "68" and
        // ChannelControlManager.isEltator() is false.
        if(!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68") && !ChannelControlManager.isEltator()) {
            topTitle.setBackgroundColor(0xFF3389EC);
        }

    }
}
