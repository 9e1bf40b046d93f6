/*
 * Dropdown menu in a wrap-content PopupWindow, placed at the bottom-right of the anchor's window
 * and lifted by 48dp. Each of the six buttons first closes the menu and then calls the matching
 * MenuActionListener method. A MenuDismissListener hears onShown from show(), and onDismissed each
 * time the window closes, whether through a button, dismiss() or a touch outside.
 */
package com.telrono.footprint.widgets;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telrono.foorpriny.e.R;

public class MenuPopup implements View.OnClickListener, PopupWindow.OnDismissListener {

	private Context context;
	private View anchor;
	private PopupWindow popupWindow;
	private View contentView;
	private int offsetY;
	private MenuDismissListener dismissListener;
	private MenuActionListener menuActionListener;


	public MenuPopup(Context context, View anchor) {
		this.context = context;
		this.anchor = anchor;
		initView(context);
	}

	private void initView(Context context) {
		contentView = View.inflate(context, R.layout.layout_pop_view, null);
		contentView.findViewById(R.id.btn_menu_share).setOnClickListener(this);
		contentView.findViewById(R.id.btn_setting).setOnClickListener(this);
		contentView.findViewById(R.id.btn_sport_record).setOnClickListener(this);
		contentView.findViewById(R.id.btn_info).setOnClickListener(this);
		contentView.findViewById(R.id.btn_version_check).setOnClickListener(this);
		contentView.findViewById(R.id.btn_offlinemap).setOnClickListener(this);
		// Converts 48dp to pixels and rounds it, so a density of 2.0 gives 96 + 0.5 = 96.5,
		// truncated to 96; this becomes the upward offset from the bottom edge.
		offsetY  = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0F, context.getResources().getDisplayMetrics()) + 0.5f);
		popupWindow = createPopup();
		// Every way the window closes goes through onDismiss, so the dismiss listener hears about
		// all of them.
		popupWindow.setOnDismissListener(this);
	}

	private PopupWindow createPopup() {
		PopupWindow p = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// An empty BitmapDrawable gives the window a background without drawing anything, which
		// PopupWindow needs on older Android for outside touches and the back key to dismiss it.
		p.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
		p.setFocusable(true);
		p.setTouchable(true);
		p.setOutsideTouchable(true);
		return p;
	}

	public void show() {
		if (!popupWindow.isShowing()) {
			popupWindow.update();
			popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.RIGHT, 0, offsetY);
			if(dismissListener != null){
				dismissListener.onShown();
			}
		}
	}

	public void setMenuActionListener(MenuActionListener listener) {
		this.menuActionListener = listener;
	}

	public void setDismissListener(MenuDismissListener listener) {
		this.dismissListener = listener;
	}

	/**
	 * 对外提供的关闭方法
	 */
	public void dismiss() {
		// Goes through PopupWindow.dismiss, so onDismiss and the dismiss listener fire here as
		// well.
		popupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		// The menu closes before any action runs, even when no action listener is set.
		dismiss();
		if(menuActionListener != null){
			switch (v.getId()) {
			case R.id.btn_setting:
				menuActionListener.openSettings();
				break;
			case R.id.btn_sport_record:
				menuActionListener.openRecords();
				break;
			case R.id.btn_offlinemap:
				menuActionListener.openOfflineMap();
				break;
			// Button ids don't all match method names: btn_info calls onReservedMenuAction and
			// btn_menu_share calls showMoreMenu.
			case R.id.btn_info:
				menuActionListener.onReservedMenuAction();
				break;
			case R.id.btn_version_check:
				menuActionListener.checkVersion();
				break;
			case R.id.btn_menu_share:
				menuActionListener.showMoreMenu();
				break;
			}
		}
	}

	@Override
	public void onDismiss() {
		if(dismissListener != null){
			dismissListener.onDismissed();
		}
	}
}
