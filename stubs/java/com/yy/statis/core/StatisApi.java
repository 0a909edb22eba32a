package com.yy.statis.core;

import android.content.Context;
import android.util.Log;

import com.yy.statis.api.StatisOption;

/**
 * Stand-in for the statistics SDK's reporting client. There is no statistics server here, so each
 * report is written to the log under the app key.
 */
public class StatisApi {
	private String appKey;

	public void init(Context context, StatisOption option) {
		appKey = option.getAppKey();
	}

	public void report(String act, String content, boolean instantly, boolean encrypt) {
		Log.i("StatisApi", appKey + " " + act + ": " + content);
	}
}
