/*
 * Pulls a nested object or array out of a JSON response string, returning it only when the
 * response's status field equals the expected success code. The String overloads parse with
 * string2Json and delegate to the JSONObject overloads. The 2 variants first step into a named
 * child object and then check the status inside that child. Every failure, whether malformed text,
 * a missing member or a wrong status, comes back as null rather than an exception.
 */
package com.yy.a.appmodel.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserHelper {
	/**
	 * Null input, or text that is not a JSON object, yields null, and the parse error is logged.
	 */
	public static JSONObject string2Json(String in) {
		JSONObject json = null;
		if (in != null) {
			try {
				json = new JSONObject(in);
			} catch (JSONException e) {
				Log.v("parseData", e.toString());
			}
		}
		return json;
	}

	public static JSONObject parseData(String inData) {
		// Expects the shape {"statusCode":0,"data":{...}}; a statusCode of 2 or a missing data
		// member gives null.
		return parseDataObject(inData, "statusCode", "data", 0);
	}

	public static JSONArray parseDataArray(JSONObject json, String retCode,
			String arrayName, int successRetCode) {
		JSONArray arrData = json.optJSONArray(arrayName);

		if (arrData != null && retCode != null) {
			// A missing or non-numeric status reads as -1, so it fails unless -1 is the success
			// code. A null retCode skips the status check entirely.
			int ret = json.optInt(retCode, -1);
			if (ret != successRetCode) {
				arrData = null;
			}
		}
		return arrData;
	}

	public static JSONArray parseDataArray(String inData, String retCode,
			String arrayName) {
		return parseDataArray(inData, retCode, arrayName, 0);
	}

	public static JSONArray parseDataArray(String inData, String retCode,
			String arrayName, int successRetCode) {
		JSONObject json = string2Json(inData);
		JSONArray arrData = null;
		if (json != null) {
			arrData = parseDataArray(json, retCode, arrayName, successRetCode);
		}
		return arrData;
	}

	public static JSONArray parseDataArray2(String inData, String dataName,
			String retCode, String arrayName, int successRetCode) {
		JSONObject json = string2Json(inData);
		JSONArray arrData = null;
		if (json != null) {
			// Both the status and the array are read from the child object here, not from the top
			// level.
			JSONObject dataObj = json.optJSONObject(dataName);
			if (dataObj != null) {
				arrData = parseDataArray(dataObj, retCode, arrayName,
						successRetCode);
			}
		}
		return arrData;
	}

	public static JSONObject parseDataObject(JSONObject json, String retCode,
			String dataName, int successRetCode) {
		JSONObject dataObj = json.optJSONObject(dataName);

		if (dataObj != null && retCode != null) {
			int ret = json.optInt(retCode, -1);
			if (ret != successRetCode) {
				dataObj = null;
			}
		}
		return dataObj;
	}

	public static JSONObject parseDataObject(String inData, String retCode,
			String dataName) {
		return parseDataObject(inData, retCode, dataName, 0);
	}

	public static JSONObject parseDataObject(String inData, String retCode,
			String dataName, int successRetCode) {
		JSONObject json = string2Json(inData);
		JSONObject dataObj = null;
		if (json != null) {
			dataObj = parseDataObject(json, retCode, dataName, successRetCode);
		}
		return dataObj;
	}

	public static JSONObject parseDataObject2(String inData, String dataName,
			String retCode, String arrayName) {
		return parseDataObject2(inData, dataName, retCode, arrayName, 0);
	}

	public static JSONObject parseDataObject2(String inData, String dataName,
			String retCode, String objName, int successRetCode) {
		JSONObject json = string2Json(inData);
		JSONObject dataObj = null;
		if (json != null) {
			JSONObject tmpObj = json.optJSONObject(dataName);
			if (tmpObj != null) {
				dataObj = parseDataObject(tmpObj, retCode, objName,
						successRetCode);
			}
		}
		return dataObj;
	}
}
