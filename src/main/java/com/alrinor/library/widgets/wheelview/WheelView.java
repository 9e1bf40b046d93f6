/*
 * Draws a vertical picker with the current item large and black at the center and its neighbors
 * smaller and gray, all shifted by the drag offset. Dragging adds finger movement to offset and
 * steps currentItem one item per item height through setCurrentItem. That method wraps or clamps
 * the index and notifies listeners on a change. Any action other than down or move resets offset,
 * so the rows snap back.
 */
package com.alrinor.library.widgets.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 滚轮：以当前项为中心上下各画两项，拖动切换当前项
 */
public class WheelView extends View {
	/**
	 * Sets the measured height. onDraw also paints one extra row on each side, so a row sliding in
	 * is already drawn.
	 */
	private static final int VISIBLE_ITEMS = 5;
	public int textSize = 40;
	/**
	 * Also sets the row pitch: each item is twice this tall, 100 pixels by default.
	 */
	public int centerTextSize = 50;
	private WheelAdapter adapter;
	private boolean cyclic;
	private boolean centerRectVisible = true;
	private int currentItem;
	/** 拖动中未满一项的偏移 */
	private float offset;
	private float lastY;
	private ArrayList<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setCenterRectVisible(boolean visible) {
		centerRectVisible = visible;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// The double modulo keeps negatives in range: with 10 items, -1 becomes 9 and 12
			// becomes 2.
			index = (index % count + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : listeners) {
				l.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	private int getItemHeight() {
		return centerTextSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Five item heights, which is 500 pixels with the default sizes, unless the parent's spec
		// limits it.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			int h = getItemHeight();
			// 向下拖动到上一项，向上拖动到下一项；非循环时两端停住
			while (offset > h / 2 && (cyclic || currentItem > 0)) {
				// Each step trades one item height of offset for one index. With h at 100, an
				// offset of 130 becomes 30 and the item above becomes current.
				offset -= h;
				setCurrentItem(currentItem - 1);
			}
			while (offset < -h / 2 && (cyclic || currentItem < adapter.getItemsCount() - 1)) {
				offset += h;
				setCurrentItem(currentItem + 1);
			}
			// At a non-cyclic end the loops stop stepping, so this clamp keeps the shift within
			// half an item, at most 50 pixels by default.
			offset = Math.max(-h / 2, Math.min(h / 2, offset));
			break;
		default:
			offset = 0;
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		int h = getItemHeight();
		float centerY = getHeight() / 2f + offset;
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setTextSize(i == 0 ? centerTextSize : textSize);
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Subtracting half of descent plus ascent centers the glyphs on the row's line instead
			// of letting them sit on the baseline.
			float y = centerY + i * h - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, y, paint);
		}
		if (centerRectVisible) {
			paint.setColor(Color.GRAY);
			canvas.drawLine(0, (getHeight() - h) / 2f, getWidth(), (getHeight() - h) / 2f, paint);
			canvas.drawLine(0, (getHeight() + h) / 2f, getWidth(), (getHeight() + h) / 2f, paint);
		}
	}
}
