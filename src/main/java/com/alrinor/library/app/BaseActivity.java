/*
 * Base for activities that send server requests through MainApplication and get the results back
 * through ResultCallback. onCreate wraps the activity in a CallbackHolder, and each request
 * carries that holder inside its ResultData. onDestroy cancels the holder, so results that arrive
 * late are dropped instead of reaching a destroyed activity.
 */
package com.alrinor.library.app;

import android.app.Activity;
import android.os.Bundle;

import com.alrinor.library.download.Logger;
import com.alrinor.library.net.CallbackHolder;
import com.alrinor.library.net.ResultCallback;
import com.alrinor.library.net.ResultData;

import java.util.HashMap;

public abstract class BaseActivity extends Activity implements ResultCallback {
	protected CallbackHolder holder;

	/**
	 * 默认请求，类型为0
	 */
	public void request(HashMap params) {
		this.requestWithType(params, 0);
	}

	/**
	 * 带类型请求，指定请求类型
	 */
	public void requestWithType(HashMap params, int code) {
		ResultData result = new ResultData();
		result.setCode(code);
		// A request sent before onCreate or after onDestroy carries a null holder, so
		// MainApplication discards its result.
		result.setListener(this.holder);
		// 执行请求
		MainApplication app = (MainApplication)getApplication();
		app.sendRequest(params, result);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // 设置回调
		this.holder = new CallbackHolder();
		this.holder.setCallback(this);
    }

	@Override
	protected void onDestroy() {
		if (this.holder != null) {
			this.holder.cancel();
			this.holder = null;
		}
		Logger.log("activity destroyed");
		super.onDestroy();
	}
}
