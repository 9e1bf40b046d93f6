/*
 * GridView that measures itself to its full content height and ignores drag gestures unless
 * setScrollEnable(true) is called. Scrolling is off by default: move events are consumed, while
 * presses and releases still reach the items, so taps keep working.
 */
package com.telrono.footprint.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class RKGridView extends GridView{

	private boolean scrollEnable = false;

	public RKGridView(Context context) {
		super(context);
	}

	public RKGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RKGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (scrollEnable) {
			return super.dispatchTouchEvent(ev);
		}
		// swallow move events while scrolling is disabled
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measure with the largest AT_MOST height so every row is laid out
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	public void setScrollEnable(boolean scrollEnable) {
		this.scrollEnable = scrollEnable;
	}

}
