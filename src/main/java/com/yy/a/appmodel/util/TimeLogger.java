/*
 * Logs under tag name1 the text "name1.name2", the info and the current wall-clock time formatted
 * as HH:mm:ss.
 */
package com.yy.a.appmodel.util;

import com.yy.base.util.log.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeLogger 
{
	public static void info(String name1, String name2, String info)
	{
		Date aDate = new Date();
		aDate.setTime(System.currentTimeMillis());
		
		SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");

		DebugLog.info(name1, "TimeLogger %s.%s %s time=%s", name1, name2, info, sf.format(aDate));

	}

}
