/*
 * Shows a dialog fragment with a title bar over a WebView that loads a given URL, and a close
 * button that dismisses it. The two-argument constructor stores the URL and title in the fragment
 * arguments, and initView reads them back when the base class builds the view. Whether the title
 * bar gets a flat colour depends on the channel checks.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

public class TwCommomWebViewDialog extends BaseDialogFragment implements View.OnClickListener {
    private static final String URL_KEY = "url";
    private static final String TITLE_KEY = "title";
    private WebView eltator_dialog_webview;
    private String url;
    private TextView eltator_tv_top_title;
    private String title;
    private ImageView eltator_iv_close_dia;

    public TwCommomWebViewDialog() {
    }

    /**
     * Keeps both values in the argument Bundle rather than in fields, because fragment arguments
     * are restored along with the fragment while plain fields are not.
     */
    public TwCommomWebViewDialog(String url, String title) {
        Bundle args = new Bundle();
        args.putString(URL_KEY, url);
        args.putString(TITLE_KEY, title);
        setArguments(args);
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_commom_webview";
    }


    @Override
    public void initView(View view) {
        url = getArguments().getString(URL_KEY);
        title = getArguments().getString(TITLE_KEY);

        // Views are looked up by passing the type "id" and the view's name to TwUtils.addRInfo.
        eltator_dialog_webview = view.findViewById(TwUtils.addRInfo("id", "eltator_dialog_webview"));
        eltator_tv_top_title = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
        eltator_dialog_webview.loadUrl(url);
        eltator_tv_top_title.setText(title);
        // The title keeps the layout's background only for channel "1", channel "68" or when
        // ChannelControlManager.isEltator() is true; any other channel has the drawable cleared
        // first and then gets a fixed colour.
        if (!(TwBaseInfo.gChannelId.equals("1") || TwBaseInfo.gChannelId.equals("68") || ChannelControlManager.isEltator())) {
            eltator_tv_top_title.setBackground(null);
            eltator_tv_top_title.setBackgroundColor(0xff3389ec);
        }
        eltator_iv_close_dia = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (eltator_iv_close_dia == v) {
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the WebView reference once the fragment is destroyed.
        eltator_dialog_webview = null;
    }
}
