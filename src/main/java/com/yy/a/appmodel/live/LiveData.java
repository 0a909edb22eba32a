/*
 * Models one live broadcast parsed from JSON and offers display helpers. listFromJson turns a JSON
 * array into LiveData items via fromJson, dropping any whose channel or live name contains the
 * configured filter keyword; the getters then build the texts and icon choice shown for an item.
 */
package com.yy.a.appmodel.live;

import com.duowan.mobile.utils.StringUtils;
import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.base.util.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveData {
    public Long sid;
    public Long ssid;
    public int asid;
    public long liveUid;
    public long aid;
    public String headUrl;
    public String channelName;
    public String liveName;
    public int fansCount;
    public int userCount;
    public String logoUrl;
    public int startTime;
    public int liveTime;
    public String thumb;
    public int flowerCount;
    public long liveId;
    public boolean isLiving;

    public static LiveData fromJson(JSONObject json) {
        LiveData data = new LiveData();
        data.sid = json.optLong("sid");
        data.ssid = json.optLong("ssid");
        data.asid = json.optInt("asid");
        data.liveUid = json.optLong("liveUid");
        data.liveName = json.optString("liveName");
        data.startTime = json.optInt("startTime");
        data.liveTime = json.optInt("liveTime");
        data.channelName = json.optString("channelName");
        data.thumb = json.optString("thumb");
        data.userCount = json.optInt("users");
        // A missing or zero actId becomes -1, so -1 marks an item without a live id.
        data.liveId = json.optLong("actId");
        if(data.liveId == 0) {
            data.liveId = -1;
        }
        data.aid = json.optLong("aid");
        return data;
    }

    public static List listFromJson(JSONArray array) {

        List list = new ArrayList();
        if(array != null) {
            DebugLog.verbose("", "tabsArray length %s", array.length());
            String keyword = MedicalConfig.getLiveFilter();
            for (int i = 0; i < array.length(); ++i) {
                LiveData data = LiveData.fromJson(array.optJSONObject(i));
                // An empty keyword keeps everything; with keyword "ab", an item named "xaby" is
                // dropped. optString yields "" for missing names, so contains never sees null
                // here.
                if (keyword.length() == 0 || (!data.channelName.contains(keyword) && !data.liveName.contains(keyword))) {
                    list.add(data);
                }
            }
        }
        return list;
    }

    public String getLiveHowLongString() {
        // liveTime is read as minutes: 125 gives "2小时 5分钟前", and 45 gives "45分钟前".
        int hours = liveTime / 60;
        int minutes = liveTime % 60;
        if (hours == 0) return String.valueOf(minutes + "分钟前");
        else return String.valueOf(hours)+ "小时 "+ String.valueOf(minutes) + "分钟前";
    }

    public String getOnlineUsers() {
        return String.valueOf(userCount)+ "人";
    }

    public String getIconUrl() {
        // Prefers thumb, then headUrl, then logoUrl; items built by fromJson always have a
        // non-null thumb, possibly empty.
        if(thumb != null) {
            return thumb;
        } else if(headUrl != null) {
            return headUrl;
        }
        return logoUrl;
    }

    public String getDisplaySid()
    {
        // asid is shown when positive, otherwise sid.
        return asid > 0 ? String.valueOf(asid) : String.valueOf(sid);
    }
    public String name(){
      return StringUtils.isEmpty(liveName) ? channelName : liveName;
    }
}
