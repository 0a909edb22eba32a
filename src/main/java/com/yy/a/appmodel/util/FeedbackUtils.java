/*
 * Sends the device maker, model and OS release with a reported problem and its id as a user-info
 * request.
 */
package com.yy.a.appmodel.util;

import android.os.Build;

import com.yy.appmodel.channel.YYChatParser;

public final class FeedbackUtils {
	
	public static void sendUserInfo(String problem, String problemId) {
		YYChatParser.sendUserInfoReq(Build.MANUFACTURER,
				Build.MODEL, Build.VERSION.RELEASE, problem, problemId);
	}

}
