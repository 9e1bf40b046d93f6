/*
 * Builds a loading dialog from a fixed layout and theme. Its text is set only in the constructor,
 * and nothing here changes it later.
 */
package com.alrinor.library.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrinor.library.R$id;
import com.alrinor.library.R$layout;
import com.alrinor.library.R$style;

/**
 * 加载对话框：转圈和一行文字
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String msg) {
		super(context, R$style.Theme_Light_NoTitleBar_Default);
		// The layout must be set before the lookup, and the text view must stay at index 1 of the
		// spinner's parent.
		setContentView(R$layout.layout_loading_dialog);
		// 文字紧跟在进度圈之后
		ViewGroup parent = (ViewGroup) findViewById(R$id.pb_loading).getParent();
		((TextView) parent.getChildAt(1)).setText(msg);
	}

	/**
	 * 是否允许返回键和点击外部关闭
	 */
	public void setDismissible(boolean dismissible) {
		setCancelable(dismissible);
		setCanceledOnTouchOutside(dismissible);
	}
}
