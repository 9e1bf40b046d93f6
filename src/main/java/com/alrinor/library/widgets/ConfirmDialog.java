/*
 * Builds a two-button dialog from a fixed layout and routes both buttons through its own onClick.
 * That method dismisses first and then picks the listener by the clicked view's id. Callers set
 * the message and each button's text and listener before show. A null listener makes that button
 * only close the dialog.
 */
package com.alrinor.library.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrinor.library.R$id;
import com.alrinor.library.R$layout;
import com.alrinor.library.R$style;

/**
 * 确认对话框：消息、确定和取消按钮，点击任一按钮关闭后再通知其监听器
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
	private TextView msgText;
	private Button okButton;
	private Button cancelButton;
	private DialogClickListener positiveListener;
	private DialogClickListener negativeListener;

	public ConfirmDialog(Context context) {
		super(context, R$style.Theme_Light_NoTitleBar_Default);
		setContentView(R$layout.layout_dialog);
		msgText = (TextView) findViewById(R$id.dialog_msg);
		okButton = (Button) findViewById(R$id.dialog_btn_ok);
		cancelButton = (Button) findViewById(R$id.dialog_btn_cancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	public void setMessage(String msg) {
		msgText.setText(msg);
	}

	public void setPositiveButton(String text, DialogClickListener listener) {
		okButton.setText(text);
		positiveListener = listener;
	}

	public void setNegativeButton(String text, DialogClickListener listener) {
		cancelButton.setText(text);
		negativeListener = listener;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Any view other than the ok button counts as negative; only the two buttons are
		// registered here.
		DialogClickListener listener = v.getId() == R$id.dialog_btn_ok ? positiveListener : negativeListener;
		if (listener != null) {
			listener.onClick(v);
		}
	}
}
