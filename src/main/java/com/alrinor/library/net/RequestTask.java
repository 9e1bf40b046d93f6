/*
 * Decides how one request runs. With no network, it fills the ResultData with UNCONNECT and the
 * load_unnet message and posts it to the handler at once; otherwise it starts a RequestThread.
 * Either way, the result reaches the caller only through the handler.
 */
package com.alrinor.library.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alrinor.library.R$string;
import com.alrinor.library.download.NetworkUtil;

import java.util.HashMap;

public class RequestTask {
	private Context context;
	private HashMap params;
	private ResultData callback;
	
	public RequestTask(Context context, HashMap params, ResultData callback) {
		this.context = context;
		this.params = params;
		this.callback = callback;
	}
	
	public void execute(Handler handler) {
		if (NetworkUtil.isConnected(this.context) == false) {
			// 网络未连接，直接返回错误消息
			this.callback.setStatus(ResultStatus.UNCONNECT);
			this.callback.setMessage(context.getString(R$string.load_unnet));
			// 通知Handler
			Message msg = handler.obtainMessage();
			msg.setData(this.callback.toBundle());
			handler.sendMessage(msg);
		} else {
			// 网络可用，开始请求数据
			new RequestThread(handler, this.context, this.params, this.callback).start();
			// 已交给请求线程，置空
			this.callback = null;
		}
	}
}
