/*
 * Hands out one shared instance that, once given an Application, opens private SharedPreferences
 * files: one named by the current uid, a common one, and a configuration file read through ENTRY
 * keys. init must run before any getter, because each getter dereferences the stored application.
 */
package com.yy.a.appmodel.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.yy.sdk.SelfInfoModel;

public class ConfigUtil {
	private static final String CONFIGURATION_NAME = "com.duowan.mobile.configuration";
	
	private static ConfigUtil sInstance = null;
	Application application = null;
	
	public static synchronized ConfigUtil getInstance(){
		if (sInstance == null) {
			sInstance = new ConfigUtil();
		}
		return sInstance;
	}
	
	public synchronized void init(Application application){
		// A second non-null init keeps the first application, since it is replaced only when none
		// is held or the argument is null; passing null clears it like unInit.
		if (this.application == null || application == null) {
			this.application = application;
		}
	}
	
	public synchronized void unInit() {
		application = null;
	}

	/***
	 * get preference with the uid
	 */
	public SharedPreferences getAccountPreference() {
		// The file name is the decimal uid, so each account has its own file; uid 12345 opens
		// "12345".
		long uid = SelfInfoModel.uid();
		return application.getSharedPreferences(
				String.valueOf(uid),
				Context.MODE_PRIVATE);
	}
	
	/***
	 * common preference for the app
	 */
	public SharedPreferences getCommonPreference() {
		return application.getSharedPreferences("CommonPref", Context.MODE_PRIVATE);
	}
	
	/** A setting of the app's configuration store. */
	public long getLong(ENTRY entry, long defaultValue) {
		return application.getSharedPreferences(CONFIGURATION_NAME, Context.MODE_PRIVATE).getLong(entry.toString(), defaultValue);
	}

	public int getInt(ENTRY entry, int defaultValue) {
		return application.getSharedPreferences(CONFIGURATION_NAME, Context.MODE_PRIVATE).getInt(entry.toString(), defaultValue);
	}

	/**
	 * 缓存的关键字
	 */
	public enum ENTRY {
		LIVE_QA_GOOD_LIST("LIVE_QA_GOOD_LIST"),  //精彩回答
		LIVE_QA_CACHE("LIVE_QA_CACHE"), //缓存 关注的问题
		LAST_CONSULT_AGE("LAST_CONSULT_AGE"),
		LAST_CONSULT_GENDER("LAST_CONSULT_GENDER"),
		;
		
		private String entry;
		
		ENTRY(String entry){
			this.entry = entry;
		}
		
		@Override
		public final String toString(){
			return entry;
		}
	}
}
