/*
 * Decides for each user id whether an active report is due, reading a date string and a timestamp
 * from a private SharedPreferences section.
 */
package com.yy.medical.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.appmodel.YYAppModel;

import java.util.Calendar;

public class StatisticSetting {
	
	/**
	 * Two hours in milliseconds: 2 * 60 * 60 * 1000 = 7,200,000.
	 */
	private static final long REPORT_ACTIVE_INTERVAL = 2 * 60 * 60 * 1000; 
	
	private final static String SECTION = "com.yy.mobile.statistic";
	
	private static final String REPORT_ACTIVE_KEY = "reportActive";
	
	private static final String REPORT_ACTIVE_TIME_KEY = "reportActiveTime";
	
	public boolean needReportActive(int userId){
		SharedPreferences sp = YYAppModel.INSTANCE.context().getSharedPreferences(SECTION, Context.MODE_PRIVATE);
		String todayStr = sp.getString(getReportActiveUserKey(userId), "");
		// A missing stored date or a different day skips the interval check and falls through to
		// true.
		if(todayStr.length() > 0 && todayStr.compareToIgnoreCase(getTodayString()) == 0){
			// A missing timestamp defaults to 0, so the interval exceeds two hours and the method
			// reports true.
			long lastActiveTime = sp.getLong(getReportActiveTimeKey(userId), 0);
			long activeIterval = System.currentTimeMillis() - lastActiveTime;
			
			if(activeIterval > REPORT_ACTIVE_INTERVAL)
				return true;
			else return false;
		}
		return true;		
	}
	
	/**
	 * The key is the prefix plus the decimal id, so user 42 gives "reportActive42".
	 */
	private String getReportActiveUserKey(int userId){		
		return REPORT_ACTIVE_KEY + userId;
	}
	
	private String getReportActiveTimeKey(int userId){		
		return REPORT_ACTIVE_TIME_KEY + userId;
	}
	
	private String  getTodayString(){
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		
		// The parts are joined with no separators or padding, and the month has already been
		// shifted from 0-based to 1-based.
		return String.valueOf(year) + String.valueOf(month) + String.valueOf(day);
		
	}

}
