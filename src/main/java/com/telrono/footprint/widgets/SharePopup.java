/*
 * Full-screen share sheet: a translucent backdrop holding a panel of share buttons that animates
 * in when shown. Any tap that reaches onClick, except one on container_share, starts the hide
 * animation. A tap on one of the four share buttons also reports a ShareType to the ShareListener,
 * while cancel and panel taps only hide. The window is actually dismissed only when the hide
 * animation ends, through SharePopupAnimationListener and SharePopupDismissTask.
 */
package com.telrono.footprint.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.telrono.foorpriny.e.R;

public class SharePopup implements View.OnClickListener {

	/**
	 * Package-private so SharePopupDismissTask can dismiss it once the hide animation ends.
	 */
	PopupWindow popupWindow;
	private Context context;
	private View anchor;
	private View contentView;
	private Animation showAnim;
	private Animation hideAnim;
	private ShareListener listener;
	private View containerView;

	public SharePopup(Context context, View anchor) {
		this.context = context;
		this.anchor = anchor;
		initView(context);
	}

	private void initView(Context context) {
		contentView = View.inflate(context, R.layout.layout_share, null);
		contentView.findViewById(R.id.sina_weibo).setOnClickListener(this);
		contentView.findViewById(R.id.wechat).setOnClickListener(this);
		contentView.findViewById(R.id.qzone).setOnClickListener(this);
		contentView.findViewById(R.id.wechat_friend).setOnClickListener(this);
		contentView.findViewById(R.id.share_cancel).setOnClickListener(this);
		// Both animations run on this inner panel rather than on contentView, so the translucent
		// backdrop itself never animates.
		containerView = contentView.findViewById(R.id.container_ui);
		// Registering the panel means a tap on it also hides the popup, since onClick treats every
		// id other than container_share as a hide request.
		containerView.setOnClickListener(this);
		popupWindow = createPopup();
		showAnim = AnimationUtils.loadAnimation(context, R.anim.keyboard_show);
		hideAnim = AnimationUtils.loadAnimation(context, R.anim.keyboard_hide);
		hideAnim.setAnimationListener(new SharePopupAnimationListener(this));
	}

	private PopupWindow createPopup() {
		PopupWindow p = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		p.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucent));
		p.setFocusable(true);
		p.setTouchable(true);
		p.setOutsideTouchable(true);
		return p;
	}

	// toggles the popup: shows it, or hides it when already visible
	public void show() {
		if (!popupWindow.isShowing()) {
			popupWindow.update();
			popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			containerView.startAnimation(showAnim);
		} else {
			hideWithAnimation();
		}
	}

	public void setListener(ShareListener listener) {
		this.listener = listener;
	}

	public void hideWithAnimation() {
		containerView.startAnimation(hideAnim);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id != R.id.container_share){
			// Hiding starts before the listener is told, so the share callback runs while the hide
			// animation is playing.
			hideWithAnimation();
			if(listener != null){
				switch (id) {
				case R.id.sina_weibo:
					listener.onShareTypeSelected(ShareType.TYPE_SINA);
					break;
				case R.id.wechat:
					listener.onShareTypeSelected(ShareType.TYPE_WECHAT_MOMENT);
					break;
				case R.id.qzone:
					listener.onShareTypeSelected(ShareType.TYPE_QZONE);
					break;
				case R.id.wechat_friend:
					listener.onShareTypeSelected(ShareType.TYPE_WECHAT_FRIEND);
					break;
				}
			}
		}
	}
}
