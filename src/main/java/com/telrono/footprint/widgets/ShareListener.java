/*
 * Receives the ShareType for the share button tapped in SharePopup; taps on cancel or the panel
 * report nothing.
 */
package com.telrono.footprint.widgets;

public interface ShareListener {

	public void onShareTypeSelected(ShareType type);
}
