/*
 * Drives WheelView with synthetic touch drags and records each change the listener reports as
 * "old>new". wheel sets centerTextSize to 25 dp and lays the view out ten text sizes tall. drag
 * turns a count of items into pixels at two text sizes per item. The tests check the settled item,
 * its adapter text and the sequence of reported changes, for both bounded and cyclic wheels.
 */
package com.alrinor.library.widgets.wheelview;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.alrinor.library.imageloader.DisplayUtil;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
	private final ArrayList<String> changes = new ArrayList<String>();

	private WheelView wheel(WheelAdapter adapter, boolean cyclic) {
		WheelView w = new WheelView(RuntimeEnvironment.getApplication());
		w.setAdapter(adapter);
		w.setCyclic(cyclic);
		w.centerTextSize = DisplayUtil.dpToPx(RuntimeEnvironment.getApplication(), 25.0F);
		w.addChangingListener((v, o, n) -> changes.add(o + ">" + n));
		w.layout(0, 0, 300, w.centerTextSize * 10);
		return w;
	}

	/** Drags by the given number of items (negative: upwards, to later items). */
	private static void drag(WheelView w, float items) {
		long t = SystemClock.uptimeMillis();
		float y = w.getHeight() / 2f;
		// Example: at 25 dp per text size, -2.2 items moves the finger 110 dp upward.
		float to = y + items * w.centerTextSize * 2;
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, y, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, to, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 150, to, 0));
	}

	@Test
	public void dragMovesToNewItemAndReportsIt() {
		WheelView weight = wheel(new NumericWheelAdapter(30, 150), false);
		weight.setCurrentItem(35);
		drag(weight, -2.2f);
		// From item 35, the 2.2-item drag settles on 37, and the adapter starting at 30 shows
		// "67". The changes are 0>35 from setCurrentItem, then one per item passed: 35>36 and
		// 36>37.
		assertEquals(37, weight.getCurrentItem());
		assertEquals("67", weight.getAdapter().getItem(weight.getCurrentItem()));
		assertEquals("[0>35, 35>36, 36>37]", changes.toString());
		// Not cyclic: stops at the first item; cyclic: wraps from the first to the last.
		drag(weight, 50);
		assertEquals(0, weight.getCurrentItem());
		WheelView gender = wheel(new ArrayWheelAdapter(new String[] { "女", "男" }), true);
		drag(gender, 1);
		assertEquals("男", gender.getAdapter().getItem(gender.getCurrentItem()));
	}
}
