/*
 * Parses single server JSON replies into an announcement string, SMS text fields and a channel
 * activity description. Each method catches JSONException, logs it and returns a fallback value
 * instead of throwing.
 */
package com.yy.a.appmodel.util;

import com.duowan.mobile.utils.StringUtils;
import com.yy.appmodel.channel.YYActivity;
import com.yy.base.util.log.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
	public static final int CODE_SUCC = 1;

	/**
	 * 解析公告json
	 * 
	 * @param data
	 *            json
	 * @return 公告内容
	 */
	public static String parseAnnouncement(String data) {
		String announcement = "";
		try {
			JSONObject json = new JSONObject(data);
			// optInt gives 0 for a missing code, so such a reply returns the empty announcement.
			// optString likewise gives an empty string for a missing data member.
			int resultCode = json.optInt("code");
			if (resultCode == CODE_SUCC) {
				DebugLog.info(JsonUtils.class, "error message: %s",
						json.optString("message"));
				String obj = json.optString("data");
				if (obj != null) {
					announcement = obj;
				}
			}
		} catch (JSONException e) {
			DebugLog.e(JsonUtils.class, "parseAnnouncement error: %s", e);
		}
		return announcement;
	}

	/**
	 * 解析短信话术
	 * 
	 * @param data
	 *            json
	 * @return 短信话术
	 */
	public static String parseSmsContent(String data) {
		String str = null;
		try {
			JSONObject json = new JSONObject(data);
			// getString throws when content is absent, so a missing key returns null, the same as
			// malformed text.
			str = json.getString("content");
		} catch (JSONException e) {
			DebugLog.e(JsonUtils.class, "parseSmsContent error: %s", e);
		}
		return str;
	}

	/**
	 * 解析短信话术
	 * 
	 * @param data
	 *            json
	 * @return 短信话术说明
	 */
	public static String parseSmsDes(String data) {
		String str = null;
		try {
			JSONObject json = new JSONObject(data);
			str = json.getString("des");
		} catch (JSONException e) {
			DebugLog.e(JsonUtils.class, "parseSmsDes error: %s", e);
		}
		return str;
	}

	/**
	 * 获取频道活动内容
	 * 
	 * @param data
	 *            json数据
	 * @return 活动内容
	 */
	public static YYActivity parseActivity(String data) {
		YYActivity act = new YYActivity(true, false, "", "", 0, 0);
		String actData = null;
		try {
			JSONObject json = new JSONObject(data);
			// data is read before code is checked, so a reply without data ends in the catch even
			// when code is not 1.
			actData = json.getString("data");
			int code = json.getInt("code");
			if (code == CODE_SUCC && !StringUtils.isEmpty(actData)) {
				json = new JSONObject(actData);
				String actUrl = json.getString("activityUrl");
				String smallpicUrl = json.getString("iconUrl");
				int iconWidth = json.getInt("iconWidth");
				int iconHeight = json.getInt("iconHeight");
				boolean needLogin = json.getBoolean("needLogin");
				// The activity counts as valid only when both the activity URL and the icon URL
				// are non-empty. All five fields are read before any is assigned, so a missing
				// field leaves act's fields as constructed and the catch marks it invalid.
				if (!StringUtils.isEmpty(actUrl) && !StringUtils.isEmpty(smallpicUrl)) {
					act.validActivity = true;
				}
				act.actUrl = actUrl;
				act.iconUrl = smallpicUrl;
				act.iconWidth = iconWidth;
				act.iconHeight = iconHeight;
				act.needLogin = needLogin;
			} else {
				// A failure reply that lacks message also throws from getString and is handled by
				// the catch, which sets validActivity to false.
				DebugLog.e(JsonUtils.class, "act state error: %s",
						json.getString("message"));
			}
		} catch (JSONException e) {
			DebugLog.e(JsonUtils.class, "parse act State error: %s", e);
			act.validActivity = false;
		}
		return act;
	}

}
