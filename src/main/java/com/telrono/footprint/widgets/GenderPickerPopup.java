/*
 * Full-screen popup holding a two-item wheel shown at the bottom of the anchor's window, which
 * reports every wheel change straight away to a GenderSelectListener. The constructor inflates the
 * layout, configures the wheel, builds the window and loads both animations; show() opens the
 * window and plays the show animation. Tapping the container view plays the hide animation instead
 * of closing at once. GenderPickerAnimationListener hears the end of that animation and posts the
 * task that finally dismisses popupWindow.
 */
package com.telrono.footprint.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.alrinor.library.imageloader.DisplayUtil;
import com.alrinor.library.widgets.wheelview.ArrayWheelAdapter;
import com.alrinor.library.widgets.wheelview.OnWheelChangedListener;
import com.alrinor.library.widgets.wheelview.WheelView;
import com.telrono.foorpriny.e.R;

public class GenderPickerPopup implements View.OnClickListener, OnWheelChangedListener{

	/**
	 * Package-private because GenderPickerDismissTask dismisses it directly once the hide
	 * animation ends.
	 */
	PopupWindow popupWindow;
	private Context context;
	private View anchor;
	private View contentView;
	private Animation showAnim;
	private Animation hideAnim;
	private WheelView genderWheel;
	private GenderSelectListener listener;

	public GenderPickerPopup(Context context, View anchor) {
		this.context = context;
		this.anchor = anchor;
		initViews();
	}
	
	private void initViews() {
		contentView = View.inflate(context, R.layout.layout_wv_gender, null);
		contentView.findViewById(R.id.container).setOnClickListener(this);
		genderWheel = (WheelView) contentView.findViewById(R.id.wv_gender);
		// Index 0 is "女" (female) and index 1 is "男" (male); the change listener is added after
		// setCurrentItem(0), so this starting selection is never reported.
		genderWheel.setAdapter(new ArrayWheelAdapter(new String[]{"女", "男"}));
		genderWheel.setCyclic(false);
		genderWheel.setCurrentItem(0);
		genderWheel.addChangingListener(this);
		genderWheel.textSize = DisplayUtil.dpToPx(context, 20.0F);
		genderWheel.centerTextSize = DisplayUtil.dpToPx(context, 25.0F);
		popupWindow = createPopup();
		showAnim = AnimationUtils.loadAnimation(context, R.anim.keyboard_show);
		hideAnim = AnimationUtils.loadAnimation(context, R.anim.keyboard_hide);
		// Hooking the end of hideAnim is what closes the window; without it, hideWithAnimation
		// would leave the popup open.
		hideAnim.setAnimationListener(new GenderPickerAnimationListener(this));
	}

	private PopupWindow createPopup() {
		PopupWindow p = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		p.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucent));
		p.setFocusable(true);
		p.setTouchable(true);
		p.setOutsideTouchable(true);
		return p;
	}

	public void show() {
		// The guard makes repeated calls no-ops while the window is visible.
		if (!popupWindow.isShowing()) {
			popupWindow.update();
			popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			contentView.startAnimation(showAnim);
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Changes are passed on as they happen; with no listener set they are dropped, and this
		// class offers no getter for the current choice.
		if(listener != null){
			String g = wheel.getAdapter().getItem(newValue);
			listener.onGenderSelected(g, newValue);
		}
	}

	public void setListener(GenderSelectListener listener) {
		this.listener = listener;
	}
	
	public void hideWithAnimation(){
		contentView.startAnimation(hideAnim);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.container:
			hideWithAnimation();
			break;
		}
	}
}
