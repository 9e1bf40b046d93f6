/*
 * Drives the offline-map screen against the local stub server. The first test expands group 3,
 * taps one of its cities and waits for that city's download to finish, then checks the row text,
 * the city's state and that a sibling city is left alone. The second test tears the screen down
 * right after the tap and checks that the downloaded file still appears and the screen's progress
 * stays 0. Each test prepares the device and starts the server itself, and the server is stopped
 * after each test.
 */
package com.telrono.footprint.modules.system.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.TextView;

import com.amap.api.maps.MapsInitializer;
import com.telrono.foorpriny.e.R;
import com.telrono.footprint.testing.DeviceHost;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineMapListTest {

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/**
	 * Builds a fresh child view of group 3 through the adapter instead of reading a laid-out
	 * child, so the text follows the adapter's current data even when the row is off screen. The
	 * row text is the city name, two spaces, then the size and state.
	 */
	private static String row(ExpandableListView list, int child) {
		return ((TextView) list.getExpandableListAdapter().getChildView(3, child, false, null, list)).getText().toString();
	}

	@Test
	public void tappedCityDownloadsAndShowsItsState() {
		DeviceHost.prepare();
		StubServer.start();
		OfflineMapActivity activity = Robolectric.buildActivity(OfflineMapActivity.class).setup().get();
		ExpandableListView list = activity.findViewById(R.id.list);
		// Group 3 is the first province with several cities; its child 0 stands for the whole province.
		list.performItemClick(null, 3, 3);
		assertTrue(activity.expanded[3]);
		// Splitting on the double space leaves the bare city name, which is later used to look the
		// item up in the map manager.
		String city = row(list, 2).split("  ")[0];
		String other = row(list, 1).split("  ")[0];
		assertFalse(row(list, 2).endsWith("已下载"));
		// A tap needs the flat list position, which counts every group header and expanded child
		// above the row, not the child index.
		int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 2));
		list.performItemClick(null, position, 2);
		assertEquals(3, activity.groupIndex);
		assertEquals(2, activity.childIndex);
		// The download runs against the stub server, so the row is polled for up to 10 s while the
		// main looper runs instead of being read at once.
		assertTrue(DeviceHost.await(() -> row(list, 2).endsWith("  已下载"), 10000));
		// 768 B is the size the row is expected to show once the city is downloaded.
		assertEquals(city + "  768 B  已下载", row(list, 2));
		assertEquals(4, activity.mapManager.getItemByCityName(city).getState());
		// Only the tapped city changes state; its sibling keeps a different one.
		assertEquals(6, activity.mapManager.getItemByCityName(other).getState());
		assertFalse(row(list, 1).endsWith("已下载"));
	}

	@Test
	public void leftScreenHearsNoMoreOfItsDownload() {
		DeviceHost.prepare();
		StubServer.start();
		ActivityController<OfflineMapActivity> screen = Robolectric.buildActivity(OfflineMapActivity.class).setup();
		OfflineMapActivity activity = screen.get();
		ExpandableListView list = activity.findViewById(R.id.list);
		list.performItemClick(null, 3, 3);
		String url = activity.mapManager.getItemByCityName(row(list, 2).split("  ")[0]).getUrl();
		int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 2));
		list.performItemClick(null, position, 2);
		// The screen is destroyed before the download can have finished.
		screen.pause().stop().destroy();
		// The file is named after the last path segment of the item's URL and sits under the map
		// SDK's sdcard directory.
		File map = new File(MapsInitializer.sdcardDir + url.substring(url.lastIndexOf('/') + 1));
		assertTrue(DeviceHost.await(map::exists, 10000));
		DeviceHost.idle();
		// The test expects the destroyed screen to have taken no progress updates from the
		// download that outlived it.
		assertEquals(0, activity.progress);
	}
}
