/*
 * Runs one synthesis request off the main thread: doInBackground posts the given form entity to
 * the server and parses either a JSON reply, or a multipart reply holding a JSON part and an audio
 * part, into a SpeechPackage. It returns a status code: 0 when a package was parsed, the HTTP
 * status when that is not 200, 2001 for transport errors and 2002 for a missing or malformed
 * package. onPostExecute then reports to requestHandler, sending REQUEST_SUCCESS with the package
 * or REQUEST_FAILED with the code in arg1 and this request's index as obj.
 */
package com.baidu.speechsynthesizer.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.baidu.android.common.net.ConnectManager;
import com.baidu.android.common.net.ProxyHttpClient;
import com.baidu.speechsynthesizer.data.SpeechPackage;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;
import com.baidu.speechsynthesizer.utility.CommonUtility;
import com.baidu.speechsynthesizer.utility.SpeechConstants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SpeechPackageRequest sends request to the server and resolve the response,
 * finally, it sends result to RequestDispatcher by a AysncTack.
 * 
 */
public class SpeechPackageRequest extends AsyncTask<HttpEntity, Integer, Integer>{

	private static final String KEY_ERROR_MSG = "err_msg";
	private static final String KEY_ERROR_NO = "err_no";
	private static final String KEY_INDEX = "idx";
	private static final String KEY_SN = "sn";
	
	private Context context;
	/**
	 * Only used to tell the dispatcher which package failed.
	 */
	private Integer index;
	private Handler requestHandler;
	
	/**
	 * Raw reply text kept for error logs; it keeps its default when no JSON was read.
	 */
	private String responseString = "no response";

	/**
	 * Written in doInBackground and read in onPostExecute.
	 */
	private SpeechPackage speechPackage;
	
	public SpeechPackageRequest(Context context, Integer index,Handler requestHandler) {
		this.context = context;
		this.index = index;
		this.requestHandler = requestHandler;
	}

	/**
	 * Resolve Json expressed response
	 */
	private SpeechPackage resolveJSON(String response) throws JSONException{
		// Stored before parsing so that a JSONException can be logged with the text that failed.
		responseString = response;
		SpeechPackage pkg = new SpeechPackage();
		JSONObject responseJsonObject = new JSONObject(response);
		String errNoString = responseJsonObject.getString(KEY_ERROR_NO);
		Integer errNo = Integer.valueOf(errNoString);
		//error response
		if (errNo != 0) {
			pkg.errorNumber = responseJsonObject.getInt(KEY_ERROR_NO);
			pkg.errorMessage = responseJsonObject.getString(KEY_ERROR_MSG);
		}else {
			pkg.errorNumber = responseJsonObject.getInt(KEY_ERROR_NO);
			pkg.serialNumber = responseJsonObject.getString(KEY_SN);
			pkg.index = responseJsonObject.getInt(KEY_INDEX);
		}
		
		return pkg;
	}
	
	/**
	 * Resolve multi part format response
	 */
	private SpeechPackage resolveResponse(byte[] response, String boundary) throws UnsupportedEncodingException, JSONException{
		
		SpeechPackage pkg = null;

		// The expected layout is delimiter, JSON, delimiter, audio, delimiter.
		byte[] boundaryJsonPartHeader = ("--"+boundary).getBytes("utf-8");
		
		//get position of the json part
		int jsonPartStart = CommonUtility.indexOf(response, boundaryJsonPartHeader, 0);
		// With boundary B the delimiter is the 3 bytes --B; the JSON is taken from the byte after
		// the first --B up to the second, and the audio lies between the second and third. Without
		// two delimiters null is returned, and without a third the package has no audio.
		if (jsonPartStart >= 0) {
			int jsonPartEnd = CommonUtility.indexOf(response, boundaryJsonPartHeader, jsonPartStart+boundaryJsonPartHeader.length);
			if (jsonPartEnd >= 0) {
				//extract bytes of json
				byte[] jsonBuff = CommonUtility.copyBytesOfRange(response, jsonPartStart + boundaryJsonPartHeader.length, jsonPartEnd);
				pkg = resolveJSON(new String(jsonBuff, "utf-8"));
				int audioPartEnd = CommonUtility.indexOf(response, boundaryJsonPartHeader, jsonPartEnd+boundaryJsonPartHeader.length);
				if (audioPartEnd >= 0) {
					//extract bytes of audio
					byte[] audioBuff = CommonUtility.copyBytesOfRange(response, jsonPartEnd + boundaryJsonPartHeader.length, audioPartEnd);
					pkg.audioData = audioBuff;
				}
			}
			
		}
		return pkg;
	}
	
	private void sendMessage(int what, int arg, Object obj){
		requestHandler.sendMessage(requestHandler.obtainMessage(what, arg, 0, obj));
	}
	
	private void sendMessage(int what, Object obj){
		requestHandler.sendMessage(requestHandler.obtainMessage(what, obj));
	}
	
	/**
	 * Send http request and wait for response, the resolving of response is in this function.
	 */
	@Override
	protected Integer doInBackground(HttpEntity... params) {

		// A new client per request; the finally block closes it on every path, including the early
		// returns.
		ProxyHttpClient pc = new ProxyHttpClient(context, new ConnectManager(context));  
        HttpPost post = new HttpPost(SpeechConstants.SERVER_URL);  
        post.setEntity(params[0]);  

        HttpResponse response;
		try {
			response = pc.execute(post);
			int responseCode = response.getStatusLine().getStatusCode();
			//http require failed
			if(responseCode != HttpStatus.SC_OK) {
				return responseCode;
			}
			
			HttpEntity entity = response.getEntity();
			Header responseHeader = entity.getContentType();
			String contentTypeString = responseHeader.getValue();
			
			//resolve the response
			if (contentTypeString.equals("application/json")) {
					String jsonResponse = EntityUtils.toString(entity, "utf-8");
					speechPackage = resolveJSON(jsonResponse);
			}else {
				int boundaryIndex = contentTypeString.indexOf("boundary=");
				if (boundaryIndex >= 0) {
					byte[] resbytes =  EntityUtils.toByteArray(entity);
					// Everything after boundary= is taken, so multipart/form-data; boundary=abc
					// gives abc.
					String multiPartBoundary = contentTypeString.substring(boundaryIndex +"boundary=".length());
					speechPackage = resolveResponse(resbytes, multiPartBoundary);
				}
			}
			
			if (speechPackage == null) {
				SpeechLogger.logE("get bad response: "+responseString);
				return 2002;
			}else if (speechPackage.errorNumber.intValue() == 0 && speechPackage.audioData == null) {
				SpeechLogger.logE("get bad response, please check server response");
				return 2002;
			}
		} catch (ClientProtocolException e) {
			return 2001;
		} catch (IOException e) {
			return 2001;
		} catch (JSONException e) {
			SpeechLogger.logE("get bad response, expect json, get: "+responseString);
			return 2002;
		} finally {
			pc.close();
		}
		return 0;
	}

    @Override
    protected void onPostExecute(Integer result) {
    	// Runs on the main thread after doInBackground, and 0 is the only success code.
    	if (result.intValue() == 0) {
    		SpeechLogger.logD("request success!");
			sendMessage(RequestDispatcher.REQUEST_SUCCESS, speechPackage);
		}else {
	    	SpeechLogger.logE("request failed!");
			sendMessage(RequestDispatcher.REQUEST_FAILED, result,index);
		}
    }

}
