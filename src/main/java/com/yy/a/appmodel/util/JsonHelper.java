/*
 * Converts between Java maps and lists and org.json objects. toMap and toList pass each value
 * through the private fromJson, which recurses into nested objects and arrays and turns
 * JSONObject.NULL into null, so the result holds only plain Java types.
 */
package com.yy.a.appmodel.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
	/**
	 * Maps become JSONObjects whose keys come from toString and whose values are converted
	 * recursively. An Iterable's elements are put into the JSONArray as they are, without
	 * conversion. Any other object is returned unchanged.
	 */
	public static Object toJSON(Object object) throws JSONException {
		JSONObject json;
		if (object instanceof Map) {
			json = new JSONObject();
			Map map = (Map) object;
			for (Object key : map.keySet()) {
				json.put(key.toString(), toJSON(map.get(key)));
			}
			return json;
		} else if (object instanceof Iterable) {
			JSONArray json1 = new JSONArray();
			for (Iterator iterator = ((Iterable) object).iterator(); iterator
					.hasNext();) {
				json1.put(iterator.next());
			}
			return json1;
		} else {
			return object;
		}
	}

	public static boolean isEmptyObject(JSONObject jsonObject) {
		// names() is null for an object with no keys, and that is the only case reported as empty.
		if (jsonObject.names() == null) {
			return true;
		} else {
			return false;
		}

	}

	public static Map getMap(JSONObject jsonobject, String jsonName)
			throws JSONException {
		JSONObject json = jsonobject.getJSONObject(jsonName);
		return toMap(json);
	}

	public static Map toMap(JSONObject object) throws JSONException {
		Map map = new HashMap();
		Iterator keys = object.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			Object value = fromJson(object.get(key));
			map.put(key, value);
		}
		return map;
	}

	public static ArrayList toList(JSONArray array) throws JSONException {
		ArrayList list = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			Object value = fromJson(array.get(i));
			list.add(value);
		}
		return list;
	}

	private static Object fromJson(Object json) throws JSONException {
		if (json == JSONObject.NULL) {
			return null;
		} else if (json instanceof JSONObject) {
			return toMap((JSONObject) json);
		} else if (json instanceof JSONArray) {
			return toList((JSONArray) json);
		} else {
			return json;
		}
	}
}
