/*
 * Blocking HTTP POST helpers built on Apache HttpClient. post sends URL-encoded UTF-8 form pairs,
 * and postMultipart sends file parts plus string fields. Both return the UTF-8 body of a 200
 * response, or null otherwise. Each call builds its own client with 100-second connect and read
 * timeouts and shuts that client down afterwards. I/O errors propagate to the caller as
 * IOException.
 */
package com.alrinor.library.net;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	public static String post(String url, ArrayList paramPairs)
			throws IOException {
		HttpParams httpParameters = new BasicHttpParams(); 
		HttpConnectionParams.setConnectionTimeout(httpParameters, 100000); 
		HttpConnectionParams.setSoTimeout(httpParameters, 100000);  
		
		UrlEncodedFormEntity	formEntity = new UrlEncodedFormEntity(paramPairs, HTTP.UTF_8);
		HttpPost postMethod = new HttpPost(url);
		postMethod.setEntity(formEntity);
		
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		try {
			HttpResponse httpResponse = httpClient.execute(postMethod);
			return readResponse(httpResponse);
		} finally {
			// Runs whether execute returns or throws, so the connections of this per-call client
			// are released; by then the body has already been read into a String.
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	public static String postMultipart(String url, ArrayList paramPairs, HashMap files)
			throws IOException {
		HttpParams httpParameters = new BasicHttpParams(); 
		HttpConnectionParams.setConnectionTimeout(httpParameters, 100000); 
		HttpConnectionParams.setSoTimeout(httpParameters, 100000);  
		
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);  
		HttpPost postMethod = new HttpPost(url);

		// files maps each part name to a file path, and every value must be a non-null String, or
		// the cast or the endsWith call fails.
		Set keys = files.keySet();
		MultipartEntity multipart = new MultipartEntity();
		for(Iterator iter = keys.iterator(); iter.hasNext();){
			String key = (String)iter.next();
			String path = (String)files.get(key);
			
			// The content type is chosen by lowercase suffix only: "a.jpg" gets image/jpg, while
			// "a.PNG" and "a.gif" get FileBody's default type.
			if(path.endsWith(".jpg")){
				multipart.addPart(key, new FileBody((new File(path)), "image/jpg"));
			}else if(path.endsWith(".png")){
				multipart.addPart(key, new FileBody((new File(path)), "image/png"));
			}else{
				multipart.addPart(key, new FileBody((new File(path))));
			}
		}
		
		BasicNameValuePair pair;
		// The plain fields follow the file parts, one StringBody each, and paramPairs must hold
		// BasicNameValuePair objects.
		for (Iterator iter = paramPairs.iterator(); iter.hasNext();) {
			pair = (BasicNameValuePair)iter.next();
			multipart.addPart(pair.getName(), new StringBody(pair.getValue()));	
		}
		
		postMethod.setEntity(multipart);
		try {
			HttpResponse httpResponse = httpClient.execute(postMethod);
			return readResponse(httpResponse);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	private static String readResponse(HttpResponse httpResponse) throws IOException {
		// Any status other than 200, including other 2xx codes, yields null, which RequestThread
		// records as LOAD_FAIL.
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			return EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
		}
		return null;
	}
}
