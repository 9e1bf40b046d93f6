/*
 * Drives RKCheckVersionService under Robolectric against StubServer, which records the parameters
 * of each request it receives. Each test starts the service through check and waits until it stops
 * itself. It then inspects the request sent to /checkversion, the dialog or toast left behind, and
 * any activity started. setUp starts the server and clears its record before each test, so
 * received(...).get(0) is this test's own request.
 */
package com.alrinor.library.checkversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alrinor.library.R$id;
import com.alrinor.library.widgets.ConfirmDialog;
import com.telrono.footprint.testing.DeviceHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RKCheckVersionServiceTest {
	private Application app;

	@Before
	public void setUp() {
		DeviceHost.prepare();
		StubServer.start();
		StubServer.clearReceived();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Builds the service with the isNeedTip extra, creates it and delivers one start command. The
	 * wait of up to 10 s on isStoppedBySelf lets the later assertions see the finished check,
	 * since the work does not complete within startCommand.
	 */
	private RKCheckVersionService check(boolean needTip) {
		Intent intent = new Intent(app, RKCheckVersionService.class).putExtra("isNeedTip", needTip);
		ServiceController<RKCheckVersionService> c = Robolectric.buildService(RKCheckVersionService.class, intent);
		RKCheckVersionService service = c.create().get();
		c.startCommand(0, 1);
		assertTrue(DeviceHost.await(() -> shadowOf(service).isStoppedBySelf(), 10000));
		return service;
	}

	@Test
	public void newerVersionAsksAndDownloadsOnOk() {
		check(false);
		assertEquals("fp2001", StubServer.received("/checkversion").get(0).get("apiid"));
		assertEquals("official", StubServer.received("/checkversion").get(0).get("source"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());
		// Tapping OK must dismiss the dialog and start the download. Its result shows up later as
		// a started activity whose data path ends in /footprint.apk, so the check polls rather
		// than reading once.
		dialog.findViewById(R$id.dialog_btn_ok).performClick();
		assertTrue(!dialog.isShowing());
		assertTrue(DeviceHost.await(() -> {
			Intent next = shadowOf(app).getNextStartedActivity();
			return next != null && next.getData().getPath().endsWith("/footprint.apk");
		}, 10000));
	}

	@Test
	public void upToDateSaysSoOnlyWhenAsked() throws Exception {
		// With the installed versionCode raised to 2, no update dialog appears. With isNeedTip
		// false nothing is shown at all. With true, a toast reports that the version is current.
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		info.versionCode = 2;
		shadowOf(app.getPackageManager()).installPackage(info);
		check(false);
		assertNull(ShadowToast.getLatestToast());
		check(true);
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
