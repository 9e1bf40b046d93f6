/*
 * Runnable posted when the hide animation ends; it closes the owning WeightPickerPopup's window
 * through the listener's owner reference.
 */
package com.telrono.footprint.widgets;

class WeightPickerDismissTask implements Runnable {

    final WeightPickerAnimationListener listener;

    WeightPickerDismissTask(WeightPickerAnimationListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.popupWindow.dismiss();
    }
}
