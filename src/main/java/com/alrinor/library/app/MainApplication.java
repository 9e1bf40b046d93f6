/*
 * Starts requests and routes their results back to callers. sendRequest hands a ResultData and the
 * shared ResultHandler to a RequestTask. The handler is built along with the application, so it is
 * tied to the main thread's looper, and it later calls deliverResult. deliverResult notifies the
 * result's CallbackHolder unless that holder has been cancelled.
 */
package com.alrinor.library.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;

import com.alrinor.library.net.CallbackHolder;
import com.alrinor.library.net.RequestTask;
import com.alrinor.library.net.ResultData;

import java.util.HashMap;

public class MainApplication extends Application {

    private static MainApplication instance = null;

	/**
	 * Returns null until onCreate has run.
	 */
	public static MainApplication getInstance() {
		return instance;
	}

	@SuppressLint("HandlerLeak")
     private Handler handler = new ResultHandler(this);

    void deliverResult(final ResultData result) {
    	CallbackHolder holder = result.getListener();
    	// Clearing the listener first means that a second delivery of the same result finds no
    	// holder.
    	result.setListener(null);
    	if (holder != null && holder.isCancelled() == false) {
    		holder.notifyResult(result);
    	}
    }

    public void sendRequest(HashMap params, ResultData result) {
    	RequestTask request = new RequestTask(this, params, result);
    	request.execute(this.handler);
    }

    @Override
    public void onCreate() {
    	super.onCreate();
    	instance = this;
    }
}
