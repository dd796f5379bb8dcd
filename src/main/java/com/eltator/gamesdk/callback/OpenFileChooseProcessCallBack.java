/*
 * Callback for a WebView host, with one method taking a phone number and one taking a page's
 * file-chooser request.
 */
package com.eltator.gamesdk.callback;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public interface OpenFileChooseProcessCallBack {
	void callPhone(String phone);

	void openFileChoose(WebView webView , ValueCallback<Uri[]> filePathCallback ,  String acceptType);
}
