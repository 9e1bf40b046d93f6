// Stand-in for the SDK's ProxyHttpClient: an Apache HttpClient that goes through the device's proxy,
// if one is set.
package com.baidu.android.common.net;

import android.content.Context;
import android.text.TextUtils;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class ProxyHttpClient extends DefaultHttpClient {
	public ProxyHttpClient(Context context, ConnectManager connectManager) {
		HttpConnectionParams.setConnectionTimeout(getParams(), 20000);
		HttpConnectionParams.setSoTimeout(getParams(), 20000);
		String host = connectManager.getProxy();
		if (!TextUtils.isEmpty(host)) {
			getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(host, Integer.valueOf(connectManager.getProxyPort())));
		}
	}

	public void close() {
		getConnectionManager().shutdown();
	}
}
