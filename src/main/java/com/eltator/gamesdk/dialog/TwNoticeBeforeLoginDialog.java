/*
 * Shows a notice web page before login, loaded from the URL that is passed as the tag to show.
 * Taps on links to other URLs open TwCommonWebActivity instead of navigating inside the dialog. A
 * close image dismisses the dialog.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 游戏公告
 */

public class TwNoticeBeforeLoginDialog extends BaseDialogFragment {

    /**
     * URL of the notice page. It is set from the tag in show and read by initView and by the link
     * handler.
     */
    private String mPath;
    private ImageView eltator_iv_close_dia;
    private WebView eltator_wv_notice;
    private TextView eltator_tv_top_title;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_notice_beforelogin";
    }

    @Override
    public void initView(View rootView) {
        eltator_wv_notice = (WebView) rootView.findViewById(TwUtils.addRInfo("id", "eltator_webview_notice"));
        eltator_iv_close_dia = (ImageView) rootView.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        eltator_wv_notice.loadUrl(mPath);
        eltator_wv_notice.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is consumed by returning true. A different URL opens
                // TwCommonWebActivity with it as the url extra, and the notice URL itself reloads
                // in place. When the activity is gone or finishing, the link is dropped.
                if (getActivity() != null && !getActivity().isFinishing()) {


                    if (!url.equals(mPath)) {
                        getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class).putExtra("url", url));
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                } else {
                    return true;
                }
            }
        });
        eltator_tv_top_title = (TextView) rootView.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
        // The blue title background is used only when the channel id is neither 1 nor 68 and
        // ChannelControlManager.isEltator() is false.
        if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68") && !ChannelControlManager.isEltator()) {
            eltator_tv_top_title.setBackgroundColor(0xff3389ec);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Log.i("eltator", "news dialog dismiss");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Assigned after super.show, yet initView still sees it, because DialogFragment.show
        // commits a transaction and the view is built only when that transaction runs.
        mPath = tag;
        Log.e("eltator", tag);
    }
}
