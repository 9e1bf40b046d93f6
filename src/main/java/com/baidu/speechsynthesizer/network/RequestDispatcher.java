/*
 * Builds the form-encoded POST bodies for speech synthesis requests and holds the dispatcher's
 * shared state: the text, the issued requests and a sorted set of requested indices. The first
 * package (idx 1) carries the text, the device id, fixed version fields and every config entry,
 * while later packages carry only sn and idx. reset() cancels outstanding requests and clears that
 * state. startDispatch() starts the dispatcher thread on its first call and afterwards posts
 * REQUEST_NEXT_PACKAGE to requestHandler.
 */
package com.baidu.speechsynthesizer.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.baidu.speechsynthesizer.config.SpeechSynthesizerConfig;
import com.baidu.speechsynthesizer.data.SpeechDataOrganizer;
import com.baidu.speechsynthesizer.publicutility.SpeechError;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;
import com.baidu.speechsynthesizer.utility.Device;
import com.baidu.speechsynthesizer.utility.TokenManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * RequestDispatcher is responsible for sending speech data request to server by http protocol.
 * And collect and send result to main thread.
 * 
 */
public class RequestDispatcher {

	private Context context;
	private SpeechSynthesizerConfig config;
	/**
	 * Holds the issued SpeechPackageRequest tasks so that cancelAllRequests() can reach each one.
	 */
	ArrayList requestList;
	/**
	 * A TreeSet, so the indices iterate in ascending order.
	 */
	Set requestingIndices;
	private String textToSynthesize;
	SpeechDataOrganizer dataOrganizer;
	Handler networkHandler;
	private RequestDispatcherThread requestDispatcherThread;
	Handler requestHandler;
	
	/**
	 * Message codes for requestHandler; a REQUEST_FAILED message carries the error code in arg1
	 * and the request index as obj.
	 */
	public static final int REQUEST_NEXT_PACKAGE = 1;
    public static final int REQUEST_SUCCESS = 2;
    public static final int REQUEST_FAILED = 3;
	
	public RequestDispatcher(Context context, SpeechSynthesizerConfig config, SpeechDataOrganizer dataOrganizer, Handler networkHandler)
	{
		this.context = context;
		this.config = config;
		this.networkHandler = networkHandler;
		this.dataOrganizer = dataOrganizer;
		reset();
	}

	/**
	 * Converts the config map to request parameters, adding the token unless a product id is given.
	 */
	private List convertMapToNVPList(Map mapData){
		List nvplist = new ArrayList();
		
		if (!mapData.containsKey("pdt") ) {
			nvplist.add(new BasicNameValuePair("tok",TokenManager.getInstance(context).getToken()));
		}
		
		// Keys and values are cast to String and added in the map's own iteration order, after the
		// token if one was added; a config holding pdt and spd yields just those two pairs.
		for (Object key : mapData.keySet()) {
			nvplist.add(new BasicNameValuePair((String)key, (String)mapData.get(key)));
		}
		return nvplist;

	}
	/**
	 * Returns the form entity for package idx of serial number sn, or null when the charset can't
	 * be used; on a text-encoding failure networkHandler also gets message 1 carrying SpeechError
	 * 4502.
	 */
	final HttpEntity generateRequestEntity(int idx, String sn){

		UrlEncodedFormEntity paramEntity = null;
		List params = new ArrayList();
		params.add(new BasicNameValuePair("sn",sn));
		params.add(new BasicNameValuePair("idx",String.valueOf(idx)));
		
		String cod = null;
		String code = (String)config.getConfig().get("cod");
		// The cod entry picks the charset for both the text and the form entity: 0 gives gb18030,
		// 1 gives big5, and any other value gives utf-8.
		if (code.equals("0")) {
			cod = "gb18030";
		}else if (code.equals("1")) {
			cod = "big5";
		}else {
			cod = "utf-8";
		}
		
		// Only the first package sends the text and the session fields; later ones just name sn
		// and idx.
		if (idx == 1) {
			try {
				// The text is percent-encoded in the chosen charset before it becomes a form
				// value.
				params.add(new BasicNameValuePair("tex",URLEncoder.encode(textToSynthesize, cod)));
			} catch (UnsupportedEncodingException e) {
				networkHandler.sendMessage(networkHandler.obtainMessage(1, new SpeechError(4502)));
				e.printStackTrace();
				return paramEntity;
			}
			params.add(new BasicNameValuePair("ctp","10"));
			params.add(new BasicNameValuePair("cuid",Device.getDeviceID(context)));
			params.add(new BasicNameValuePair("ver","1.0.0"));
			params.addAll(convertMapToNVPList(config.getConfig()));
		}

		StringBuffer requestParams = new StringBuffer();
		// The parameter string is only built when the log level is at least 1; otherwise an empty
		// string is logged.
		if (SpeechLogger.getLogLevel() >= 1) {
			for (Object nvp : params) {
				// the access token is masked so it does not end up in the log
				requestParams.append(((NameValuePair)nvp).getName()).append("=").append("tok".equals(((NameValuePair)nvp).getName()) ? "***" : ((NameValuePair)nvp).getValue()).append(",");
			}
		}

		SpeechLogger.logI("request params: "+requestParams);
		
		try {
			paramEntity = new UrlEncodedFormEntity(params, cod);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			paramEntity = null;
		}
		return paramEntity;
	}
	
	/**
	 * cancel(true) may interrupt a request that is already running; the tasks stay in the list
	 * until reset() clears it.
	 */
	public void cancelAllRequests(){
		for (Object request : requestList) {
			((SpeechPackageRequest)request).cancel(true);
		}
	}
	
	@SuppressLint("NewApi")
	public void reset(){
		textToSynthesize = "";
		// Both collections are created on the first call, made from the constructor, and on later
		// calls are cleared after each request is cancelled.
		if (requestingIndices == null) {
			requestingIndices = new TreeSet();
		}else {
			requestingIndices.clear();
		}
		
		if (requestList == null) {
			requestList = new ArrayList();
		}else {
			cancelAllRequests();
			requestList.clear();
		}
	}
	
	public void setText(String text){
		textToSynthesize = text;
	}
	
	public void startDispatch(){
		// The first call starts the thread; later calls ask it for the next package through
		// requestHandler.
		if (requestDispatcherThread == null) {
			requestDispatcherThread = new RequestDispatcherThread(this, "RequestDispatcherThread");
			requestDispatcherThread.start();
		}else {
			requestHandler.sendEmptyMessage(REQUEST_NEXT_PACKAGE);
		}
	}
}
