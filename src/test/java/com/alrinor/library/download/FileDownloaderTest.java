package com.alrinor.library.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Under Robolectric so it shares the stand-in server with the other tests of the run. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
	@Test
	public void savesServedFileWithProgress() throws Exception {
		StubServer.start();
		byte[] served;
		try (InputStream in = getClass().getResourceAsStream("/stubserver/files/footprint.apk")) {
			served = in.readAllBytes();
		}
		File file = File.createTempFile("download", ".apk");
		ArrayList<Integer> progress = new ArrayList<Integer>();
		long size = FileDownloader.download("http://127.0.0.1:18080/files/footprint.apk", file, progress::add);
		assertEquals(served.length, size);
		assertArrayEquals(served, Files.readAllBytes(file.toPath()));
		assertEquals(10, (int) progress.get(0));
		assertTrue(progress.get(progress.size() - 1) > 10);
	}
}
