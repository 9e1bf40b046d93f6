package com.alrinor.library.imageloader.cache;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.telrono.footprint.testing.DeviceHost;

import java.io.File;
import java.lang.reflect.Field;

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
		assertNull(first.getDrawable());
		assertTrue(DeviceHost.await(() -> first.getDrawable() != null, 10000));
		assertTrue(new File(ImageCacheFiles.getCachePath(URL, RuntimeEnvironment.getApplication())).exists());

		// Memory, then disk after a restart: both answer at once, with no download.
		ImageView second = new ImageView(RuntimeEnvironment.getApplication());
		ImageLoader.getInstance().display(URL, second);
		assertNotNull(second.getDrawable());
		reset();
		ImageView third = new ImageView(RuntimeEnvironment.getApplication());
		ImageLoader.getInstance().display(URL, third);
		assertNotNull(third.getDrawable());
		assertNotNull(BitmapMemoryCache.getInstance().getBitmap(URL));
	}
}
