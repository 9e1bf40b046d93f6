/*
 * Serves a string array to a wheel by index; the array is stored as given, not copied.
 */
package com.alrinor.library.widgets.wheelview;

public class ArrayWheelAdapter implements WheelAdapter {
	private String[] items;

	public ArrayWheelAdapter(String[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		return items[index];
	}
}
