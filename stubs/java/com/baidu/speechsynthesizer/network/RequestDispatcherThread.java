// Stand-in for the speech SDK's RequestDispatcherThread: sets the dispatcher's requestHandler, asks the
// server for the first package of a text and for each next one while the server's idx says more are
// coming, and hands packages and errors to the dispatcher's networkHandler (0 a package, 1 an error).
package com.baidu.speechsynthesizer.network;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.baidu.speechsynthesizer.data.SpeechPackage;
import com.baidu.speechsynthesizer.publicutility.SpeechError;

import java.util.TreeSet;
import java.util.UUID;

import org.apache.http.HttpEntity;

public class RequestDispatcherThread extends HandlerThread {
	private RequestDispatcher dispatcher;
	private String sn;

	public RequestDispatcherThread(RequestDispatcher dispatcher, String name) {
		super(name);
		this.dispatcher = dispatcher;
	}

	@Override
	protected void onLooperPrepared() {
		dispatcher.requestHandler = new Handler(getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				dispatch(msg);
			}
		};
		dispatcher.requestHandler.sendEmptyMessage(RequestDispatcher.REQUEST_NEXT_PACKAGE);
	}

	private void dispatch(Message msg) {
		if (msg.what == RequestDispatcher.REQUEST_NEXT_PACKAGE) {
			requestNext();
		} else if (msg.what == RequestDispatcher.REQUEST_SUCCESS) {
			SpeechPackage pkg = (SpeechPackage) msg.obj;
			if (pkg.errorNumber.intValue() != 0) {
				SpeechError error = new SpeechError(pkg.errorNumber.intValue());
				error.errorDescription = pkg.errorMessage;
				dispatcher.networkHandler.sendMessage(dispatcher.networkHandler.obtainMessage(1, error));
				return;
			}
			dispatcher.dataOrganizer.add(pkg);
			dispatcher.networkHandler.sendMessage(dispatcher.networkHandler.obtainMessage(0, pkg));
			if (pkg.index > 0) {
				requestNext();
			}
		} else if (msg.what == RequestDispatcher.REQUEST_FAILED) {
			dispatcher.networkHandler.sendMessage(dispatcher.networkHandler.obtainMessage(1, new SpeechError(msg.arg1)));
		}
	}

	/** Asks for package 1 of a new text (after the dispatcher's reset) or for the one after the last asked. */
	private void requestNext() {
		TreeSet indices = (TreeSet) dispatcher.requestingIndices;
		int idx = indices.isEmpty() ? 1 : ((Integer) indices.last()).intValue() + 1;
		if (idx == 1) {
			sn = UUID.randomUUID().toString();
		}
		HttpEntity entity = dispatcher.generateRequestEntity(idx, sn);
		// with no entity the dispatcher has reported the error already
		if (entity == null) {
			return;
		}
		indices.add(Integer.valueOf(idx));
		// the request needs no context: its client reads the proxy from the system
		SpeechPackageRequest request = new SpeechPackageRequest(null, Integer.valueOf(idx), dispatcher.requestHandler);
		dispatcher.requestList.add(request);
		request.execute(entity);
	}
}
