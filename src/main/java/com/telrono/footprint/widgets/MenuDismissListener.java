/*
 * Told by MenuPopup when the menu is shown and each time its window is dismissed.
 */
package com.telrono.footprint.widgets;

public interface MenuDismissListener {

	public void onShown();
	
	public void onDismissed();
}
