/*
 * Exercises the download layer two ways. FileDownloader.download fetches a file served by
 * StubServer into a temp file and reports progress through a callback. DownloadTask runs against a
 * raw socket server that breaks its response midway. The second test checks the order of the
 * listener's events and that DownloadLogDao records how many bytes arrived before the break.
 */
package com.alrinor.library.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alrinor.library.download.task.DownloadListener;
import com.alrinor.library.download.task.DownloadLogDao;
import com.alrinor.library.download.task.DownloadTask;
import com.telrono.footprint.testing.DeviceHost;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Under Robolectric so it shares the stand-in server with the other tests of the run. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
	@Test
	public void savesServedFileWithProgress() throws Exception {
		StubServer.start();
		byte[] served;
		// The expected bytes are read from the classpath resource whose path matches the served
		// url, so no size is hard-coded.
		try (InputStream in = getClass().getResourceAsStream("/stubserver/files/footprint.apk")) {
			served = in.readAllBytes();
		}
		File file = File.createTempFile("download", ".apk");
		ArrayList<Integer> progress = new ArrayList<Integer>();
		long size = FileDownloader.download("http://127.0.0.1:18080/files/footprint.apk", file, progress::add);
		assertEquals(served.length, size);
		assertArrayEquals(served, Files.readAllBytes(file.toPath()));
		// Only the ends of the progress sequence are pinned: the first report is 10 and the last
		// is above 10.
		assertEquals(10, (int) progress.get(0));
		assertTrue(progress.get(progress.size() - 1) > 10);
	}

	@Test
	public void taskNamesItsFileAndADroppedDownloadKeepsItsOffset() throws Exception {
		DeviceHost.prepare();
		Context context = RuntimeEnvironment.getApplication();
		// Promises 1000 bytes, sends 400, then the connection is reset.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try (Socket socket = server.accept()) {
				// Consumes the request before replying, so the client has finished writing when
				// the response arrives.
				socket.getInputStream().read(new byte[4096]);
				OutputStream out = socket.getOutputStream();
				byte[] head = "HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n".getBytes();
				// copyOf pads the header with 400 zero bytes, so the body stops at 400 bytes of
				// the 1000 promised by Content-Length.
				out.write(Arrays.copyOf(head, head.length + 400));
				out.flush();
				Thread.sleep(500);
				// SO_LINGER on with timeout 0 makes the close at the end of the try block send a
				// reset rather than a normal close. The client therefore sees a broken connection,
				// not a clean end of stream.
				socket.setSoLinger(true, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		// A thread-safe list, because the listener may run on another thread while the test thread
		// polls and reads it.
		List<String> heard = new CopyOnWriteArrayList<String>();
		// The events are expected to name the file walk.apk, the last segment of the url.
		DownloadTask task = new DownloadTask(context, "http://127.0.0.1:" + server.getLocalPort() + "/walk.apk", "walk");
		task.setListener(new DownloadListener() {
			public void onStart(int id, String fileName, int percent) {
				heard.add("start " + fileName);
			}

			public void onProgress(int id, String fileName, int percent) {
			}

			public void onComplete(int id, String fileName, String url) {
				heard.add("complete " + fileName);
			}

			public void onFailed(int id, String fileName, String url) {
				heard.add("failed " + fileName);
			}
		});
		task.start();
		// Waits for two events, then requires exactly start followed by failed, with no complete.
		assertTrue(DeviceHost.await(() -> heard.size() == 2, 10000));
		server.close();
		assertEquals(Arrays.asList("start walk.apk", "failed walk.apk"), heard);
		// 400 is the number of body bytes sent before the reset.
		assertEquals(400, new DownloadLogDao(context).getDownloadedSize("walk.apk"));
	}
}
