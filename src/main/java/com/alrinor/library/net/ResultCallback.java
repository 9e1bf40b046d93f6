/*
 * Receives each finished ResultData through CallbackHolder.notifyResult.
 */
package com.alrinor.library.net;

/**
 * 消息回调接口
 */
public interface ResultCallback {
	public void onResult(ResultData result);
}
