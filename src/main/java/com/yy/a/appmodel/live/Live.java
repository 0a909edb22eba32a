/*
 * Describes one live channel entry parsed from JSON, plus display helpers for its name, duration,
 * audience and icon. listFromJson builds the list and drops entries that match the configured live
 * filter.
 */
package com.yy.a.appmodel.live;

import com.duowan.mobile.utils.Logger;
import com.duowan.mobile.utils.StringUtils;
import com.yy.a.appmodel.config.MedicalConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Live {

	/*sid*/
	public Long sid;

	/*ssid*/
	public Long ssid;
	/*asid*/
	public int asid;
	
	/*liveUid*/
	public long liveUid;
	/*liveName*/
	public String liveName;

	/*startTime*/
	public int startTime;

	/*liveTime*/
	public int liveTime;

	/*channelName*/
	public String channelName;
	
	/*logoUrl*/
	public String logoUrl;
	
	/*headUrl*/
	public String headUrl;

	/*thumb*/
	public String thumb;

	/*users*/
	public int userCount;
	/**
	 * Treats liveTime, not startTime, as a count of minutes. For example, 135 gives "2小时 15分钟" and
	 * 45 gives "45分钟".
	 */
	public String getStartTimeString(){
		int h = liveTime/60;
		int m = liveTime%60;
		String sLiveTime = "";
		if(h==0)sLiveTime=m+"分钟";
		else sLiveTime=h+"小时"+" "+m+"分钟";
		return sLiveTime;
	}
	
	public String getOnlineUsers(){
		return userCount+"人";
	}
	
	/**
	 * Picks thumb first, then headUrl, then logoUrl. After fromJson, thumb comes from optString
	 * and is never null, so parsed entries always return thumb, even when it is empty.
	 */
	public String getIconUrl(){
		
		if(thumb!=null)return thumb;
		if(headUrl!=null)return headUrl;
		return logoUrl;
	}
	
	public int flowerCount;
	public int fansCount;
	
	public boolean isLiving;

	public String name() {
		// Falls back to the channel name when the live name is null or empty.
		return StringUtils.isNullOrEmpty(liveName)? channelName: liveName;
	}
	
	/**
	 * headUrl, logoUrl, flowerCount, fansCount and isLiving are not read here and keep their
	 * defaults.
	 */
	public static Live fromJson(JSONObject o) {
		Live live = new Live();
		live.sid = o.optLong("sid");
		live.ssid = o.optLong("ssid");
		live.asid = o.optInt("asid");
		live.liveUid = o.optLong("liveUid");
		live.liveName = o.optString("liveName");
		live.startTime = o.optInt("startTime");
		live.liveTime = o.optInt("liveTime");
		live.channelName = o.optString("channelName");
		live.thumb = o.optString("thumb");
		live.userCount = o.optInt("users");
		return live;
	}
	
	public static List listFromJson(JSONArray tabsArray) {
		List lives = new ArrayList();

		if (null != tabsArray) {
			Logger.verbose("", "tabsArray length %s", (tabsArray.length()));
			String filterString = MedicalConfig.getLiveFilter();
			for (int i = 0; i < tabsArray.length(); i++) {
				
				Live live = fromJson(tabsArray.optJSONObject(i));
				// An empty filter keeps every entry. Otherwise an entry is dropped when its
				// channel name or its live name contains the filter text. For example, filter
				// "test" removes a channel named "test room".
				if(filterString.length() == 0 || (!live.channelName.contains(filterString) &&
						!live.liveName.contains(filterString))) {
					lives.add(live);
				}
			}
		}

		return lives;
	}

		/**
		 * Shows asid when it is positive, otherwise sid; an asid of 0 from a missing key falls
		 * back to sid.
		 */
		public String getDisplaySid(){
			
			return asid>0?String.valueOf(asid):String.valueOf(sid);
		}
	
}
