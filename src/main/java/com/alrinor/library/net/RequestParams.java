/*
 * Builds the form pairs for an ordinary request. The caller's parameters are not sent as fields.
 * Instead they are folded, together with device and app details and the current time, into a
 * signature string, which is encrypted with the auth_key resource. The request therefore carries
 * just two pairs: auth and apiid.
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

public class RequestParams {
	private static String encrypt(String data, Context context) {
		String encryptData = ""; 
		try {
			// If encryption throws, the trace is printed and the initial value is returned, so the
			// auth pair is still added.
			encryptData = CryptoUtil.encrypt(data, context.getString(R$string.auth_key));
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return encryptData;
	}

	public static ArrayList buildParams(HashMap params, Context context) {
		ArrayList pairs = new ArrayList();
		
		String signature = buildSignature(params, context);
		signature = encrypt(signature, context);
		pairs.add(new BasicNameValuePair("auth", signature));
		pairs.add(new BasicNameValuePair("apiid", context.getString(R$string.app_id)));
		
		return pairs;
	}
	
	/**
	 * 签名规则：     "jzabc"+
	 *           "&key=value"（每个参数）+
	 *           "&IMEI="+xxx+
	 *           "&IMSI="+xxx+
	 *           "&brand="+xxx+
	 *           "&systemno="+xxx+
	 *           "&applyno="+xxx+
	 *           "&time="+xxx
	 */
	private static String buildSignature(HashMap params, Context context) {
		StringBuilder signature = new StringBuilder();
		signature.append("jzabc");
		
		Set set = params.entrySet();
		Map.Entry entry;
		// Entries follow HashMap iteration order, which is unspecified, and keys and values must
		// be Strings. For example, {"page":"1"} adds "&page=1" right after "jzabc".
		for(Iterator iter = set.iterator(); iter.hasNext();){
			entry = (Map.Entry)iter.next();
			signature.append("&")
			         .append((String)entry.getKey())
			         .append("=")
		             .append((String)entry.getValue());
		}
		
		 // The time is in milliseconds since the epoch, so two signatures for the same parameters
		 // differ as time passes.
		 signature.append("&IMEI=").append(DeviceUtil.getImei(context))
         .append("&IMSI=").append(DeviceUtil.getImsi(context))
         .append("&brand=").append(DeviceUtil.getBrand(context))
         .append("&systemno=").append(DeviceUtil.getSystemNo())
         .append("&applyno=").append(AppUtil.getApplyNo(context))
		 .append("&time=").append(System.currentTimeMillis());
		
		return signature.toString();
	}
}
