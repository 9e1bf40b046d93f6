/*
 * Runs SpeechPackageRequest's background step and its completion step directly, against a local
 * HttpServer that answers /text2audio with a fixed multipart body. StubServer is stopped first and
 * restarted in tearDown because the local server needs port 18080, where the request is sent.
 * Handler messages are copied with Message.obtain because the looper recycles each one after
 * dispatch. One test checks the SpeechPackage parsed on success, the other the error code when the
 * audio part is missing.
 */
package com.baidu.speechsynthesizer.network;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.speechsynthesizer.data.SpeechPackage;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SpeechPackageRequestTest {
	private final List<Message> messages = new ArrayList<>();
	private HttpServer server;

	@After
	public void tearDown() {
		server.stop(0);
		StubServer.start();
	}

	/** The request's message to its handler when the speech server answers the body. */
	private Message answer(String body) throws Exception {
		StubServer.stop();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
		server.createContext("/text2audio", ex -> {
			ex.getResponseHeaders().set("Content-Type", "multipart/form-data; boundary=B");
			// body.length() equals the byte count only because ISO-8859-1 writes each char as one
			// byte.
			ex.sendResponseHeaders(200, body.length());
			ex.getResponseBody().write(body.getBytes(ISO_8859_1));
			ex.close();
		});
		server.start();
		SpeechPackageRequest request = new SpeechPackageRequest(null, 1, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(Message.obtain(msg));
			}
		});
		// Calling doInBackground and then onPostExecute reproduces the async task synchronously.
		// The handler's message is delivered only once the main looper idles.
		request.onPostExecute(request.doInBackground(new StringEntity("sn=s1&idx=1")));
		shadowOf(Looper.getMainLooper()).idle();
		return messages.get(0);
	}

	@Test
	public void multipartAnswerGivesItsFieldsAndAudio() throws Exception {
		// With boundary B the body holds a JSON part and then an audio part, so sn, idx and the
		// raw bytes "RIFF-audio" must come through.
		Message msg = answer("--B{\"err_no\":0,\"sn\":\"s1\",\"idx\":-1}--BRIFF-audio--B--");
		assertEquals(RequestDispatcher.REQUEST_SUCCESS, msg.what);
		SpeechPackage pkg = (SpeechPackage) msg.obj;
		assertEquals("s1", pkg.serialNumber);
		assertEquals(-1, pkg.index);
		assertEquals("RIFF-audio", new String(pkg.audioData, ISO_8859_1));
	}

	@Test
	public void answerWithoutAudioPartFailsWith2002() throws Exception {
		Message msg = answer("--B{\"err_no\":0,\"sn\":\"s1\",\"idx\":-1}--B--");
		assertEquals(RequestDispatcher.REQUEST_FAILED, msg.what);
		assertEquals(2002, msg.arg1);
		// On failure, arg1 carries 2002 and obj carries the 1 that was passed to the constructor.
		assertEquals(1, msg.obj);
	}
}
