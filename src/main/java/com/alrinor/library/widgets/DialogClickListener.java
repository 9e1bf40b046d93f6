/*
 * ConfirmDialog passes the tapped button, calling back after the dialog has been dismissed.
 */
package com.alrinor.library.widgets;

import android.view.View;

/**
 * 对话框按钮点击监听
 */
public interface DialogClickListener {
	public void onClick(View view);
}
