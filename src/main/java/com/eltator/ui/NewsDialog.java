/*
 * Announcement dialog that shows a web page in a WebView with a close button. The page URL arrives
 * as the tag passed to show and is kept in url. initView loads that URL when it builds the view.
 * Links to other addresses open in a separate web activity, while the announcement URL itself
 * reloads in place. onStart sizes the window from the screen and an aspect ratio taken from the
 * arguments.
 */
package com.eltator.ui;

import android.app.FragmentManager;
import android.content.Intent;
import android.util.DisplayMetrics;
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

/**
 * 公告对话框
 */

public class NewsDialog extends BaseDialogFragment {
	private WebView webView;

	private ImageView closeButton;

	private String url;

	private TextView titleView;

	@Override
	public String getLayoutId() {
		return "eltator_dialog_activity";
	}

	@Override
	public void dismiss() {
		super.dismiss();
		Log.i("eltator", "news dialog dismiss");
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// super.show only commits a fragment transaction that runs later, so url is assigned
		// before initView loads it.
		super.show(manager, tag);
		this.url = tag;
		Log.e("eltator", tag);
	}

	@Override
	public void initView(View v) {
		webView = (WebView) v.findViewById(TwUtils.addRInfo("id", "eltator_webview_notice"));
		closeButton = (ImageView) v.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Overrides the SINGLE_COLUMN set above; NARROW_COLUMNS is the algorithm in effect.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 公告以外的链接在新页面中打开
				if (getActivity() != null && !getActivity().isFinishing()) {
					// Every other link starts TwCommonWebActivity with the address in the url
					// extra; returning true stops the WebView from navigating on its own, and
					// nothing loads if the activity is gone or finishing.
					if (!url.equals(NewsDialog.this.url)) {
						getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class).putExtra("url", url));
					}
					else {
						view.loadUrl(url);
					}
				}
				return true;
			}
		});

		titleView = (TextView) v.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
		// Same channel rule as the default dialog, but read from TwBaseInfo.gChannelId, which must
		// be non-null here.
		if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68")
				&& !ChannelControlManager.isEltator()) {
			titleView.setBackgroundColor(0xff3389ec);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// A missing key yields 0, making one dimension zero; a null Bundle or activity is
			// caught below and leaves the default size.
			double aspectRatio = (double) getArguments().getFloat("aspect_ratio");
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			if (getDialog() != null && getDialog().getWindow() != null) {
				int width;
				int height;
				// Landscape: height is 0.9 of the screen height and width is height times the
				// ratio, e.g. 1200 and 1.5 give 1620 x 1080; portrait: width is 0.9 of the screen
				// width and height is width times the ratio, e.g. 1080 and 1.5 give 972 x 1458.
				if (dm.widthPixels > dm.heightPixels) {
					height = (int) (dm.heightPixels * 0.9);
					width = (int) (height * aspectRatio);
				}
				else {
					width = (int) (dm.widthPixels * 0.9);
					height = (int) (width * aspectRatio);
				}
				getDialog().getWindow().setLayout(width, height);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
