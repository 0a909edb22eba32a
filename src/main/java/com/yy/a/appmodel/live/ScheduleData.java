/*
 * Models one scheduled program and parses it from JSON. listFromJson builds entries through
 * fromJson, which starts each one unsubscribed with zero subscribers; subscribeListFromJason reads
 * a separate array of subscribed aids. The formatters turn startTime into display dates and
 * subscribeCount into a label.
 */
package com.yy.a.appmodel.live;

import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.base.util.log.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleData {
    public int aid; //schedule id
    public long sid;//channelid
    public long ssid;//subchannelid
    public long liveId;//liveid
    public long startTime;
    public long endTime;
    public String title;
    public String desc;
    public long doctorID;
    public String thumb;
    public int subscribeCount;
    public boolean subscribe;

    public static ScheduleData fromJson(JSONObject json) {

        ScheduleData data = new ScheduleData();
        data.sid = json.optLong("sid");
        data.doctorID = json.optLong("uid");
        data.ssid = json.optLong("ssid");
        data.aid = json.optInt("aid");
        data.startTime = json.optLong("startTime");
        data.endTime = json.optLong("endTime");
        data.title = json.optString("programTitle");
        data.liveId = json.optLong("actId");
        // A missing or zero actId becomes -1, as in LiveData.
        if(data.liveId == 0) {
            data.liveId = -1;
        }
        // Removes the first configured keyword found at the very start of the title: with keyword
        // "AB", "ABtalk" becomes "talk" while "xABtalk" is unchanged. At most one keyword is
        // removed.
        List notifyKeywords = MedicalConfig.getNotifyFilter();
        for (int i = 0; i < notifyKeywords.size(); i++) {
            String keyword = (String) notifyKeywords.get(i);
            if (data.title.indexOf(keyword) == 0) {
                data.title = data.title.substring(keyword.length(), data.title.length());
                break;
            }
        }
        data.desc = json.optString("programDes");
        data.thumb = json.optString("programThumb");
        // fromJson never reads these from JSON; in the code here, only
        // ScheduleCache.subscribeSchedule changes them.
        data.subscribeCount =0;
        data.subscribe= false;
        return data;
    }
    public static List listFromJson(JSONArray array)
  {

      List scheduleDatas = new ArrayList();
      if (array != null) {
          DebugLog.verbose("", "tabsArray length %s", array.length());
          for (int i = 0; i < array.length(); ++i) {
              ScheduleData data = ScheduleData.fromJson(array.optJSONObject(i));
              scheduleDatas.add(data);
          }
      } else {
          // A null array yields an empty list and an error log.
          DebugLog.error(ScheduleData.class, "parse error");
      }
      return scheduleDatas;
  }

    public static List subscribeListFromJason(JSONArray array)
    {
        List subscribeList = new ArrayList();
        if (array != null) {
            try {
                DebugLog.verbose("", "subscribeArray length %s", array.length());
                String booklist = "";
                for (int i = 0; i < array.length(); i++) {
                    // optInt yields 0 for entries that are not numbers, so such entries appear as
                    // aid 0.
                    Integer aid = (Integer) array.optInt(i);
                    subscribeList.add(aid);
                    // booklist only feeds the debug log below.
                    booklist += aid.toString() + " ";
                }
                DebugLog.debug(ScheduleData.class, "booklist=%s", booklist);
            }
            catch(Exception e){
                DebugLog.error(ScheduleData.class,"parse error %s",array,e);
            }
        }
        return subscribeList;
    }

    public String getStartTime()
    {
        // startTime goes to Date as epoch milliseconds and is formatted in the device's default
        // time zone.
        Date startDate = new Date(startTime);
        SimpleDateFormat dataformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return  dataformat.format(startDate);
    }
    public String getStartTime2()
    {
        Date startDate = new Date(startTime);
        // Same as getStartTime but with dashes in the date.
        SimpleDateFormat dataformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return  dataformat.format(startDate);
    }
    public String getSubscribeCount()
    {
        return String.valueOf(subscribeCount)+ "人";
    }
}
