/*
 * Carries one request through its lifecycle. The caller sets code and listener, and the request
 * path sets status, message and data. The object travels between threads inside a Bundle under
 * RESULT_KEY.
 */
package com.alrinor.library.net;

import android.os.Bundle;

import java.io.Serializable;

public class ResultData implements Serializable{
	/**
	 * Shared key: toBundle writes under it and ResultHandler reads from it, so both must use the
	 * same key.
	 */
	static public String RESULT_KEY = "rkhttpresultkey";
	/**
	 * 请求类型
	 */
	private int code;
	private ResultStatus status;
	private CallbackHolder listener;
	private String message;
	private String data;

	public ResultData() {
		super();
	}

	public Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putSerializable(ResultData.RESULT_KEY, this);
		return bundle;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setStatus(ResultStatus status) {
		this.status = status;
	}

	public void setListener(CallbackHolder callback) {
		this.listener = callback;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ResultStatus getStatus() {
		return this.status;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}

	public CallbackHolder getListener() {
		return listener;
	}	
}
