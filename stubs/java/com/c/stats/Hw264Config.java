package com.c.stats;

import android.content.Context;

/**
 * Stand-in for the media SDK's hardware H.264 decoder settings. There is no hardware decoder here,
 * so no decoder crash is ever recorded and there are no settings to apply.
 */
public class Hw264Config {
	public static void setMediaVideo(MediaVideoImp mediaVideo) {
	}

	public static void applyConfig() {
	}

	public static boolean isRecentCrash() {
		return false;
	}

	public void init(Context context) {
	}
}
