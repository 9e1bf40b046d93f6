/*
 * Tests the library's request path through Probe, a BaseActivity subclass whose onResult stores
 * the ResultData it receives. ask sends a request with a type parameter and polls until that field
 * is set. StubServer records each request's parameters, so the tests check both the fields sent
 * and the status delivered back, including the offline case. The last test bypasses the activity
 * and posts a multipart body with HttpUtil.postMultipart to a local HttpServer that captures the
 * raw bytes.
 */
package com.alrinor.library.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alrinor.library.app.BaseActivity;
import com.sun.net.httpserver.HttpServer;
import com.telrono.footprint.testing.DeviceHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryRequestTest {
	public static class Probe extends BaseActivity {
		ResultData result;

		@Override
		public void onResult(ResultData r) {
			result = r;
		}
	}

	private Probe probe;

	@Before
	public void setUp() {
		DeviceHost.prepare();
		StubServer.start();
		StubServer.clearReceived();
		probe = Robolectric.buildActivity(Probe.class).setup().get();
	}

	/**
	 * The await's result is ignored. If no answer comes within 10 s, ask returns null and the
	 * caller fails on getStatus.
	 */
	private ResultData ask(String type) {
		HashMap params = new HashMap();
		params.put("type", type);
		probe.request(params);
		DeviceHost.await(() -> probe.result != null, 10000);
		return probe.result;
	}

	@Test
	public void signedRequestReachesServerAndResultComesBack() throws Exception {
		ResultData result = ask("home");
		assertEquals(ResultStatus.SUCCESS, result.getStatus());
		// The returned data is URL-encoded JSON whose data object must carry an imageurl ending in
		// /files/ad.png.
		JSONObject ad = new JSONObject(URLDecoder.decode(result.getData(), "UTF-8")).getJSONObject("data");
		assertTrue(ad.getString("imageurl").endsWith("/files/ad.png"));
		Map<String, String> got = StubServer.received("/api").get(0);
		assertEquals("home", got.get("type"));
		// Besides type, the server must receive apiid fp1001, applyno 1 and a time field, none of
		// which the test passed in.
		assertEquals("fp1001", got.get("apiid"));
		assertEquals("1", got.get("applyno"));
		assertTrue(got.containsKey("time"));
	}

	@Test
	public void unknownTypeFailsAndNoNetworkAnswersAtOnce() {
		assertEquals(ResultStatus.LOAD_FAIL, ask("nosuchtype").getStatus());
		// Clearing result first keeps the earlier answer from being mistaken for the offline one.
		probe.result = null;
		DeviceHost.offline();
		probe.request(new HashMap());
		// Idling the main looper is enough here, because the offline answer needs no network round
		// trip. The /api count stays at 1, from the first request only.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ResultStatus.UNCONNECT, probe.result.getStatus());
		assertEquals(1, StubServer.received("/api").size());
	}

	@Test
	public void postMultipartDeliversFilesAndFields() throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		HttpServer receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The handler copies the whole request body before replying with the two bytes "ok", so
		// body is complete once postMultipart returns.
		receiver.createContext("/up", ex -> {
			try (InputStream in = ex.getRequestBody()) {
				in.transferTo(body);
			}
			ex.sendResponseHeaders(200, 2);
			try (OutputStream out = ex.getResponseBody()) {
				out.write("ok".getBytes());
			}
		});
		receiver.start();
		try {
			File pic = File.createTempFile("walk", ".png");
			Files.write(pic.toPath(), "PNGDATA".getBytes());
			HashMap files = new HashMap();
			files.put("pic", pic.getPath());
			ArrayList fields = new ArrayList();
			fields.add(new BasicNameValuePair("name", "walk"));
			String url = "http://127.0.0.1:" + receiver.getAddress().getPort() + "/up";
			assertEquals("ok", HttpUtil.postMultipart(url, fields, files));
			String sent = body.toString("UTF-8");
			assertTrue(sent.contains("name=\"pic\"; filename=\"" + pic.getName() + "\""));
			assertTrue(sent.contains("Content-Type: image/png"));
			assertTrue(sent.contains("PNGDATA"));
			// (?s) lets . span line breaks, so this matches walk as the name field's value after
			// the blank line that ends its part headers.
			assertTrue(sent.matches("(?s).*name=\"name\".*\r\n\r\nwalk\r\n.*"));
		} finally {
			receiver.stop(0);
		}
	}
}
