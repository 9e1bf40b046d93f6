/*
 * Fetches and caches an access token for the speech synthesizer and asks a remote endpoint whether
 * a given token is valid. Callers set mApiKey and mSecretKey first. getToken then posts a
 * client-credentials request when no token is cached, and parseGetTokenHttpBody stores the
 * returned access_token in mToken; resetToken clears it so the next getToken fetches again.
 * checkToken sends the token plus the device's IPv4 address and reports whether the reply carries
 * a scope field. Each request builds its own HttpClient through getNewHttpClient and shuts that
 * client's connection manager down when done.
 */
package com.baidu.speechsynthesizer.utility;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.net.ConnectManager;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class TokenManager {
	/**
	 * Public and set directly by callers; getToken returns null until both this and mApiKey are
	 * non-empty.
	 */
	public String mSecretKey;	
	public String mApiKey;
	/**
	 * Cached token; null or empty makes getToken fetch a new one, and it is written only from
	 * getToken's call chain or resetToken, both synchronized on this instance.
	 */
	private String mToken;
	private Context mContext;
	private static TokenManager mInstance = null;
	private static final String NAME_ACCESS_TOKEN = "access_token";
	private static final String NAME_SCOPE = "scope";
	private static final String NAME_EXPIRES_IN ="expires_in";
	private static final String OPENAPI_GET_TOKEN_URL = "https://openapi.baidu.com/oauth/2.0/token";
	private static final String OPENAPI_CHECK_TOKEN_URL = "http://check-host.example:8080/auth/2.0/check";
	/**
	 * 30000 ms, applied to both the connect timeout and the socket read timeout.
	 */
	private static final int DEFAULT_TIMEOUT_MILLIS = 1000 * 30; 
	private TokenManager(Context context) {
		// The application context is kept so this process-wide singleton holds no reference to a
		// shorter-lived context such as an Activity.
		mContext = context.getApplicationContext();
	}

	/**
	 * Synchronized so concurrent first calls cannot create two instances; the context passed on
	 * later calls is ignored.
	 */
	public synchronized static TokenManager getInstance(Context context) {
		if (null == mInstance) {
			mInstance = new TokenManager(context);
		}

		return mInstance;
	}

	/**
	 * Builds a client with the system proxy, HTTP/1.1, UTF-8 and 30-second timeouts; if any step
	 * throws, it falls back to a default client with none of these settings.
	 */
	private HttpClient getNewHttpClient() { 
		DefaultHttpClient httpclient = null;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			// Loading with null initializes an empty keystore, which must happen before it can be
			// handed to the socket factory.
			trustStore.load(null, null);

			SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			
			HttpParams params = new BasicHttpParams(); 
			ConnectManager connectManager = new ConnectManager(mContext);
			String host = connectManager.getProxy();
			String port = connectManager.getProxyPort();
			
			// The proxy is set only when a host is reported; a port that is not numeric makes
			// Integer.valueOf throw, and the catch below then returns the plain default client.
			if (!TextUtils.isEmpty(host)) {
				SpeechLogger.logD("host: " + host + ",port: " + port);
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(
						host,Integer.valueOf(port)));
			}
			
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1); 
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			// 设置连接超时和 Socket 超时
			HttpConnectionParams.setConnectionTimeout(params,
					DEFAULT_TIMEOUT_MILLIS);
			HttpConnectionParams.setSoTimeout(params, DEFAULT_TIMEOUT_MILLIS);

			// Maps each URL scheme to its socket factory and default port, so https requests go
			// through the TLS factory built above.
			SchemeRegistry registry = new SchemeRegistry(); 
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			// The thread-safe manager is shared by the params and registry built above and is shut
			// down by the caller after one request.
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);
			httpclient = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			// Fallback client: no proxy and no custom timeouts or TLS factory.
			httpclient = new DefaultHttpClient();
		}
		return httpclient;
	}

	// 从OPEN API 获取token
	private void getTokenFromOpenApi(String apiKey, String secretKey) {
		// The keys travel in the query string of a POST with no body.
		HttpClient httpclient = getNewHttpClient();

		String url = buildGetTokenUrl(apiKey, secretKey);
		HttpPost httpPost = new HttpPost(url);
		try {
			HttpResponse response = httpclient.execute(httpPost); 
			String result = EntityUtils.toString(response.getEntity());
			SpeechLogger.logV(String.format(Locale.getDefault(),"token response " +
					"code:%1$d",response.getStatusLine().getStatusCode()));

			// Only a 200 reply is parsed; any other status leaves mToken unchanged, so getToken
			// returns whatever was cached before, which may be null.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				parseGetTokenHttpBody(result);
			}
		} catch (ClientProtocolException e) {
			SpeechLogger.logD(e.toString());

		} catch (IOException e) {
			SpeechLogger.logD(e.toString());
		} finally {
			// Runs on success and failure alike, releasing the connections of this one-off client.
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Returns true only when the JSON has a scope field with a non-null string; malformed JSON or
	 * a missing field gives false.
	 */
	private boolean parseCheckTokenHttpBody(String httpBody) {
		try {
			JSONObject json = new JSONObject(httpBody);

			if (json.has(NAME_SCOPE)) {
				String scopeStr = json.getString(NAME_SCOPE);
				SpeechLogger.logD("scopeStr " + scopeStr);

				if (scopeStr != null) {
					return true;
				}
			}

		} catch (JSONException e) {
			SpeechLogger.logD(e.toString());
		}

		return false;
	}

	/**
	 * A reply without access_token leaves mToken as it was; expires_in is only logged, so the
	 * cached token never expires on its own.
	 */
	private void parseGetTokenHttpBody(String httpBody) {
		try {
			JSONObject json = new JSONObject(httpBody);

			if (json.has(NAME_ACCESS_TOKEN)) {
				mToken = json.getString(NAME_ACCESS_TOKEN);
				SpeechLogger.logD("token received");
			}

			if (json.has(NAME_EXPIRES_IN)) {
				int expires = json.getInt(NAME_EXPIRES_IN);
				SpeechLogger.logD("expires " + expires);
			}

		} catch (JSONException e) {
			SpeechLogger.logD(e.toString());

		}
	}

	/**
	 * Returns false on a non-200 status, a protocol or I/O error, or a body without scope.
	 */
	public boolean checkToken(String token) { 
		HttpClient httpclient = getNewHttpClient();

		String url = buildCheckTokenUrl(token);
		HttpPost httpPost = new HttpPost(url);
		try {
			HttpResponse response = httpclient.execute(httpPost);
			SpeechLogger.logD("token response code:"
					+ response.getStatusLine().getStatusCode());
			String result = EntityUtils.toString(response.getEntity());
			SpeechLogger.logD("result " + result);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return parseCheckTokenHttpBody(result);
			}

		} catch (ClientProtocolException e) {
			SpeechLogger.logD(e.toString());
		} catch (IOException e) {
			SpeechLogger.logD(e.toString());
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		return false;
	}

	private String getLocalIpAddress() {

		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface networkInterface = en.nextElement();
				for (Enumeration<InetAddress> enIpAddr = networkInterface
						.getInetAddresses(); enIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						String ipaddress = inetAddress.getHostAddress();
						if (InetAddressUtils.isIPv4Address(ipaddress)) {
							return ipaddress;
						}
					}
				}
			}
		} catch (SocketException ex) {
			SpeechLogger.logD(ex.toString());
		}
		return "127.0.0.1";
	}

	/**
	 * Example: apiKey "a b" and secretKey "s" give the token URL followed by
	 * ?grant_type=client_credentials&client_id=a+b&client_secret=s, since the form encoding turns
	 * spaces into plus signs.
	 */
	private String buildGetTokenUrl(String apiKey, String secretKey) {
		List<NameValuePair> qparams = new LinkedList<NameValuePair>();

		qparams.add(new BasicNameValuePair("grant_type", "client_credentials"));
		qparams.add(new BasicNameValuePair("client_id", apiKey));
		qparams.add(new BasicNameValuePair("client_secret", secretKey));

		String params = URLEncodedUtils.format(qparams, HTTP.UTF_8);

		StringBuilder sb = new StringBuilder();

		sb.append(OPENAPI_GET_TOKEN_URL);
		sb.append("?");
		sb.append(params);

		return sb.toString();
	}

	private String buildCheckTokenUrl(String token) {
		List<NameValuePair> qparams = new LinkedList<NameValuePair>();

		qparams.add(new BasicNameValuePair("from", "speech"));
		qparams.add(new BasicNameValuePair("method", "/rest/2.0/speech/gets"));
		// The value is itself "access_token=<token>", so after encoding its equals sign appears as
		// %3D inside the params field.
		qparams.add(new BasicNameValuePair("params", "access_token=" + token));
		// Enumerates network interfaces every time a check URL is built.
		qparams.add(new BasicNameValuePair("clientip", getLocalIpAddress()));

		String params = URLEncodedUtils.format(qparams, HTTP.UTF_8);

		StringBuilder sb = new StringBuilder();

		sb.append(OPENAPI_CHECK_TOKEN_URL);
		sb.append("?");
		sb.append(params);

		return sb.toString();
	}

	/**
	 * Synchronized so concurrent callers with an empty cache wait for a single fetch and then
	 * share its result.
	 */
	public synchronized String getToken() { 
		SpeechLogger.logD(String.format("getToken token empty %1$s,%2$s,%3$s",
				TextUtils.isEmpty(mToken),TextUtils.isEmpty(mApiKey),TextUtils.isEmpty(mSecretKey)));
		
		if (TextUtils.isEmpty(mApiKey) || TextUtils.isEmpty(mSecretKey)) {
			return null;
		}

		// Only emptiness triggers a refresh; a stale token stays cached until resetToken is
		// called.
		boolean needToUpdate = TextUtils.isEmpty(mToken);

		if (needToUpdate) {
			getTokenFromOpenApi(mApiKey, mSecretKey);
		}

		return mToken;
	}

	/**
	 * Clears the cache so the next getToken call goes to the network.
	 */
	public synchronized void resetToken() {
		mToken = null;
	}

	/**
	 * Makes the Apache factory create its sockets from a TLS SSLContext; the truststore still has
	 * to be passed to the parent constructor.
	 */
	private class SSLSocketFactoryEx extends SSLSocketFactory {
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public SSLSocketFactoryEx(KeyStore truststore)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);

			// platform default trust managers
			sslContext.init(null, null, null);
		}

		/**
		 * Wraps an already connected socket, such as a tunnel through a proxy, in a TLS socket.
		 */
		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException {
			return sslContext.getSocketFactory().createSocket(socket, host,
					port, autoClose);
		}

		/**
		 * Returns an unconnected TLS socket, which the connection manager connects later.
		 */
		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}
	}
}
