/*
 * Static helpers for the video screens: minute labels, the signed-in user's uid, and fixed-width
 * text wrapping.
 */
package com.yy.medical.home.video;

import com.yy.appmodel.YYAppModel;
import com.yy.sdk.TypeInfo;

public final class VideoUtils {
    private static boolean enabled = true;
    private static int count = 0;

    public static String formatDurationMinutes( int duration ) {
	// Rounds up to whole minutes: 61 seconds gives ceil(1.02) = 2, then the minutes suffix is
	// appended.
	return String.valueOf( (int) Math.ceil( duration / 60.0 ) ) + "分钟";
    }

    public static long getMyUid() {
	TypeInfo.UserInfo  userInfo = YYAppModel.INSTANCE.imModel().getMyInfo();
	if (userInfo != null) {
	    if (userInfo.baseInfo != null) {
		return userInfo.baseInfo.uid;
	    }
	}
	return 0L;
    }

    public static String wrapText( String text ) {
	String result = "";
	int i = 0;
	// Cuts the text into 18-character lines joined by newlines: a 40-character text gives pieces
	// 0-18, 18-36 and 36-40.
	while (i + 18 < text.length() - 1) {
	    result = result + text.substring( i, 18 + i ) + "\n";
	    i += 18;
	}
	if (i < text.length() - 1) {
	    result = result + text.substring( i, text.length() );
	}
	return result;
    }
}
