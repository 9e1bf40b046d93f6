/*
 * Full-screen picker for a number with one decimal digit, built from an integer wheel over
 * min..max and a cyclic 0..9 decimal wheel. Each wheel change rebuilds result as
 * "integer.decimal". Tapping the container view confirms: the WeightPickerCallback receives that
 * text and the hide animation starts. The animation's listener then posts the task that dismisses
 * popupWindow. The unit label and the int value field are set and read by callers and play no part
 * in result.
 */
package com.telrono.footprint.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrinor.library.imageloader.DisplayUtil;
import com.alrinor.library.widgets.wheelview.NumericWheelAdapter;
import com.alrinor.library.widgets.wheelview.OnWheelChangedListener;
import com.alrinor.library.widgets.wheelview.WheelView;
import com.telrono.foorpriny.e.R;

public class WeightPickerPopup implements View.OnClickListener, OnWheelChangedListener {

	/**
	 * Package-private because WeightPickerDismissTask dismisses it directly once the hide
	 * animation ends.
	 */
	PopupWindow popupWindow;
	private Context context;
	private View anchor;
	private View contentView;
	private Animation showAnim;
	private Animation hideAnim;
	private WheelView decimalWheel;
	private WheelView integerWheel;
	private WeightPickerCallback callback;
	/**
	 * integerPart and decimalPart hold the texts of the wheels' current items, and result is
	 * rebuilt from them by updateResult.
	 */
	private String integerPart;
	private String decimalPart;
	private String result;
	private TextView unitText;
	/**
	 * Stored by setValue and returned by getValue only; the wheels never read or write it.
	 */
	private int value;

	public WeightPickerPopup(Context context, View anchor, int min, int max, int defValue) {
		this.context = context;
		this.anchor = anchor;
		initViews(min, max, defValue);
	}

	private void initViews(int min, int max, int defValue) {
		contentView = View.inflate(context, R.layout.layout_wv_weight, null);
		contentView.findViewById(R.id.container).setOnClickListener(this);
		// onClick has no case for container_ui, so taps on this panel do nothing instead of
		// confirming.
		contentView.findViewById(R.id.container_ui).setOnClickListener(this);
		unitText = (TextView) contentView.findViewById(R.id.tv_unit);
		integerWheel = (WheelView) contentView.findViewById(R.id.wv_integer);
		integerWheel.setCenterRectVisible(false);
		integerWheel.setAdapter(new NumericWheelAdapter(min, max));
		integerWheel.setCyclic(false);
		// defValue is used as an index, not a value: with min 40 and defValue 20, the wheel starts
		// on its 21st item and integerPart becomes "60".
		integerWheel.setCurrentItem(defValue);
		integerWheel.addChangingListener(this);
		integerPart = String.valueOf(defValue + min);
		decimalWheel = (WheelView) contentView.findViewById(R.id.wv_decimal);
		decimalWheel.setCenterRectVisible(false);
		decimalWheel.setAdapter(new NumericWheelAdapter(0, 9));
		// The decimal wheel wraps from 9 back to 0, while the integer wheel stops at its ends.
		decimalWheel.setCyclic(true);
		decimalWheel.setCurrentItem(0);
		decimalWheel.addChangingListener(this);
		decimalPart = "0";
		// Sets result before any wheel moves, e.g. "60.0" for the example above.
		updateResult();
		integerWheel.textSize = DisplayUtil.dpToPx(context, 20.0F);
		integerWheel.centerTextSize = DisplayUtil.dpToPx(context, 25.0F);
		decimalWheel.textSize = DisplayUtil.dpToPx(context, 20.0F);
		decimalWheel.centerTextSize = DisplayUtil.dpToPx(context, 25.0F);
		popupWindow = createPopup();
		showAnim = AnimationUtils.loadAnimation(context, R.anim.keyboard_show);
		hideAnim = AnimationUtils.loadAnimation(context, R.anim.keyboard_hide);
		hideAnim.setAnimationListener(new WeightPickerAnimationListener(this));
	}

	private PopupWindow createPopup() {
		PopupWindow p = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		p.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucent));
		p.setFocusable(true);
		p.setTouchable(true);
		p.setOutsideTouchable(true);
		return p;
	}

	private void updateResult() {
		result = new StringBuilder(integerPart).append(".").append(decimalPart).toString();
	}

	public void show() {
		if (!popupWindow.isShowing()) {
			popupWindow.update();
			popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			contentView.startAnimation(showAnim);
		}
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Each branch takes the moved wheel's new item and re-reads the other wheel's current
		// item; integer "65" with decimal index 3 gives "65.3".
		switch (wheel.getId()) {
		case R.id.wv_integer:
			integerPart = wheel.getAdapter().getItem(newValue);
			decimalPart = decimalWheel.getAdapter().getItem(decimalWheel.getCurrentItem());
			break;
		case R.id.wv_decimal:
			decimalPart = wheel.getAdapter().getItem(newValue);
			integerPart = integerWheel.getAdapter().getItem(integerWheel.getCurrentItem());
			break;
		}
		updateResult();
	}

	public void setCallback(WeightPickerCallback callback) {
		this.callback = callback;
	}

	public void setUnitText(String unit) {
		unitText.setText(unit);
	}

	public void confirm() {
		if (callback != null) {
			// The callback receives result before the hide animation starts; the window itself
			// closes only when that animation ends.
			callback.onConfirm(this, result);
		}
		contentView.startAnimation(hideAnim);
	}

	public String getText() {
		// Returns the unit label's trimmed text, not the picked number.
		return unitText.getText().toString().trim();
	}

	public int getValue() {
		return value;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.container:
			confirm();
			break;
		}
	}
}
