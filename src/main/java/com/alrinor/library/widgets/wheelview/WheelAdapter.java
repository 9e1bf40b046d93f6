/*
 * Source of a wheel's item count and of each item's display text by zero-based index.
 */
package com.alrinor.library.widgets.wheelview;

/**
 * 滚轮数据
 */
public interface WheelAdapter {
	public int getItemsCount();

	public String getItem(int index);
}
