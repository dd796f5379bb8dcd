/*
 * Shows a web page in a dialog whose URL arrives as the tag argument of show and whose size comes
 * from an "aspect_ratio" float in the fragment arguments. initView loads the page and installs a
 * WebViewClient that keeps the starting URL inside the dialog and sends any other link to
 * TwCommonWebActivity. onStart then sizes the window from 90% of the screen's shorter side and
 * that ratio.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.util.DisplayMetrics;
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
 * webView加载活动公告的对话框
 */
public class TwActivityDialog extends BaseDialogFragment {
    private WebView eltator_wv_notice;
    private ImageView eltator_iv_close_dia;
    /**
     * Starting URL, copied from the show tag; each navigation is compared against it to decide
     * where it opens.
     */
    private String mPath;
    private TextView eltator_tv_top_title;


    @Override
    public void dismiss() {
        super.dismiss();
        Log.i("eltator", "news dialog dismiss");
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_activity";
    }

    @Override
    public void initView(View view) {

        eltator_wv_notice = view.findViewById(TwUtils.addRInfo("id", "eltator_webview_notice"));
        eltator_iv_close_dia = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Reads mPath, so show must have stored the tag before the view is built.
        eltator_wv_notice.loadUrl(mPath);
        eltator_wv_notice.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no live activity the navigation is dropped, because returning true stops
                // the WebView from loading it.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return true;
                }
                // Every navigation returns true, so the WebView never follows a link on its own;
                // the starting URL reloads in place, while any other URL goes to
                // TwCommonWebActivity as its "url" extra.
                if (!url.equals(mPath)) {
                    getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class).putExtra("url", url));
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

        });

        eltator_tv_top_title = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
        //如果和主包不同(只判断tanwan)渠道，顶部设置颜色
        if (!(TwBaseInfo.gChannelId.equals("1") || TwBaseInfo.gChannelId.equals("68") || ChannelControlManager.isEltator())) {

            eltator_tv_top_title.setBackgroundColor(0xff3389ec);
        }
    }

    @Override
    public void onStart() {

        super.onStart();
        try {
            // Missing arguments throw and are caught below, leaving the default dialog size; a
            // missing key reads as 0, which makes one side zero.
            double aspectRatio = getArguments().getFloat("aspect_ratio");
            DisplayMetrics dm = new DisplayMetrics();
            (getActivity()).getWindowManager().getDefaultDisplay().getMetrics(dm);

            if (getDialog() != null && getDialog().getWindow() != null) {

                int width;
                int height;
                // The 90% is taken from the shorter side and the ratio multiplies it. Example:
                // landscape 1920x1080 with ratio 1.5 gives height 972 and width 1458; portrait
                // 1080x1920 with the same ratio gives width 972 and height 1458.
                if (dm.widthPixels > dm.heightPixels) {
                    height = (int) (dm.heightPixels * 0.9);
                    width = (int) (height * aspectRatio);

                } else {
                    width = (int) (dm.widthPixels * 0.9);
                    height = (int) (width * aspectRatio);
                }

                getDialog().getWindow().setLayout(width, height);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // The tag given to show doubles as the page URL.
        this.mPath = tag;
        Log.e("eltator", mPath);
    }
}
