/*
 * Exercises the push module by calling PushHelper directly and by broadcasting the push MESSAGE
 * action, with a JSON description, to the app's own package. message idles DeviceHost so the
 * receiver's work finishes before the assertions. A type 1 message carries a page url that must
 * open in PushWebActivity. A type 2 message carries an APK and image url that must be offered in a
 * dialog whose tap downloads and installs the app.
 */
package com.telrono.footprint.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import com.telrono.foorpriny.e.R;
import com.telrono.footprint.testing.DeviceHost;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Push: bind, web message, dialog message. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private Application app;

	@Before
	public void setUp() {
		DeviceHost.prepare();
		app = RuntimeEnvironment.getApplication();
	}

	private void message(String json) {
		// setPackage restricts the broadcast to this app's receivers.
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(app.getPackageName())
				.putExtra("description", json));
		DeviceHost.idle();
	}

	@Test
	public void bindIsStored() {
		PushHelper.startPushIfNeeded(app);
		DeviceHost.idle();
		// Binding is checked two ways: PushPrefs reports bound, and the healthyhelperpush
		// preferences hold a non-empty userid and channelid.
		SharedPreferences prefs = app.getSharedPreferences("healthyhelperpush", Context.MODE_PRIVATE);
		assertTrue(new PushPrefs(app).isPushBinded());
		assertFalse(prefs.getString("userid", "").isEmpty());
		assertFalse(prefs.getString("channelid", "").isEmpty());
	}

	@Test
	public void webMessageOpensWebPage() {
		String url = "http://127.0.0.1:18080/files/page.html";
		message("{\"type\":1,\"content\":\"" + url + "\"}");
		// The 600 ms idle lets a delayed launch run. PushWebActivity is then built from the
		// started intent so the url its WebView loaded can be checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(PushWebActivity.class.getName(), started.getComponent().getClassName());
		PushWebActivity page = Robolectric.buildActivity(PushWebActivity.class, started).setup().get();
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void dialogMessageShowsAdAndTapDownloadsApp() {
		// StubServer is started here because this message's image and APK are fetched from it.
		StubServer.start();
		message("{\"type\":2,\"content\":\"http://127.0.0.1:18080/files/footprint.apk\",\"imageurl\":"
				+ "\"http://127.0.0.1:18080/files/ad.png\",\"appname\":\"Footprint\",\"id\":\"push-1\"}");
		assertTrue(DeviceHost.await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing(), 5000));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.iv_icon).performClick();
		// peek, not get, leaves the ACTION_VIEW intent in place, so the next line can still take
		// it and check the APK mime type. The download must also have posted a notification.
		assertTrue(DeviceHost.await(() -> {
			Intent next = shadowOf(app).peekNextStartedActivity();
			return next != null && Intent.ACTION_VIEW.equals(next.getAction());
		}, 10000));
		assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertFalse(shadowOf(nm).getAllNotifications().isEmpty());
	}
}
