package com.yy.statis.api;

/**
 * Stand-in for the statistics SDK's options; it keeps the app key it is given.
 */
public class StatisOption {
	private String appKey;

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppKey() {
		return appKey;
	}
}
