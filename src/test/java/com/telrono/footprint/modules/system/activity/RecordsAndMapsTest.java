/*
 * Checks paging of the sticky-header records list and how the offline-map screen groups its
 * cities. The first test inserts thirteen records and calls onLoadMore directly to walk the pages.
 * The second test compares each province group with its city children.
 */
package com.telrono.footprint.modules.system.activity;

import static org.junit.Assert.assertEquals;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.telrono.foorpriny.e.R;
import com.telrono.footprint.database.RecordDao;
import com.telrono.footprint.model.Record;
import com.telrono.footprint.testing.DeviceHost;
import com.telrono.stickylistview.StickyListHeadersListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordsAndMapsTest {

	@Before
	public void setUp() {
		DeviceHost.prepare();
	}

	/**
	 * Counts data rows only, leaving out the load-more footer.
	 */
	private static int rows(StickyListHeadersListView list) {
		return list.getCount() - list.getFooterViewsCount();
	}

	@Test
	public void recordsOpenOnTwoMonthsAndPageIntoTheSecond() {
		// 12 walks in May, one in April
		for (int i = 0; i < 13; i++) {
			Record r = new Record();
			r.month = i < 12 ? 5 : 4;
			// Every May timestamp is above every April one, so the twelve May walks sort first.
			r.timestamp = (i < 12 ? 2000000L : 1000000L) + i;
			RecordDao.getInstance().insertRecord(r);
		}
		RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
		StickyListHeadersListView list = activity.findViewById(R.id.lv_record);
		// The first page holds 10 records, and the footer shows that more remain.
		assertEquals(10, rows(list));
		assertEquals(1, list.getFooterViewsCount());
		activity.onLoadMore();
		// The next load brings the remaining 2 May records and not yet April's.
		assertEquals(12, rows(list));
		activity.onLoadMore();
		// April's single record then arrives at position 12, and with nothing left the footer
		// goes.
		assertEquals(13, rows(list));
		assertEquals(4, ((Record) list.getItemAtPosition(12)).month);
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void offlineMapListShowsEachProvincesOwnCities() {
		OfflineMapActivity activity = Robolectric.buildActivity(OfflineMapActivity.class).setup().get();
		assertEquals(8, activity.provinces.size());
		// From group 3 on, each group's first child is a city named after the province itself,
		// followed by the province's own city list in order.
		for (int g = 3; g < activity.provinces.size(); g++) {
			OfflineMapProvince province = (OfflineMapProvince) activity.provinces.get(g);
			List cities = (List) activity.cityMap.get(g);
			assertEquals(province.getProvinceName(), ((OfflineMapCity) cities.get(0)).getCity());
			assertEquals(province.getCityList(), cities.subList(1, cities.size()));
		}
	}
}
