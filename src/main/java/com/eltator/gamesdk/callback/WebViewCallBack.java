/*
 * Callback a WebView host implements to answer a page's file-chooser request and to handle phone
 * numbers.
 */
package com.eltator.gamesdk.callback;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public interface WebViewCallBack {
	void openFileChoose(WebView webView , ValueCallback<Uri[]> uploadFile , String acceptType);

	void callPhone(String phone);
}
