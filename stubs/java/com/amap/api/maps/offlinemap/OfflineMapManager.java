// Stand-in for the map SDK's OfflineMapManager: the provinces and cities come from the catalogue
// /offlinemap/catalogue.json; a download fetches each city's package from its url into
// MapsInitializer.sdcardDir, reporting onDownload(0, percent, name) as it goes, 4 when done, -1 on failure;
// after destroy() nothing more is reported.
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.MapsInitializer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OfflineMapManager {
	private final ArrayList<OfflineMapProvince> provinces = new ArrayList<OfflineMapProvince>();
	private final OfflineMapDownloadListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean destroyed;

	public interface OfflineMapDownloadListener {
		void onDownload(int status, int completeCode, String downName);
	}

	public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
		this.listener = listener;
		try {
			// Unlike the SDK, which supplies its own city list, this stub reads a catalogue
			// bundled on the classpath. A missing or malformed catalogue throws
			// IllegalStateException.
			InputStream in = OfflineMapManager.class.getResourceAsStream("/offlinemap/catalogue.json");
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			JSONArray list = new JSONArray(bytes.toString("UTF-8"));
			for (int i = 0; i < list.length(); i++) {
				JSONObject p = list.getJSONObject(i);
				OfflineMapProvince province = new OfflineMapProvince();
				province.setProvinceName(p.getString("province"));
				JSONArray cities = p.getJSONArray("cities");
				for (int j = 0; j < cities.length(); j++) {
					JSONObject c = cities.getJSONObject(j);
					OfflineMapCity city = new OfflineMapCity();
					city.setCity(c.getString("city"));
					city.setUrl(c.getString("url"));
					city.setSize(c.getLong("size"));
					if (target(city).exists()) {
						city.setState(4);
						city.setCompleteCode(100);
					}
					province.getCityList().add(city);
				}
				provinces.add(province);
			}
		} catch (Exception e) {
			throw new IllegalStateException("offline map catalogue", e);
		}
	}

	/** A new list of the provinces, in catalogue order. */
	public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
		return new ArrayList<OfflineMapProvince>(provinces);
	}

	public OfflineMapCity getItemByCityName(String name) {
		for (OfflineMapProvince p : provinces) {
			for (OfflineMapCity c : p.getCityList()) {
				if (c.getCity().equals(name)) {
					return c;
				}
			}
		}
		return null;
	}

	public void downloadByCityName(String name) throws AMapException {
		OfflineMapCity city = getItemByCityName(name);
		if (city == null) {
			throw new AMapException(-1, "no offline map for " + name);
		}
		download(name, Arrays.asList(city));
	}

	public void downloadByProvinceName(String name) throws AMapException {
		for (OfflineMapProvince p : provinces) {
			if (p.getProvinceName().equals(name)) {
				download(name, p.getCityList());
				return;
			}
		}
		throw new AMapException(-1, "no offline map for " + name);
	}

	private static File target(OfflineMapCity city) {
		String url = city.getUrl();
		return new File(MapsInitializer.sdcardDir + url.substring(url.lastIndexOf('/') + 1));
	}

	/** Fetches the cities' packages one after another on a thread of its own; a city downloaded or under way is left. */
	private void download(final String name, List<OfflineMapCity> cities) {
		final List<OfflineMapCity> todo = new ArrayList<OfflineMapCity>();
		long total = 0;
		for (OfflineMapCity c : cities) {
			if (c.getState() != 0 && c.getState() != 4) {
				c.setState(0);
				todo.add(c);
				total += c.getSize();
			}
		}
		if (todo.isEmpty()) {
			return;
		}
		final long all = total;
		new Thread() {
			@Override
			public void run() {
				long done = 0;
				int percent = 0;
				byte[] buffer = new byte[256];
				try {
					for (OfflineMapCity c : todo) {
						File file = target(c), part = new File(file.getPath() + ".part");
						InputStream in = new URL(c.getUrl()).openStream();
						OutputStream out = new FileOutputStream(part);
						for (int n; (n = in.read(buffer)) != -1;) {
							out.write(buffer, 0, n);
							done += n;
							if (done * 100 / all > percent) {
								percent = (int) Math.min(100, done * 100 / all);
								report(todo, 0, percent, name);
							}
						}
						in.close();
						out.close();
						if (!part.renameTo(file)) {
							throw new IOException("cannot write " + file);
						}
					}
					report(todo, 4, 100, name);
				} catch (IOException e) {
					report(todo, -1, 0, name);
				}
			}
		}.start();
	}

	/** The owner is gone: reports of downloads under way are dropped. */
	public void destroy() {
		destroyed = true;
	}

	private void report(final List<OfflineMapCity> cities, final int state, final int percent, final String name) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (destroyed) {
					return;
				}
				for (OfflineMapCity c : cities) {
					c.setState(state);
					c.setCompleteCode(percent);
				}
				listener.onDownload(state, percent, name);
			}
		});
	}
}
