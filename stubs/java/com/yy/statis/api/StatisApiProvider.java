package com.yy.statis.api;

import com.yy.statis.core.StatisApi;

/**
 * Stand-in for the statistics SDK's entry point; it makes the one reporting client.
 */
public class StatisApiProvider {
	private static StatisApi api;

	public static synchronized void initialize() {
		if (api == null) {
			api = new StatisApi();
		}
	}

	public static synchronized StatisApi getApi() {
		return api;
	}
}
