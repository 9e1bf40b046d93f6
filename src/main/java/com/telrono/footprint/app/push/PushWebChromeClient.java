/*
 * Mirrors WebView load progress onto the activity's progress bar and hides the bar once progress
 * reaches 99 or more.
 */
package com.telrono.footprint.app.push;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PushWebChromeClient extends WebChromeClient {
	
	final PushWebActivity activity;

	PushWebChromeClient(PushWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// At 40 the bar shows 40. At 99 or 100 it is hidden until a lower value arrives.
		if (newProgress >= 99) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.setProgress(newProgress);
			activity.progressBar.postInvalidate();
		}

		super.onProgressChanged(view, newProgress);
	}
}
