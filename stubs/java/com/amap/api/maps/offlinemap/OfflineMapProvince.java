// Stand-in for the map SDK's OfflineMapProvince: a province and its cities; its size, state and percent are
// those of its cities together, its package url that of its only city.
package com.amap.api.maps.offlinemap;

import java.util.ArrayList;

public class OfflineMapProvince {
	private String provinceName;
	private final ArrayList<OfflineMapCity> cities = new ArrayList<OfflineMapCity>();

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public ArrayList<OfflineMapCity> getCityList() {
		return cities;
	}

	public long getSize() {
		long size = 0;
		for (OfflineMapCity c : cities) {
			size += c.getSize();
		}
		return size;
	}

	public int getcompleteCode() {
		int sum = 0;
		for (OfflineMapCity c : cities) {
			sum += c.getcompleteCode();
		}
		return cities.isEmpty() ? 0 : sum / cities.size();
	}

	/** 4 when every city is downloaded, 0 while one downloads, else 6. */
	public int getState() {
		int done = 0;
		for (OfflineMapCity c : cities) {
			if (c.getState() == 0) {
				return 0;
			}
			if (c.getState() == 4) {
				done++;
			}
		}
		return done > 0 && done == cities.size() ? 4 : 6;
	}

	public String getUrl() {
		return cities.size() == 1 ? cities.get(0).getUrl() : null;
	}
}
