// Stand-in for the map SDK's OfflineMapCity: a city's offline map package and its state
// (6 not downloaded, 0 downloading, 4 downloaded, -1 failed) with percent done.
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
	private String city, url;
	private long size;
	private int completeCode, state = 6;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getcompleteCode() {
		return completeCode;
	}

	public void setCompleteCode(int completeCode) {
		this.completeCode = completeCode;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
