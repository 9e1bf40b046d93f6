// Stand-in for the SDK's ConnectManager: the device's HTTP proxy, if one is set.
package com.baidu.android.common.net;

import android.content.Context;
import android.net.Proxy;

public class ConnectManager {
	public ConnectManager(Context context) {
	}

	/** The proxy's host, or null without a proxy. */
	public String getProxy() {
		return Proxy.getDefaultHost();
	}

	public String getProxyPort() {
		return String.valueOf(Proxy.getDefaultPort());
	}
}
