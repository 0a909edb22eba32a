package com.yy.statis.api;

/**
 * Stand-in for the statistics SDK's report content: the values put in, as key=value pairs joined
 * by '&' in the order they were put.
 */
public class StatisContent {
	private final StringBuilder content = new StringBuilder();

	public void put(String key, String value) {
		if (content.length() > 0) {
			content.append('&');
		}
		content.append(key).append('=').append(value);
	}

	public void put(String key, int value) {
		put(key, String.valueOf(value));
	}

	public void put(String key, long value) {
		put(key, String.valueOf(value));
	}

	public String getContent() {
		return content.toString();
	}
}
