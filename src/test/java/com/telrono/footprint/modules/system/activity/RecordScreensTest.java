/*
 * Checks the records list, track playback and sharing under Robolectric. Each test starts from
 * three records inserted in setUp: one in month 5 and two in month 6, with different timestamps,
 * mileages, calories and image names. Most tests open the records screen through openRecords, read
 * rows through the adapter, tap views, and follow the started activity or popup window. One test
 * instead round-trips a plain object through the JSON file cache.
 */
package com.telrono.footprint.modules.system.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.alrinor.library.R$id;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.telrono.foorpriny.e.R;
import com.telrono.footprint.database.RecordDao;
import com.telrono.footprint.model.Position;
import com.telrono.footprint.model.Record;
import com.telrono.footprint.testing.DeviceHost;
import com.telrono.footprint.util.JsonFileCache;
import com.telrono.footprint.util.image.ImagePathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordScreensTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		DeviceHost.prepare();
		// Mileage shows divided by 1000 and calories as stored: 2000 appears as 2.00公里, and the
		// June pair sums to 3.00公里 and 150.00卡路里 in its month header.
		add(5, 1000L, 500, 30, "may.png");
		add(6, 3000L, 2000, 100, "june.png");
		add(6, 2000L, 1000, 50, "june2.png");
	}

	/**
	 * Fields that are not set keep Record's defaults; each call inserts one row through the shared
	 * DAO.
	 */
	private static void add(int month, long time, int mileage, int calorie, String image) {
		Record r = new Record();
		r.month = month;
		r.timestamp = time;
		r.mileage = mileage;
		r.calorie = calorie;
		r.imageName = image;
		RecordDao.getInstance().insertRecord(r);
	}

	private ListView openRecords() {
		RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
		// Runs the main looper so the records load has posted back before the list is read.
		DeviceHost.idle();
		return activity.findViewById(R.id.lv_record);
	}

	/**
	 * A null convertView makes getView inflate a new row each time, so repeated calls on one
	 * position don't share a view.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Gives null when the row has no such view; this is how rows without a month header are told
	 * apart.
	 */
	private static String text(View row, int id) {
		TextView view = row.findViewById(id);
		return view == null ? null : view.getText().toString();
	}

	@Test
	public void monthsShowUnderHeadersWithTotalsAndLoadMore() {
		ListView list = openRecords();
		// The first page holds the two June rows and the load-more footer; May is not loaded yet.
		assertEquals(3, list.getCount());
		assertEquals("6月", text(row(list, 0), R.id.tv_month));
		assertTrue(text(row(list, 0), R.id.tv_totalmileage).contains("3.00公里"));
		assertTrue(text(row(list, 0), R.id.tv_calories).contains("150.00卡路里"));
		// Rows run newest first: the record with timestamp 3000 (mileage 2000) leads, then the one
		// with timestamp 2000.
		assertEquals("2.00公里", text(row(list, 0), R.id.tv_mileage));
		// Only the first row of a month carries the header texts.
		assertEquals(null, text(row(list, 1), R.id.tv_month));
		assertEquals("1.00公里", text(row(list, 1), R.id.tv_mileage));
		View footer = row(list, 2);
		assertNotNull(footer.findViewById(R$id.tv_footer_tip));
		// Clicking the footer loads the next page. With May's single record the data runs out, so
		// the footer is removed and the count stays 3.
		footer.performClick();
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(3, list.getCount());
		assertEquals("5月", text(row(list, 2), R.id.tv_month));
		assertTrue(text(row(list, 2), R.id.tv_totalmileage).contains("0.50公里"));
	}

	@Test
	public void pictureTapPlaysBackTheStoredTrack() throws Exception {
		// Three points 0.001° apart starting at 30, 120, cached under the June record's image
		// name, which is the key that playback reads.
		ArrayList track = new ArrayList();
		for (int i = 0; i < 3; i++) {
			Position p = new Position();
			p.latitude = 30 + i * 0.001;
			p.longitude = 120 + i * 0.001;
			track.add(p);
		}
		JsonFileCache.writeList(context, "june.png", track);
		ListView list = openRecords();
		// Child 0 is the newest record, whose image is june.png.
		list.getChildAt(0).findViewById(R.id.iv_record).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		PlaybackActivity playback = Robolectric.buildActivity(PlaybackActivity.class, intent).setup().get();
		AMap map = ((MapView) playback.findViewById(R.id.map)).getMap();
		// Two markers are expected, the first at the track's first point.
		assertTrue(DeviceHost.await(() -> map.markers.size() == 2, 5000));
		assertEquals(30, map.markers.get(0).options.position.latitude, 1e-9);
		assertEquals(120, map.markers.get(0).options.position.longitude, 1e-9);
		// the camera is fitted 100 ms after the track is drawn
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(map.polylines.size() > 0);
		// 100 is the padding the fitted bounds are expected to use.
		assertEquals(100, map.camera.padding);
		assertNotNull(map.camera.bounds);
	}

	/**
	 * Boxed fields with non-default values and a null field, so a cache that dropped or defaulted
	 * them would fail the asserts.
	 */
	public static class Note {
		public Integer steps = 12;
		public Boolean shared = true;
		public String place;
	}

	@Test
	public void trackCacheKeepsBoxedAndNullFields() throws Exception {
		ArrayList notes = new ArrayList();
		notes.add(new Note());
		JsonFileCache.writeList(context, "notes", notes);
		// The element class is passed because the list was written raw.
		Note read = (Note) JsonFileCache.readList(context, "notes", Note.class).get(0);
		assertEquals(Integer.valueOf(12), read.steps);
		assertEquals(Boolean.TRUE, read.shared);
		assertNull(read.place);
	}

	@Test
	public void sharingARecordWhosePictureIsNotSavedYetShowsTheSheet() {
		ListView list = openRecords();
		list.getChildAt(0).findViewById(R.id.btn_share).performClick();
		DeviceHost.idle();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void sharingARecordHandsItsTextAndPicture() throws Exception {
		// Saves a 40×30 PNG in imagesCache, as if the record's picture were already stored.
		FileOutputStream out = new FileOutputStream(ImagePathUtil.getImagePath(context, "imagesCache", "june.png"));
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ListView list = openRecords();
		list.getChildAt(0).findViewById(R.id.btn_share).performClick();
		DeviceHost.idle();
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(sheet.isShowing());
		sheet.getContentView().findViewById(R.id.sina_weibo).performClick();
		DeviceHost.idle();
		// The stub Platform keeps the last params shared and reports completion at once.
		Platform.ShareParams params = ShareSDK.getPlatform(context, SinaWeibo.NAME).lastShared;
		// The text reports 0 steps because setUp sets none, and the record's 2000 mileage as
		// 2.00公里.
		assertTrue(params.text.contains("步行了(0)步,共2.00公里"));
		// The image is shared from a copy in shareCache under the same name, and that copy must be
		// non-empty.
		assertEquals(ImagePathUtil.getImagePath(context, "shareCache", "june.png"), params.imagePath);
		assertTrue(new File(params.imagePath).length() > 0);
	}
}
