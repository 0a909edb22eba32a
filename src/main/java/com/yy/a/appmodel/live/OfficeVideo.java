/*
 * Parses a response into offices, each holding doctors, each holding videos. listFromJson extracts
 * the "offices" array and fills each office's title, then parseDoctorList builds DoctorVideo
 * entries whose videos come from Video.listFromJson. Doctors without videos and offices without
 * doctors are dropped, and recommended doctors are placed at the front of their office.
 */
package com.yy.a.appmodel.live;

import com.yy.a.appmodel.util.JsonParserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfficeVideo {
    public static class DoctorVideo {
        public long doctorID = 0;
        public String author = "";
        public List videoList = new ArrayList();
        boolean recommend = false;

        public void fromJson(JSONObject json) {
            doctorID = json.optLong("uid");
            author = json.optString("name");
            // Any non-zero "reco" counts as recommended.
            recommend = json.optInt("reco") != 0;
        }
    }

    public static class Video {
        public String title = "";
        public long videoID;
        public long author = 0;
        public String url = "";
        public String m3u8Url = "";
        public String vid = "";
        public String pid = "";
        public String thumbUrl = "";
        public int duration = 0;
        public int playTimes = 0;
        public long createTime = 0;
        public long actId;

        public String formatTimes() {
            String retStr = String.valueOf(playTimes) + "次";
            if (playTimes > 9999) {
                // Above 9999 the count is shown in units of ten thousand: 15000 becomes "1.5万次"
                // and 12345 becomes "1.2345万次", while 9999 stays "9999次".
                retStr = String.valueOf((float)playTimes/10000.0) + "万次";
            }
            return retStr;
        }

        public void fromJson(JSONObject item) {
            videoID = item.optLong("id");
            title = item.optString("title");
            author = item.optLong("uid");
            url = item.optString("videoUrl");
            // Both URLs are trimmed so surrounding whitespace from the JSON does not end up in the
            // stored value.
            url = url.trim();
            m3u8Url = item.optString("m3u8Url");
            m3u8Url = m3u8Url.trim();
            vid = item.optString("vid");
            pid = item.optString("pid");
            thumbUrl = item.optString("videoSnapshot");
            duration = item.optInt("duration");
            playTimes = item.optInt("playTimes");
            createTime = item.optLong("createTime");
            // Unlike LiveData, only an absent actId maps to -1; an explicit 0 is kept.
            if (item.has("actId")){
                actId = item.optLong("actId");
            }else{
                actId = -1;
            }
        }
        public static List listFromJson(JSONArray array)
        {
            List items = new ArrayList();
            if(array != null) {
                for (int i = 0; i < array.length(); ++i) {
                    Video item = new Video();
                    item.fromJson(array.optJSONObject(i));
                    items.add(item);
                }
            }
            return items;
        }
    }

    public String title = "";
    /**
     * Keeps -1, since fromJson only sets title.
     */
    public int id = -1;
    public DoctorVideo recoDoc = new DoctorVideo();
    public List docVideoList = new ArrayList();

    public void fromJson(JSONObject json) {
        title = json.optString("office");
    }

    public static List listFromJson(String response) {

        // Tries the parse with final argument 1 first and, if that yields null, with 0; null from
        // both makes this method return null rather than an empty list.
        JSONArray officeArray = JsonParserHelper.parseDataArray2(response, "data", "statusCode", "offices", 1);
        if (null == officeArray) {
            officeArray = JsonParserHelper.parseDataArray2(response, "data", "statusCode", "offices", 0);
        }
        
        if(officeArray==null){
        	return null;
        }

        List officeList = new ArrayList();

        for (int i = 0; i < officeArray.length(); ++i) {
            OfficeVideo office = new OfficeVideo();
            JSONObject item = officeArray.optJSONObject(i);
            office.fromJson(item);

            parseDoctorList(office, item.optJSONArray("docs"));

            // An office is kept only if at least one of its doctors has videos.
            if (!office.docVideoList.isEmpty()) {
                officeList.add(office);
            }

        }
        return officeList;
    }

    private static void parseDoctorList(OfficeVideo office, JSONArray array) {
        if (array != null) {
            for (int j = 0; j < array.length(); ++j) {
                JSONObject item = array.optJSONObject(j);
                DoctorVideo docVideo = new DoctorVideo();
                docVideo.fromJson(item);
                docVideo.videoList = Video.listFromJson( item.optJSONArray("videos"));
                if (!docVideo.videoList.isEmpty()) {
                    // Recommended doctors are inserted at index 0, so the last recommended one in
                    // the array ends up first: docs A(reco), B, C(reco) give C, A, B.
                    if (!docVideo.recommend)
                        office.docVideoList.add(docVideo);
                    else
                        office.docVideoList.add(0, docVideo);
                }
            }

        }
    }
}
