/*
 * For 1 to 12 the count is 12 and index 0 reads "1". index is not range-checked.
 */
package com.alrinor.library.widgets.wheelview;

/**
 * min到max（含）的整数，第index项为min + index
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int min;
	private int max;

	public NumericWheelAdapter(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}

	@Override
	public String getItem(int index) {
		return String.valueOf(min + index);
	}
}
