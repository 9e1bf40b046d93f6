/*
 * Listens to SharePopup's hide animation and, when it ends, posts a SharePopupDismissTask, so the
 * window closes only after the animation has played.
 */
package com.telrono.footprint.widgets;

import android.os.Handler;
import android.view.animation.Animation;

class SharePopupAnimationListener implements Animation.AnimationListener {

	final SharePopup owner;

	SharePopupAnimationListener(SharePopup owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The Handler binds to the UI thread's looper, where animation callbacks arrive.
		Handler handler = new Handler();
		SharePopupDismissTask task = new SharePopupDismissTask(this);
		handler.postAtTime(task, 100);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
