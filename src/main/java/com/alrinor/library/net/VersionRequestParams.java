/*
 * Builds the signed form pairs for a version check. It works the same way RequestParams does for
 * ordinary requests, but uses the version-check auth key and app id. Its only signed parameters
 * are tool, taken from AppUtil.getTool, and source, the app_channel resource.
 */
package com.alrinor.library.net;

import android.content.Context;

import com.alrinor.library.R$string;
import com.alrinor.library.download.AppUtil;
import com.alrinor.library.download.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

public class VersionRequestParams {
	private static String encrypt(String data, Context context) {
		String encryptData = ""; 
		try {
			// On failure, the initial value is returned, so the auth pair is still added.
			encryptData = CryptoUtil.encrypt(data, context.getString(R$string.auth_key_check_version));
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return encryptData;
	}

	private static String buildSignature(HashMap params, Context context) {
		StringBuilder signature = new StringBuilder();
		signature.append("jzabc");
		
		Set set = params.entrySet();
		Map.Entry entry;
		// HashMap order decides whether tool or source comes first, giving "jzabc&tool=…&source=…"
		// or the reverse.
		for(Iterator iter = set.iterator(); iter.hasNext();){
			entry = (Map.Entry)iter.next();
			signature.append("&")
			         .append((String)entry.getKey())
			         .append("=")
		             .append((String)entry.getValue());
		}
		
		 // The trailing time in milliseconds makes the signature change from call to call as time
		 // passes.
		 signature.append("&IMEI=").append(DeviceUtil.getImei(context))
         .append("&IMSI=").append(DeviceUtil.getImsi(context))
         .append("&brand=").append(DeviceUtil.getBrand(context))
         .append("&systemno=").append(DeviceUtil.getSystemNo())
         .append("&applyno=").append(AppUtil.getApplyNo(context))
		 .append("&time=").append(System.currentTimeMillis());
		
		return signature.toString();
	}
	/**
	 * 版本检测参数签名
	 */
	public static ArrayList buildParams(Context context) {
		ArrayList pairs = new ArrayList();
		
		String agent = AppUtil.getTool(context);
		String source = context.getString(R$string.app_channel);
		HashMap params = new HashMap();
		params.put("tool",agent);
		params.put("source",source);
		String signature = buildSignature(params, context);
		// The plain signature is replaced by its encrypted form, and only auth and apiid are sent.
		signature = encrypt(signature, context);
		pairs.add(new BasicNameValuePair("auth", signature));
		pairs.add(new BasicNameValuePair("apiid", context.getString(R$string.app_id_check_version)));
		
		return pairs;
	}
}
