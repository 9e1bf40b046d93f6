/*
 * Listens to GenderPickerPopup's hide animation and, when it ends, posts a
 * GenderPickerDismissTask, so the window closes only after the animation has played.
 */
package com.telrono.footprint.widgets;

import android.os.Handler;
import android.view.animation.Animation;

class GenderPickerAnimationListener implements Animation.AnimationListener {

	final GenderPickerPopup owner;

	GenderPickerAnimationListener(GenderPickerPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The Handler binds to the calling thread's looper, which is the UI thread that delivers
		// animation callbacks.
		Handler handler = new Handler();
		GenderPickerDismissTask task = new GenderPickerDismissTask(this);
		handler.postAtTime(task, 100);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
