/*
 * Models one scheduled broadcast parsed from JSON, with display formatters for its start time and
 * booking count. It also parses the booking list, an array of aids, which ScheduleCategory matches
 * against schedules by aid.
 */
package com.yy.a.appmodel.live;

import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.config.MedicalConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Schedule {

	/*uid*/
	public long doctorID;
	/*sid*/
	public long sid;
	
	/*ssid*/
	public long ssid;
	
	/*aid*/
	public int aid;

    public long startTime;
 
    public long endTime;

    public String title;
    
    public String desc;
    
    public String thumb;
    
    public int bookCount;
    
    /**
     * Matches ScheduleCategory.Subscribe_NO and Subscribe_YES; fromJson never sets it, so parsed
     * schedules start at 0 until setSubscribeData runs.
     */
    public int subscribe;  //0-未预约， 1-已预约
    
    public String getStartTime(){
    	// startTime is epoch milliseconds; this short form omits the year, and getStartTime2
    	// includes it.
    	return new SimpleDateFormat("MM-dd HH:mm").format(new Date(startTime));
    } 
    
    public String getStartTime2(){
    	return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(startTime));
    } 
    
    public String getSubscribeCount(){
    	return bookCount+"人";
    }
    
    public static Schedule fromJson(JSONObject o) {
    	Schedule schedule = new Schedule();
    	schedule.sid = o.optLong("sid");
    	schedule.doctorID = o.optLong("uid");
    	schedule.ssid = o.optLong("ssid");
    	schedule.aid = o.optInt("aid");
    	schedule.startTime = o.optLong("startTime");
    	schedule.endTime = o.optLong("endTime");
    	schedule.title = o.optString("programTitle");
    	String dstStringToFilter = MedicalConfig.getNotifyFilter1();
    	// Strips the notify filter only when the title starts with it. For example, filter "A:"
    	// turns "A:Talk" into "Talk". An empty filter matches at index 0 and leaves the title
    	// unchanged.
    	if(schedule.title.indexOf(dstStringToFilter) == 0) {
    		schedule.title = schedule.title.substring(dstStringToFilter.length(), schedule.title.length());
    	}
    	schedule.desc = o.optString("programDes");
    	schedule.thumb = o.optString("programThumb");
        // Starts at zero; ScheduleCategory.setBookCountData fills in the real count later.
        schedule.bookCount = 0;
        return schedule;
    }
	
 
	public static List listFromJson(JSONArray tabsArray) {
		List lives = new ArrayList();
		// A null array is logged as an error and yields an empty list.
		if (null != tabsArray) {
			Logger.verbose("", "tabsArray length %s", (tabsArray.length()));
			for (int i = 0; i < tabsArray.length(); i++) {
				lives.add(fromJson(tabsArray.optJSONObject(i)));
			}
		} else {
			Logger.error(Tab.class, "parse error");
		}
		return lives;
	}

	//预约列表
	public static List subscribeListFromJason(JSONArray subscribeArray) {
		// Returns the booked aids as Integers in array order. optInt turns a non-numeric element
		// into 0. The loop also builds a space-separated string of aids just for the debug log.
		List subscribeList = new ArrayList();
		if(subscribeArray != null) {
			try {
				Logger.verbose("", "subscribeArray length %s", (subscribeArray.length()));
				String bookList = "";
				for (int i = 0; i < subscribeArray.length(); i++) {
					Integer aid = subscribeArray.optInt(i);
					subscribeList.add(aid);
					bookList += aid.toString()+" ";
				}
				Logger.debug(Schedule.class,"booklist=%s",bookList);
				
			} catch (Exception e) {
				Logger.error(Tab.class, "parse error %s", subscribeArray, e);
			}
		}
		return subscribeList;
	}

	
	
	
}
