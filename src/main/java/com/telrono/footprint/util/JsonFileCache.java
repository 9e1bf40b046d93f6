/*
 * Parses and caches advertisement JSON, and stores lists of objects as JSON arrays in files under
 * a gsonCache directory. Writing walks each object's non-private declared fields by reflection
 * through JsonWriter. Reading decodes each array element with Gson into a given class. A list name
 * maps to the same file in both directions through getCacheFile.
 */
package com.telrono.footprint.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.alrinor.library.download.Md5Util;
import com.alrinor.library.download.StringUtil;
import com.telrono.footprint.app.AppStorage;
import com.telrono.footprint.model.AdInfo;
import com.telrono.footprint.preferences.SettingsPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON文件读写
 * 
 * 
 */
public class JsonFileCache {

	public static AdInfo parseAdInfo(String content, boolean cacheFlag) {
		SettingsPrefs prefs = SettingsPrefs.getInstance();
		AdInfo adInfo = null;
		try {
			// Expects a top-level data object with title, imageurl, type and content; a missing
			// key throws JSONException.
			JSONObject jsonObj = new JSONObject(content).getJSONObject("data");
			adInfo = new AdInfo();
			adInfo.title = jsonObj.getString("title");
			adInfo.imageUrl = jsonObj.getString("imageurl");
			adInfo.type = jsonObj.getInt("type");
			adInfo.content = jsonObj.getString("content");

			// Only a successful parse with cacheFlag set stores the raw content and its flag in
			// SettingsPrefs.
			if (cacheFlag) {
				prefs.setHasGotAd(true);
				prefs.setAdContent(content);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			if (prefs.hasGotAd()) {
				// Falls back to the last cached content, passing false so the fallback parse does
				// not rewrite the cache.
				adInfo = parseAdInfo(prefs.getAdContent(), false);
			}
		} catch (NullPointerException npe) {
			// A NullPointerException during parsing yields null without trying the cache.
			adInfo = null;
		}
		return adInfo;
	}

	/**
	 * 获取缓存文件
	 */
	public static File getCacheFile(Context context, String name) {
		File dir = AppStorage.getDir(context, "gsonCache");
		// The file name is the MD5 of name, so each string maps to one file in that directory.
		return new File(dir, Md5Util.md5(name));
	}

	/**
	 * 读取数据到集合
	 */
	public static ArrayList readList(Context context, String name, Class type) throws IOException {
		File file = getCacheFile(context, name);
		// A missing cache file makes this throw FileNotFoundException before any reading; once the
		// reader is built, the finally block closes it.
		FileInputStream is = new FileInputStream(file);
		JsonReader reader = new JsonReader(new InputStreamReader(is, "UTF-8"));
		try {
			return readList(reader, type);
		} finally {
			reader.close();
		}
	}

	/**
	 * 读取数据到集合
	 */
	private static ArrayList readList(JsonReader reader, Class type) throws IOException {
		ArrayList arrays = new ArrayList();
		// The file must hold a top-level JSON array; each element is decoded in order into type.
		reader.beginArray();
		while (reader.hasNext()) {
			Object o = parseJson(reader, type);
			arrays.add(o);
		}
		reader.endArray();
		return arrays;
	}

	/**
	 * 写入数据到文件
	 */
	public static void writeList(Context context, final String name, ArrayList array) throws IOException, IllegalAccessException {
		if (StringUtil.isEmpty(name)) {
			return;
		}
		File file = getCacheFile(context, name);
		if (!file.exists()) {
			file.createNewFile();
		}
		// A null or empty list stops once the file exists, so an existing file keeps its previous
		// contents.
		if (array == null || array.size() <= 0) {
			return;
		}
		FileOutputStream out = new FileOutputStream(file);
		OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8");
		JsonWriter jsonWriter = new JsonWriter(writer);
		try {
			jsonWriter.setIndent("");
			writeListItems(jsonWriter, array);
			// Closing the JsonWriter also closes the writers below it; on an exception the stream
			// is still closed.
			jsonWriter.close();
			writer.close();
		} finally {
			out.close();
		}
	}

	/**
	 * 写对象数据
	 */
	private static void writeObject(JsonWriter jsonWriter, Object o) throws IOException, IllegalAccessException {
		jsonWriter.beginObject();
		// getDeclaredFields covers only the runtime class itself, not superclasses, and includes
		// static fields that are not private.
		Field[] fields = o.getClass().getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			if (Modifier.isPrivate(fields[i].getModifiers())) {
				continue;
			}
			writeField(jsonWriter, fields[i], o);
		}
		jsonWriter.endObject();
	}

	/**
	 * 写字段数据
	 */
	protected static void writeField(JsonWriter jsonWriter, Field field, Object o) throws IOException, IllegalAccessException {
		String fieldType = field.getType().getName();
		jsonWriter.name(field.getName());
		// Only the boxed Integer, Long, Double and Boolean types are written as JSON numbers or
		// booleans. Primitives such as int report names like "int" and so reach the last branch as
		// strings.
		if (Integer.class.getName().equals(fieldType)) {
			jsonWriter.value((Integer) field.get(o));
		} else if (Long.class.getName().equals(fieldType)) {
			jsonWriter.value((Long) field.get(o));
		} else if (Double.class.getName().equals(fieldType)) {
			jsonWriter.value((Double) field.get(o));
		} else if (Boolean.class.getName().equals(fieldType)) {
			jsonWriter.value((Boolean) field.get(o));
		} else {
			// Null values are written as JSON null.
			Object value = field.get(o);
			jsonWriter.value(value == null ? null : String.valueOf(value));
		}
	}

	/**
	 * 写集合数据
	 */
	private static void writeListItems(JsonWriter jsonWriter, ArrayList array) throws IOException, IllegalAccessException {
		jsonWriter.beginArray();
		Iterator iterator = array.iterator();
		while (iterator.hasNext()) {
			writeObject(jsonWriter, iterator.next());
		}
		jsonWriter.endArray();
	}

	/**
	 * 解析数据
	 */
	private static Object parseJson(JsonReader reader, Class type) {
		// A new Gson is created for each element.
		Gson gsonObj = new Gson();
		return gsonObj.fromJson(reader, type);
	}
}
