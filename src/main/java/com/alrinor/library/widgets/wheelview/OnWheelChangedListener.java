/*
 * WheelView calls it only when the index actually changes, passing the old index and then the new
 * one.
 */
package com.alrinor.library.widgets.wheelview;

/**
 * 当前项改变监听
 */
public interface OnWheelChangedListener {
	public void onChanged(WheelView wheel, int oldValue, int newValue);
}
