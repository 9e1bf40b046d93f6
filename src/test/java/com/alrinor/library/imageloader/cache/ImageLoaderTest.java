/*
 * Checks ImageLoader's three sources for a picture: a network download, BitmapMemoryCache, and the
 * disk file at ImageCacheFiles.getCachePath. It also covers a view reused for a different url and
 * the preference that turns off loading on mobile data. reset clears both singletons by
 * reflection, so each test starts with an empty memory cache while disk files remain; this also
 * simulates the restart inside the first test. pendingRequests is read directly to see which urls
 * still have a request outstanding.
 */
package com.alrinor.library.imageloader.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alrinor.library.R$drawable;
import com.sun.net.httpserver.HttpServer;
import com.telrono.footprint.testing.DeviceHost;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	private static final String URL = "http://127.0.0.1:18080/files/ad.png";

	/** A fresh loader and memory cache, as in a new process. */
	private static void reset() throws Exception {
		// Both classes keep their singleton in a static field named instance; nulling it makes the
		// next getInstance build a fresh object.
		for (Class<?> c : new Class<?>[] { ImageLoader.class, BitmapMemoryCache.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	@Test
	public void showsDownloadedImageThenServesItFromCaches() throws Exception {
		DeviceHost.prepare();
		StubServer.start();
		reset();
		ImageView first = new ImageView(RuntimeEnvironment.getApplication());
		ImageLoader.getInstance().display(URL, first);
		// The view is still empty right after display, because the picture arrives asynchronously;
		// the await then polls up to 10 s.
		assertNull(first.getDrawable());
		assertTrue(DeviceHost.await(() -> first.getDrawable() != null, 10000));
		assertTrue(new File(ImageCacheFiles.getCachePath(URL, RuntimeEnvironment.getApplication())).exists());

		// Memory, then disk after a restart: both answer at once, with no download.
		ImageView second = new ImageView(RuntimeEnvironment.getApplication());
		ImageLoader.getInstance().display(URL, second);
		// The second view is filled synchronously, which can only come from the memory cache.
		assertNotNull(second.getDrawable());
		// After reset the memory cache is empty, so the third view can only be filled at once from
		// the disk file. Doing so puts the bitmap back into the memory cache, as the last
		// assertion checks.
		reset();
		ImageView third = new ImageView(RuntimeEnvironment.getApplication());
		ImageLoader.getInstance().display(URL, third);
		assertNotNull(third.getDrawable());
		assertNotNull(BitmapMemoryCache.getInstance().getBitmap(URL));
	}

	@Test
	public void extensionlessUrlIsCachedAndALateFailureLeavesTheReusedView() throws Exception {
		DeviceHost.prepare();
		StubServer.start();
		reset();
		byte[] png;
		try (InputStream in = getClass().getResourceAsStream("/stubserver/files/ad.png")) {
			png = in.readAllBytes();
		}
		// The picture's path has no extension, so the url's last dot is in the host.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The handler sends the whole PNG with its exact length as Content-Length.
		server.createContext("/picture", ex -> {
			ex.sendResponseHeaders(200, png.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(png);
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/picture";
		try {
			ImageView view = new ImageView(RuntimeEnvironment.getApplication());
			ImageLoader.getInstance().display(url, view);
			assertTrue(DeviceHost.await(() -> view.getDrawable() != null, 10000));
			// A cache file must exist even though the url path has no extension of its own.
			assertTrue(new File(ImageCacheFiles.getCachePath(url, RuntimeEnvironment.getApplication())).exists());
		} finally {
			server.stop(0);
		}

		// A list reuses the view for the shown picture before the missing one fails.
		String missing = "http://127.0.0.1:18080/files/missing.png";
		ImageView reused = new ImageView(RuntimeEnvironment.getApplication());
		// The view first asks for a missing url with a placeholder, then for the already-cached
		// url, which fills it at once from memory.
		ImageLoader.getInstance().display(missing, reused, R$drawable.icon_download);
		ImageLoader.getInstance().display(url, reused);
		Drawable shown = reused.getDrawable();
		// Waits until the missing url leaves pendingRequests, i.e. its request has ended. The same
		// drawable must still be shown, so the late failure neither replaced nor cleared it.
		assertTrue(DeviceHost.await(() -> !ImageLoader.getInstance().pendingRequests.containsKey(missing), 10000));
		assertSame(shown, reused.getDrawable());
	}

	@Test
	public void loadingOverMobileDataOffFetchesNothingOnMobileData() throws Exception {
		DeviceHost.prepare();
		reset();
		// Storing false under isloadimg3g in lib_imageloader turns off loading on mobile data.
		// With DeviceHost.mobile, display must not queue a request, so the check can run
		// immediately without waiting.
		RuntimeEnvironment.getApplication().getSharedPreferences("lib_imageloader", 0).edit()
				.putBoolean("isloadimg3g", false).commit();
		DeviceHost.mobile();
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		ImageLoader.getInstance().display(URL, view, R$drawable.icon_download);
		assertFalse(ImageLoader.getInstance().pendingRequests.containsKey(URL));
	}
}
