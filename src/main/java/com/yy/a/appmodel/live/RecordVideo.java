/*
 * Models a recorded video with its processing status codes and parses one or many from JSON. It
 * also formats a start time and a duration for display.
 */
package com.yy.a.appmodel.live;

import android.content.Context;

import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordVideo {
	
	
	/*初始化*/
	public static final int STATUS_INITIAL =0;
	/*转码中*/
	public static final int STATUS_TRANSCODING=1;
	/*转码失败*/
	public static final int STATUS_TRANSCODING_FAIL=2;
	/*审核中*/
	public static final int STATUS_EXAMINE=3;
	/*审核失败*/
	public static final int STATUS_EXAMINE_FIAL=4;
	/*审核成功*/
	public static final int STATUS_EXAMINE_SUCCESS=5;
	/*删除*/
	public static final int STATUS_DELETE=10;
	
	
	/*sid*/
	public int sid;

	/*ssid*/
	public int ssid;
	

	/*ownerUid*/
	public int ownerUid;

	/*startTime*/
	public long startTime;

	
	/*endTime*/
	public long endTime;

	/*videoId*/
	public String videoId;

	/*videoName*/
	public String videoName;

	/*duration*/
	public int duration;

	/*thumb*/
	public String thumb;

	/*consultStatus*/
	public int status;

	/*ownerName*/
	public String ownerName;

	/*playTimes*/
	public int playTimes;

	/*sharedTimes*/
	public int sharedTimes;

	/*channelName*/
	public String channelName;
	
	/*url*/
	public String url;

	/**
	 * The status field is read from the JSON key consultStatus; missing keys give 0, which equals
	 * STATUS_INITIAL.
	 */
	public static RecordVideo fromJson(JSONObject o) {
		RecordVideo recordVideo = new RecordVideo();
		recordVideo.sid = o.optInt("sid");
		recordVideo.ssid = o.optInt("ssid");
		recordVideo.ownerUid = o.optInt("ownerUid");
		recordVideo.startTime = o.optLong("startTime");
		recordVideo.endTime = o.optLong("endTime");
		recordVideo.duration = o.optInt("duration");
		recordVideo.status = o.optInt("consultStatus");
		recordVideo.playTimes = o.optInt("playTimes");
		recordVideo.sharedTimes = o.optInt("sharedTimes");
		recordVideo.videoId = o.optString("videoId");
		recordVideo.videoName = o.optString("videoName");
		recordVideo.thumb = o.optString("thumb");
		recordVideo.ownerName = o.optString("ownerName");
		recordVideo.channelName = o.optString("channelName");
		recordVideo.url = o.optString("url");
		return recordVideo;
	}
	
	public static List recordVideoListFromJson(JSONObject tabsArray) {
		
		// Expects an object holding the array under "videoLiveList", not a bare array.
		return listFromJson(tabsArray,"videoLiveList");
	}
	
	
	/**
	 * Takes epoch milliseconds and formats them in the device's default time zone, such as
	 * "2020/01/31 14:05".
	 */
	public static String formatDate(long date) {
		Calendar cal = Calendar.getInstance();  
		cal.setTimeInMillis(date);
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");  
		return formatter.format(cal.getTime());
		
	}
	
	/**
	 * Treats dDuration as seconds. For example, 3725 gives min 62, which is 60 or more, so hour is
	 * 1, min 2, sec 5, and the long string resource is used. Under an hour, for example 125, only
	 * minutes and seconds (2, 5) are passed to the short one.
	 */
	public static String formatDuration(int dDuration, Context context) {
		int min = dDuration/60;
		int sec = dDuration%60;
		
		String time;
		if(min>=60){
			int hour = min/60;
			min = min%60;
			time = context.getString(R.string.str_video_duration_long, hour, min,sec);
			
		}else{
			time = context.getString(R.string.str_video_duration, min,sec);
		}

		return time;
	}
	
	
	/**
	 * A missing key yields an empty list. If parsing throws partway, the error is logged and the
	 * items already added are still returned.
	 */
	protected static List listFromJson(JSONObject json, String jsonKey) {
		List result = new ArrayList();

		try {
			JSONArray jsonArray = json.optJSONArray(jsonKey);

			if (null != jsonArray) {
				Logger.verbose("", "jsonArray length %s", (jsonArray.length()));

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject o = jsonArray.optJSONObject(i);
					result.add(fromJson(o));
				}
			}
		} catch (Exception e) {
			Logger.error(Tab.class, "parse error %s", json, e);
		}

		return result;
	}
	
	
}
