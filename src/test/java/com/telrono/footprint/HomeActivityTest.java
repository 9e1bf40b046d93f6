/*
 * Covers HomeActivity end to end under Robolectric. DeviceHost feeds GPS and network fixes and
 * switches connectivity, while StubServer serves files and records /api and /text2audio requests.
 * The map and share objects expose what they received through fields the tests read, such as
 * markers, polylines, camera and lastShared. setUp marks settings as set, with height 160 and
 * weight 60, before building the activity. tearDown stops TimerUtil's shared timer so it does not
 * outlive the test. menu opens the navigation menu and clicks an entry inside the newest
 * PopupWindow.
 */
package com.telrono.footprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.alrinor.library.checkversion.RKCheckVersionService;
import com.alrinor.library.widgets.wheelview.WheelView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.telrono.foorpriny.e.R;
import com.telrono.footprint.database.RecordDao;
import com.telrono.footprint.model.Position;
import com.telrono.footprint.model.Record;
import com.telrono.footprint.modules.system.activity.OfflineMapActivity;
import com.telrono.footprint.modules.system.activity.RecordActivity;
import com.telrono.footprint.modules.system.activity.SettingActivity;
import com.telrono.footprint.preferences.LocationPrefs;
import com.telrono.footprint.preferences.SettingsPrefs;
import com.telrono.footprint.testing.DeviceHost;
import com.telrono.footprint.util.FitnessUtils;
import com.telrono.footprint.util.JsonFileCache;
import com.telrono.footprint.util.OfflineMapHelper;
import com.telrono.footprint.util.ShareTextBuilder;
import com.telrono.footprint.util.TimerUtil;
import com.telrono.footprint.util.image.ImagePathUtil;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private HomeActivity home;

	@Before
	public void setUp() {
		DeviceHost.prepare();
		StubServer.start();
		StubServer.clearReceived();
		SettingsPrefs prefs = SettingsPrefs.getInstance();
		prefs.setHasSetting(true);
		prefs.setHeight(160);
		prefs.setWeight(60);
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		DeviceHost.idle();
	}

	@After
	public void tearDown() {
		TimerUtil.getInstance().stop();
	}

	/** GPS fixes going north from 30,120 about 445 m apart. */
	private void walk(int fixes) {
		for (int i = 0; i < fixes; i++) {
			DeviceHost.fix(LocationManager.GPS_PROVIDER, 30 + i * 0.004, 120, null);
		}
	}

	private View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private void menu(int id) {
		home.findViewById(R.id.nav_menu).performClick();
		popup().findViewById(id).performClick();
	}

	@Test
	public void walkFillsFiguresDrawsRouteSpeaksOnceAndEndSavesRecordPictureAndTrack() throws Exception {
		home.findViewById(R.id.nav_start).performClick();
		walk(4);
		Record record = home.record;
		assertTrue(record.mileage > 1000);
		// The step factor 1.6f is paired with the height of 160 stored in setUp.
		assertEquals(FitnessUtils.calculateStepCount(record.mileage, 1.6f), record.walkingNumber);
		String km = FitnessUtils.formatDistance(record.mileage);
		assertTrue(home.mileageText.getText().toString().contains(km));
		assertTrue(record.calorie > 0);
		// One marker marks the start. The three legs between four fixes give at least three
		// polylines.
		assertEquals(1, home.aMap.markers.size());
		assertTrue(home.aMap.polylines.size() >= 3);
		// The spoken progress request is sent once, and its tex must contain the walked distance
		// in the same format as the screen. The count is checked again after End to show it was
		// not repeated.
		assertTrue(DeviceHost.await(() -> StubServer.received("/text2audio").size() == 1, 5000));
		assertTrue(StubServer.received("/text2audio").get(0).get("tex").contains("已经步行了" + km + "公里"));

		// A second click ends the walk: it adds the end marker and names the record's image. The
		// picture and track files are written asynchronously, hence the wait for both to be
		// non-empty.
		home.findViewById(R.id.nav_start).performClick();
		assertEquals(2, home.aMap.markers.size());
		String image = record.imageName;
		assertNotNull(image);
		assertTrue(DeviceHost.await(() -> new File(ImagePathUtil.getImagePath(home, "imagesCache", image)).length() > 0
				&& JsonFileCache.getCacheFile(home, image).length() > 0, 5000));
		Record saved = (Record) RecordDao.getInstance().queryRecords(record.month, 10).get(0);
		assertEquals(image, saved.imageName);
		assertEquals(record.mileage, saved.mileage);
		// Four fixes yield five stored positions; only the two ends are checked.
		List track = JsonFileCache.readList(home, image, Position.class);
		assertEquals(5, track.size());
		// the first fix, then the last one flushed at End
		assertEquals(30, ((Position) track.get(0)).latitude, 1e-9);
		assertEquals(120, ((Position) track.get(0)).longitude, 1e-9);
		assertEquals(30.012, ((Position) track.get(4)).latitude, 1e-9);
		assertEquals(120, ((Position) track.get(4)).longitude, 1e-9);
		assertEquals(1, StubServer.received("/text2audio").size());
	}

	@Test
	public void homeCountsStepsWithTheHeightJustSetInSettings() {
		menu(R.id.btn_setting);
		// The settings screen is built from the intent home started for a result. The height
		// picker is set to wheel index 40 and confirmed, and the screen is left with nav_left.
		// receiveResult then hands its result back to the same home instance, which must apply the
		// new height without being recreated.
		Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		settings.findViewById(R.id.container_height).performClick();
		((WheelView) popup().findViewById(R.id.wv_integer)).setCurrentItem(40);
		popup().findViewById(R.id.container).performClick();
		settings.findViewById(R.id.nav_left).performClick();
		shadowOf(home).receiveResult(intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		home.findViewById(R.id.nav_start).performClick();
		walk(2);
		assertTrue(home.record.mileage > 0);
		// The factor is now 1.8f, the one paired with the height just chosen.
		assertEquals(FitnessUtils.calculateStepCount(home.record.mileage, 1.8f), home.record.walkingNumber);
	}

	@Test
	public void networkFixMovesCameraIsStoredAndFetchesTheCityMapOnWifi() {
		Bundle place = new Bundle();
		place.putString("city", "杭州市");
		// A network fix carrying a city in its extras must move the camera to zoom 18 on that
		// point and store city and latitude in LocationPrefs.
		DeviceHost.fix(LocationManager.NETWORK_PROVIDER, 30.27, 120.15, place);
		assertEquals(18f, home.aMap.camera.zoom, 0);
		assertEquals(30.27, home.aMap.camera.target.latitude, 1e-9);
		assertEquals("杭州市", LocationPrefs.getInstance().getCity());
		assertEquals(30.27, LocationPrefs.getInstance().getLatitude(), 1e-9);
		// The offline map item is looked up by the short name 杭州, while the fix carried 杭州市. The
		// test then waits for state 4 and a non-empty hangzhou.dat under
		// MapsInitializer.sdcardDir.
		OfflineMapCity city = OfflineMapHelper.getInstance().getOfflineMapManager().getItemByCityName("杭州");
		assertTrue(DeviceHost.await(() -> city.getState() == 4, 10000));
		assertTrue(new File(MapsInitializer.sdcardDir, "hangzhou.dat").length() > 0);
	}

	@Test
	public void adShowsATapDownloadsAndInstallsTheApkAndOfflineTheCachedAdShows() {
		ImageView ad = home.findViewById(R.id.iv_ad);
		assertTrue(DeviceHost.await(() -> ad.getDrawable() != null, 5000));
		// The ad comes from the home-type /api answer, whose imageurl points at ad.png.
		assertEquals("home", StubServer.received("/api").get(0).get("type"));
		ad.performClick();
		NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		// Tapping the ad must post a notification and then start an install activity with the APK
		// mime type and a non-empty file.
		assertTrue(shadowOf(nm).size() > 0);
		assertTrue(DeviceHost.await(() -> shadowOf(home).peekNextStartedActivity() != null, 10000));
		Intent install = shadowOf(home).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);

		// Offline, a second HomeActivity must still show the ad, and the /api count staying at 1
		// shows that it made no request.
		DeviceHost.offline();
		HomeActivity offline = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ImageView cached = offline.findViewById(R.id.iv_ad);
		assertTrue(DeviceHost.await(() -> cached.getDrawable() != null, 5000));
		assertEquals(1, StubServer.received("/api").size());
	}

	@Test
	public void menuEntriesOpenTheirScreensAndSheets() {
		menu(R.id.btn_setting);
		// getNextStartedActivity consumes each intent, so every check sees only its own launch.
		// The info entry starts no activity.
		assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		menu(R.id.btn_sport_record);
		assertEquals(RecordActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		menu(R.id.btn_offlinemap);
		assertEquals(OfflineMapActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		menu(R.id.btn_info);
		assertNull(shadowOf(home).peekNextStartedActivity());
		menu(R.id.btn_version_check);
		Intent check = shadowOf(home).getNextStartedService();
		assertEquals(RKCheckVersionService.class.getName(), check.getComponent().getClassName());
		// The version check starts RKCheckVersionService with isNeedTip true, so an up-to-date
		// result is reported to the user.
		assertTrue(check.getBooleanExtra("isNeedTip", false));
		menu(R.id.btn_menu_share);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertNotNull(popup().findViewById(R.id.sina_weibo));
	}

	@Test
	public void sharingAWalkHandsItsPictureAndTextToThePlatform() {
		home.findViewById(R.id.nav_start).performClick();
		walk(2);
		// Clearing lastShared ensures the assertions below see only this share.
		ShareSDK.getPlatform(home, SinaWeibo.NAME).lastShared = null;
		menu(R.id.btn_menu_share);
		popup().findViewById(R.id.sina_weibo).performClick();
		// 400 ms of looper time is enough for the share to complete when the screenshot is ready.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		Platform.ShareParams shared = ShareSDK.getPlatform(home, SinaWeibo.NAME).lastShared;
		assertTrue(shared.text.endsWith(ShareTextBuilder.buildShareText(home.record)));
		assertTrue(new File(shared.imagePath).length() > 0);

		// A screenshot slower than 300 ms: the share waits for it. While the map is out of its
		// window, its screenshot waits.
		ShareSDK.getPlatform(home, SinaWeibo.NAME).lastShared = null;
		View map = home.findViewById(R.id.map);
		ViewGroup parent = (ViewGroup) map.getParent();
		int index = parent.indexOfChild(map);
		// The map's index is kept so that re-adding it restores the layout unchanged. Between the
		// removal and the re-add, nothing may be shared.
		parent.removeView(map);
		menu(R.id.btn_menu_share);
		popup().findViewById(R.id.sina_weibo).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertNull(ShareSDK.getPlatform(home, SinaWeibo.NAME).lastShared);
		parent.addView(map, index);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(new File(ShareSDK.getPlatform(home, SinaWeibo.NAME).lastShared.imagePath).length() > 0);
	}
}
