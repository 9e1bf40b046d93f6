/*
 * Runnable posted when the hide animation ends; it closes the owning SharePopup's window through
 * the listener's owner reference.
 */
package com.telrono.footprint.widgets;

class SharePopupDismissTask implements Runnable {

    final SharePopupAnimationListener listener;

    SharePopupDismissTask(SharePopupAnimationListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.popupWindow.dismiss();
    }
}
