/*
 * Shows the page whose address arrives in the url extra, in a WebView with JavaScript on and file
 * access off. PushWebChromeClient reports progress and PushWebViewClient keeps links inside the
 * view. The back button and the nav_left view step back through WebView history before closing the
 * activity.
 */
package com.telrono.footprint.app.push;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alrinor.library.net.ResultData;
import com.telrono.foorpriny.e.R;
import com.telrono.footprint.base.BaseActivity;

public class PushWebActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Package-private so PushWebChromeClient can update it directly.
	 */
	ProgressBar progressBar;
	private WebView webView;
	private String url;
	
	private void loadUrlFromIntent() {
		url = getIntent().getStringExtra("url");
	}

	@SuppressLint("SetJavaScriptEnabled") 
	private void initWebView() {
		findViewById(R.id.nav_left).setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.pb_webview);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new PushWebChromeClient(this));
		webView.setWebViewClient(new PushWebViewClient(this));
		webView.loadUrl(url);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		// url must be read before initWebView, because initWebView loads it immediately.
		loadUrlFromIntent();
		initWebView();
	}

	@Override
	public void onResult(ResultData rd) {
		
	}
	
	@Override
	public void onBackPressed() {
		if(webView.canGoBack()) {
			webView.goBack();
		}else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.nav_left:
			onBackPressed();
			break;
		}
	}
}
