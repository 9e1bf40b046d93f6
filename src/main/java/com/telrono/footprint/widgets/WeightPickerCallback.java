/*
 * Receives the picker itself and its "integer.decimal" text when WeightPickerPopup confirms.
 */
package com.telrono.footprint.widgets;

public interface WeightPickerCallback {
	public void onConfirm(WeightPickerPopup window, String value);
}
