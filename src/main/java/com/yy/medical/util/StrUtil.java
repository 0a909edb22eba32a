/*
 * String helpers: lenient int parsing with a fallback, an emptiness check, and swapping paragraph
 * separators for newlines.
 */
package com.yy.medical.util;

import com.duowan.mobile.utils.StringUtils;
import com.yy.base.util.log.DebugLog;

public class StrUtil {

	/**
	 * Parse the given str as int.
	 * If there are some errors, return defVal as default.
	 */
	public static int parseAsInt(String str, int defVal) {
		int value= defVal;
		
		// Empty input returns defVal without logging; unparsable text such as "12a" is logged and
		// also returns defVal.
		if(!StringUtils.isEmpty(str)) {
			try {
				value= Integer.parseInt(str);
			} catch (NumberFormatException nfe) {
				DebugLog.error("StrUtil", "dev failed to parse %s as int.", str);
			}
		}
		
		return value;
	}
	
	public static boolean hasContent(String linkedLiveId) {
		return !StringUtils.isEmpty(linkedLiveId);
	}
	
	/**
	 * Convert paragraph separator to line separator.
	 */
	public static String fixParagraphSeparator(String text) {
		// Every U+2029 becomes "\n"; a null text throws NullPointerException.
		return text.replace('\u2029', '\n');
	}
}
