/*
 * Loads every requested URL in the same WebView. Returning true marks the navigation as handled,
 * so no external browser opens.
 */
package com.telrono.footprint.app.push;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PushWebViewClient extends WebViewClient {
	
	final PushWebActivity activity;

	PushWebViewClient(PushWebActivity activity) {
		this.activity = activity;
	}

	// 不使用默认的浏览器
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
