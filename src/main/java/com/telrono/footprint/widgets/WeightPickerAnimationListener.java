/*
 * Listens to WeightPickerPopup's hide animation and, when it ends, posts a
 * WeightPickerDismissTask. The window therefore stays open until the animation has played.
 */
package com.telrono.footprint.widgets;

import android.os.Handler;
import android.view.animation.Animation;

class WeightPickerAnimationListener implements Animation.AnimationListener {

    final WeightPickerPopup owner;

    WeightPickerAnimationListener(WeightPickerPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The Handler binds to the looper of the thread delivering the animation callback, which
        // is the UI thread.
        Handler handler = new Handler();
        WeightPickerDismissTask task = new WeightPickerDismissTask(this);
        handler.postAtTime(task, 100);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
