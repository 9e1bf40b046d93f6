/*
 * Runs one request off the calling thread. It signs the parameters with RequestParams, posts them
 * to the url_root address, records either SUCCESS with the body or LOAD_FAIL, and posts the
 * ResultData back through the handler.
 */
package com.alrinor.library.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alrinor.library.R$string;
import com.alrinor.library.download.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class RequestThread extends Thread {
	private HashMap params;
	/**
	 * Never set, so run always takes the plain form POST path.
	 */
	private HashMap extraParams;
	private Context context;
	private ResultData result;
	private Handler handler;
	
	public RequestThread(Handler handler, Context context, HashMap params, ResultData result) {
		this.handler = handler;
		this.context = context;
		this.params = params;
		this.result = result;
	}

	@Override
	public void run() {
		ArrayList p = RequestParams.buildParams(this.params, context);
		String responseBody = null;
		String url = this.context.getString(R$string.url_root);
		try {
			if(this.extraParams != null && this.extraParams.size() > 0){
				responseBody = HttpUtil.postMultipart(url, p, this.extraParams); 
			}else{
				responseBody = HttpUtil.post(url, p); 
			}
		} catch (Exception e) {
			// Network errors are only printed: responseBody stays null, so the result becomes
			// LOAD_FAIL with no message set.
			e.printStackTrace();
		}
		
		if (StringUtil.isNull(responseBody)) {
			this.result.setStatus(ResultStatus.LOAD_FAIL);
		} else {
			this.result.setStatus(ResultStatus.SUCCESS);
			this.result.setData(responseBody);
		}
	
		Message msg = this.handler.obtainMessage();
		msg.setData(this.result.toBundle());
		this.handler.sendMessage(msg);
		// The result now belongs to the handler's thread, and dropping the reference keeps this
		// thread from touching it again.
		this.result = null;
	}	
}
