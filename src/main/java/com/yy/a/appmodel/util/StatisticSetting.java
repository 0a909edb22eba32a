/*
 * Decides whether an activation report is due for a user. It reads a per-user day string and last
 * report time from a private SharedPreferences file, with each key formed as a prefix plus the
 * uid.
 */
package com.yy.a.appmodel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.appmodel.YYAppModel;

import java.util.Calendar;

public class StatisticSetting {
    /**
     * $brief 需要上报激活，当前使用时间距离上此激活超过2个小时
     * @return 是否需要上报激活
     */
    public boolean needReportActive(int lUid) {
        // No stored day, or a stored day other than today, gives true. On the same day, a last
        // time 1 h ago gives false and one 3 h ago gives true.
        SharedPreferences pref = YYAppModel.INSTANCE.context().getSharedPreferences(SECTION, Context.MODE_PRIVATE);
        String strDayKey = getReportActiveUserKey(lUid);
        String strReportActiveDay = pref.getString(strDayKey, "");
        if (strReportActiveDay.length() > 0) {
            String strToday = getTodayString();
            if (strToday.compareToIgnoreCase(strReportActiveDay) == 0) {
                String timeKey = getReportActiveTimeKey(lUid);
                // A missing time defaults to 0, so now minus 0 exceeds the interval and the result
                // is true.
                long lastTime = pref.getLong(timeKey, 0);
                long nowTime = System.currentTimeMillis();
                // 判断时间差
                if (nowTime - lastTime > REPORT_ACTIVE_INTERVAL)
                    return true;
                return false;
            }
        }

        return true; // 还没激活
    }

    private String getReportActiveTimeKey(int lUid){
        return (REPORT_ACTIVE_TIME_KEY + String.valueOf(lUid));
    }

    private String getTodayString() {
        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH) + 1;
        int d = c.get(Calendar.DAY_OF_MONTH);
        // Year, month and day are joined with no padding or separator, so the stored day must have
        // been written in this same format to compare equal.
        return String.valueOf(y) + String.valueOf(m) + String.valueOf(d);
    }

    private String getReportActiveUserKey(int lUid){
        return (REPORT_ACTIVE_KEY + String.valueOf(lUid));
    }

    private static final String SECTION = "com.yy.mobile.statistic";
    private static final String REPORT_ACTIVE_KEY = "reportActive";
    private static final String REPORT_ACTIVE_TIME_KEY = "reportActiveTime";
    /**
     * 2 hours is 7,200,000 ms.
     */
    private static final long REPORT_ACTIVE_INTERVAL = 1000 * 60 * 60 * 2; // (2小时后)
}
