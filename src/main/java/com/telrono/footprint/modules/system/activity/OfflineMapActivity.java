/*
 * Builds an expandable list of offline map downloads from OfflineMapManager's province list, and
 * relays its download callbacks into that list. initView regroups the provinces. Each province
 * with a single city is pulled out and shown under three synthetic groups at positions 0 to 2.
 * Every other province keeps its own group, whose children are a row for the province itself
 * followed by its cities. provinces holds the group rows and cityMap holds each group's child rows
 * keyed by group position, so the two must stay aligned for the adapter.
 */
package com.telrono.footprint.modules.system.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapManager.OfflineMapDownloadListener;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.alrinor.library.net.ResultData;
import com.telrono.foorpriny.e.R;
import com.telrono.footprint.base.BaseActivity;
import com.telrono.footprint.util.OfflineMapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 离线地图下载界面
 */
public class OfflineMapActivity extends BaseActivity implements View.OnClickListener, OfflineMapDownloadListener {
	/**
	 * Created in initView with this activity as its download listener and released in onDestroy,
	 * so onDestroy relies on initView having run.
	 */
	OfflineMapManager mapManager = null;
	// 省份列表
	List provinces = new ArrayList();
	// 保存每个省城市列表的信息，key是省集合的下标，0对应概要图，1对应直辖市，2对应港澳
	HashMap cityMap = new HashMap();
	// 当前城市行和组在列表中的下标
	// 进度
	int groupIndex, childIndex, progress;
	boolean loaded = false;
	// 是否已展开
	boolean[] expanded;
	/**
	 * 扩展列表的适配器
	 */
	final BaseExpandableListAdapter adapter = new OfflineMapAdapter(this);

	@Override
	public void onResult(ResultData result) {
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MapsInitializer.sdcardDir = OfflineMapHelper.getOfflineMapDir(this);
		setContentView(R.layout.offlinemap_activity);
		initView();
	}

	@Override
	protected void onDestroy() {
		// A download still running no longer reports to this screen.
		mapManager.destroy();
		super.onDestroy();
	}

	private void initView() {
		ImageButton nav_left = (ImageButton) findViewById(R.id.nav_left);
		nav_left.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.nav_title);
		title.setText(getResources().getString(R.string.title_offline));
		mapManager = new OfflineMapManager(this, this);
		ExpandableListView elv = (ExpandableListView) findViewById(R.id.list);
		elv.setGroupIndicator(null);
		provinces = mapManager.getOfflineMapProvinceList();
		List temp = new ArrayList();// 只有一个城市的省份
		List directCities = new ArrayList();// 直辖市和概要图
		List hmtCities = new ArrayList();// 港澳
		List overviewCities = new ArrayList();// 概要图
		// Each kept province's own child list is stored under its final group position: after the
		// three synthetic groups at indices 0 to 2, in the order of the kept provinces.
		for (int i = 0; i < provinces.size(); i++) {
			OfflineMapProvince p = (OfflineMapProvince) provinces.get(i);
			List cities = new ArrayList();
			OfflineMapCity omc = toCity(p);
			// A province with one city goes to directCities and temp instead of getting its own
			// group. Any other province gets a child list whose row 0 is the province itself,
			// which setDownloadState relies on.
			if (p.getCityList().size() != 1) {
				cities.add(omc);
				cities.addAll(p.getCityList());
				cityMap.put(cityMap.size() + 3, cities);
			} else {
				directCities.add(omc);
				temp.add(p);
			}
		}
		OfflineMapProvince p = new OfflineMapProvince();
		p.setProvinceName("概要图");
		// Inserted after the loop, so the kept provinces shift up by three and line up with their
		// cityMap keys.
		provinces.add(0, p);
		p = new OfflineMapProvince();
		p.setProvinceName("直辖市");
		provinces.add(1, p);
		p = new OfflineMapProvince();
		p.setProvinceName("港澳");
		provinces.add(2, p);
		// Only the single-city provinces in temp are removed; the three synthetic groups stay.
		provinces.removeAll(temp);
		// 直辖市,港澳,概要图分类显示
		for (OfflineMapProvince omp : (List<OfflineMapProvince>) temp) {
			if (omp.getProvinceName().contains("香港") || omp.getProvinceName().contains("澳门")) {
				hmtCities.add(toCity(omp));
			} else if (omp.getProvinceName().contains("全国概要图")) {
				overviewCities.add(toCity(omp));
			}
		}
		// Removing index 4 three times drops the entries first at positions 4, 5 and 6, so
		// directCities needs at least seven entries here.
		directCities.remove(4);
		directCities.remove(4);
		directCities.remove(4);
		cityMap.put(0, overviewCities);
		cityMap.put(1, directCities);
		cityMap.put(2, hmtCities);
		expanded = new boolean[provinces.size()];
		elv.setAdapter(adapter);
		elv.setOnGroupCollapseListener(new GroupCollapseListener(this));
		elv.setOnGroupExpandListener(new GroupExpandListener(this));
		elv.setOnChildClickListener(new ChildClickListener(this));
	}

	/**
	 * Copies the province's name, size, completion code, state and URL into a new city object, so
	 * a whole province can sit in a child list as one row.
	 */
	public OfflineMapCity toCity(OfflineMapProvince province) {
		OfflineMapCity temp = new OfflineMapCity();
		temp.setCity(province.getProvinceName());
		temp.setSize(province.getSize());
		temp.setCompleteCode(province.getcompleteCode());
		temp.setState(province.getState());
		temp.setUrl(province.getUrl());
		return temp;
	}

	@Override
	public void onDownload(int status, int completeCode, String downName) {
		// Only statuses 0, 1 and 4 change a row; status 0 also stores completeCode in progress and
		// marks the row -2. Any other status only refreshes the list.
		switch (status) {
		case 0:
			progress = completeCode;
			setDownloadState(-2);
			break;
		case 1:
			setDownloadState(1);
			break;
		case 4:
			setDownloadState(4);
			break;
		default:
			break;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 设置下载状态
	 */
	private void setDownloadState(int state) {
		// In a regular province group, child 0 is the province row, so the state goes to it and to
		// every city under it; for example, group 5 with child 0 updates all of cityMap.get(5).
		// Any other child, or any row in groups 0 to 2, updates only that row.
		if (groupIndex != 0 && groupIndex != 1 && groupIndex != 2) {
			if (childIndex == 0) {
				for (int m = 0; m < ((List) cityMap.get(groupIndex)).size(); m++) {
					((OfflineMapCity) ((List) cityMap.get(groupIndex)).get(m)).setState(state);
				}
			} else {
				((OfflineMapCity) ((List) cityMap.get(groupIndex)).get(childIndex)).setState(state);
			}
		} else {
			((OfflineMapCity) ((List) cityMap.get(groupIndex)).get(childIndex)).setState(state);
		}
	}

}
