/*
 * Shows a dialog that loads a web page and shows a title, both passed in through the fragment's
 * arguments, with a close button that dismisses it. The two-argument constructor stores url and
 * title in a Bundle, and initView later reads them back, finds its views by resource name through
 * TwUtils.addRInfo, loads the page and wires the close click.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

public class WebViewDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private static final String URL_KEY = "url";
    private static final String TITLE_KEY = "title";
    private String url;
    private String title;
    private WebView webView;
    private ImageView closeButton;
    private TextView titleView;

    public WebViewDialogFragment() {
    }

    /**
     * Values go into the arguments Bundle rather than only fields; initView reads them from
     * getArguments(), so arguments must be set before initView runs.
     */
    public WebViewDialogFragment(String url, String title) {
        Bundle args = new Bundle();
        args.putString(URL_KEY, url);
        args.putString(TITLE_KEY, title);
        setArguments(args);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView = null;
    }

    @Override
    public void onClick(View v) {

        // Only the close button is handled; clicks from any other view do nothing.
        if (closeButton == v) {
            dismiss();
        }
    }

    @Override
    public void initView(View rootView) {
        url = getArguments().getString(URL_KEY);
        title = getArguments().getString(TITLE_KEY);
        webView = (WebView) rootView.findViewById(TwUtils.addRInfo("id","eltator_dialog_webview"));
        titleView = (TextView) rootView.findViewById(TwUtils.addRInfo("id","eltator_tv_top_title"));
        webView.loadUrl(url);
        titleView.setText(title);
        // Except on channels "1" and "68", or when isEltator() is true, the title's background
        // drawable is replaced by a solid color.
        if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68") && !ChannelControlManager.isEltator()) {
            titleView.setBackground(null);
            titleView.setBackgroundColor(0xff3389ec);
        }
        closeButton = (ImageView) rootView.findViewById(TwUtils.addRInfo("id","eltator_iv_close_dia"));
        closeButton.setOnClickListener(this);
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_commom_webview";
    }
}
