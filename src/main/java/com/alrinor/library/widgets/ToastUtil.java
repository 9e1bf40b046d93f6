/*
 * A single static helper, so callers pass only the text and need no context.
 */
package com.alrinor.library.widgets;

import android.widget.Toast;

import com.alrinor.library.app.MainApplication;

public class ToastUtil {

	/**
	 * 通过Application显示短提示，须在主线程调用
	 */
	public static void show(String msg) {
		Toast.makeText(MainApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}
}
