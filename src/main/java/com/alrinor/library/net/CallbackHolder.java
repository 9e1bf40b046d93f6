/*
 * Sits between a pending result and its ResultCallback. cancel detaches the callback and marks the
 * holder cancelled for good, and after that notifyResult does nothing.
 */
package com.alrinor.library.net;

public class CallbackHolder {
	private boolean cancelled;
	private ResultCallback callback;
	
	public CallbackHolder() {
		this.cancelled = false;
	}
	
	public void cancel() {
		this.callback = null;
		this.cancelled = true;
	}
	
	public void notifyResult(ResultData result) {
		if (this.callback != null) {
			this.callback.onResult(result);
		}
	}
	
	public boolean isCancelled() {
		return cancelled;
	}
	
	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}
}
