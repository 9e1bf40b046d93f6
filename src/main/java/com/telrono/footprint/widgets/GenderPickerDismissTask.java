/*
 * Runnable posted when the hide animation ends; it closes the owning GenderPickerPopup's window
 * through the listener's owner reference.
 */
package com.telrono.footprint.widgets;

class GenderPickerDismissTask implements Runnable {

    final GenderPickerAnimationListener listener;

    GenderPickerDismissTask(GenderPickerAnimationListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.popupWindow.dismiss();
    }
}
