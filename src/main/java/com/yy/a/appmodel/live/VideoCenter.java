/*
 * Holds one process-wide cache of video lists grouped as office, then doctor, then video, which is
 * fetched over HTTP and parsed from JSON. The query methods reset the cache and send a request
 * through HttpHelper with a DepartmentVideosCallback. parseVideosHttpResult rebuilds the cache
 * from a response body, and getOffice, getDocVideos and filter then read it. setHttp must be
 * called before any query, because the stored Http is passed to every request. The cache is a raw
 * List of OfficeVideo, each holding a raw List of DoctorVideo, each holding a raw List of Video.
 */
package com.yy.a.appmodel.live;

import android.util.Log;

import com.yy.app.appmodel.http.Http;
import com.yy.app.appmodel.http.HttpHelper;
import com.yy.a.appmodel.notification.callback.MChannelCallback;
import com.yy.a.appmodel.util.JsonParserHelper;
import com.yy.base.core.notification.ConsultEventRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//视频数据
public enum VideoCenter {

    /**
     * The single enum constant makes this cache one shared instance for the whole process.
     */
    INSTANCE;

    private static final String TAG = "videoCenter";
    private Http http;

    public final void setHttp(Http http) {
        this.http = http;
    }

    /**
     * Indexed by QueryType.ordinal(), so the entries must stay in the same order as the enum
     * constants: RECOMMEND, ordinal 0, maps to recommendVideos and DOCTOR, ordinal 3, maps to
     * doctorVideos.
     */
    private String[] urlNodes = { // 请求url节点
    "recommendVideos", //一次请求所有推荐的视频
            "departmentVideos", //一次请求所有科室以及相关信息
            "searchVideos", //搜索

            "doctorVideos" // 获取对应医生的所有视频
    };

    /**
     * Adding or reordering a constant without changing urlNodes to match would send requests to
     * the wrong node or index past the end of the array.
     */
    enum QueryType {
        RECOMMEND, DEPARTMENT, SEARCH, DOCTOR
    }

    public final void queryRecommendVideos() {
        queryVideos(QueryType.RECOMMEND);
    }

    public final void queryDepartmentVideos(String department) {
        queryVideos(QueryType.DEPARTMENT, department);
    }

    public final void querySearchVideos(String key) {
        queryVideos(QueryType.SEARCH, key);
    }

    public final void queryDoctorVideos(long doctorUid) {
        queryVideos(QueryType.DOCTOR, doctorUid);
    }

    /**
     * The varargs go unchanged to HttpHelper.get: a department name, a search key, or a doctor uid
     * boxed as a Long, and nothing for RECOMMEND.
     */
    private void queryVideos(QueryType type, Object... args) {

        final int nodeIndex = type.ordinal();

        // Replaces the cache with an empty non-null list before the request. Until a result
        // replaces it, getOffice returns null for every index and queryDepartments reports the
        // empty list instead of fetching.
        officeVideoList = new ArrayList();
        HttpHelper.get(http, urlNodes[nodeIndex], new DepartmentVideosCallback(this, type), args);
    }

    /**
     * Replaces officeVideoList with a newly parsed list. A null "offices" array
     * leaves the list as it is.
     */
    final void parseVideosHttpResult(String ret) throws JSONException {

        JSONArray arr = JsonParserHelper.parseDataArray2(ret, "data", "statusCode",
                "offices", 1);

        if (arr != null) {
            // Builds into a fresh list and assigns it only after every office has parsed, so a
            // JSONException from getJSONObject leaves the previous cache in place.
            List list = new ArrayList();

            for (int i = 0; i < arr.length(); i++) {
                OfficeVideo officeVideo = new OfficeVideo();
                JSONObject jObj = arr.getJSONObject(i);
                officeVideo.fromJson(jObj);

                JSONArray docs = jObj.optJSONArray("docs");
                parseDoctorList(officeVideo, docs);

                // Offices where no doctor kept any videos are dropped, so every cached office
                // holds at least one doctor.
                if (!officeVideo.docVideoList.isEmpty()) {
                    list.add(officeVideo);
                }
            }
            officeVideoList = list;
        }
    }

    /**
     * A null docs array leaves docVideoList empty, which makes the caller drop the office.
     */
    private void parseDoctorList(OfficeVideo officeVideo, JSONArray docs) throws JSONException {

        if (docs != null) {
            for (int i = 0; i < docs.length(); i++) {
                JSONObject jObj = docs.getJSONObject(i);
                DoctorVideo doctorVideo = new DoctorVideo();
                doctorVideo.fromJson(jObj);
                JSONArray videos = jObj.optJSONArray("videos");
                parseVideoList(doctorVideo, videos);

                if (!doctorVideo.videoList.isEmpty()) {
                    // 推荐的医生放在列表最前
                    if (!doctorVideo.recommend) {
                        officeVideo.docVideoList.add(doctorVideo);
                    } else {
                        // Each recommended doctor is inserted at index 0, so recommended doctors
                        // come first but in reverse input order: docs A(reco), B, C(reco) give [C,
                        // A, B].
                        officeVideo.docVideoList.add(0, doctorVideo);
                    }
                }
            }
        }
    }

    /**
     * A null videos array leaves videoList empty, and the caller then skips that doctor.
     */
    private void parseVideoList(DoctorVideo doctorVideo, JSONArray videos) throws JSONException {

        if (videos != null) {
            for (int i = 0; i < videos.length(); i++) {

                Video v = new Video();
                v.fromJson(videos.getJSONObject(i));
                doctorVideo.videoList.add(v);
            }
        }
    }

    static public class Video {
        public int videoID; // 视频id
        public String title = ""; // 视频标题
        public long author = 0; // 医生uid
        public String url = ""; // 播放url

        public String thumbUrl = ""; // 缩略图
        public int duration = 0; // 时长(秒)
        public int playTimes = 0; // 播放次数
        public long createTime = 0; // 发布时间

        /**
         * Counts above 9999 are shown in units of ten thousand without rounding. For example,
         * 12345 gives 1.2345万次 and 10000 gives 1.0万次, while 9999 stays 9999次.
         */
        public String formatTimes() {
            String formatTimes = String.valueOf(playTimes) + "次";
            if (playTimes > 9999) {
                double f = (float) playTimes / 10000.0;
                formatTimes = String.valueOf(f) + "万次";
            }
            return formatTimes;
        }

        /**
         * The opt getters read a missing numeric key as 0 and a missing string key as an empty
         * string.
         */
        public void fromJson(JSONObject obj) {
            videoID = obj.optInt("id");
            title = obj.optString("title");
            author = obj.optLong("uid"); // 医生uid
            url = obj.optString("videoUrl"); // 播放url
            // optString returns an empty string rather than null, so this trim cannot fail on a
            // missing key.
            url = url.trim();

            thumbUrl = obj.optString("videoSnapshot"); // 缩略图
            duration = obj.optInt("duration");
            playTimes = obj.optInt("playTimes");
            createTime = obj.optLong("createTime");
        }
    }

    static public class DoctorVideo {
        public long doctorID = 0L;
        public String author = ""; // 医生姓名
        public List videoList = new ArrayList(); // Arr<Video>

        // 标识为推荐的医生,可选。
        boolean recommend = false;

        public void fromJson(JSONObject obj) {
            doctorID = obj.optLong("uid");
            author = obj.optString("name");
            // Any non-zero reco value marks the doctor as recommended, and a missing key reads as
            // 0.
            recommend = (obj.optInt("reco") != 0);
        }
    }

    static public class OfficeVideo {
        public String title = "";
        public int id = -1;
        public DoctorVideo recoDoc = new DoctorVideo();

        public List docVideoList = new ArrayList(); // Arr<Doc>

        /**
         * Only the title is read here, so id and recoDoc keep their field defaults.
         */
        public void fromJson(JSONObject jObj) {
            title = jObj.optString("office");
        }
    }

    /**
     * Null until the first query or successful parse. Every lookup treats null as having no data.
     */
    List officeVideoList;

    public final void queryDepartments() { // 查询科室以及相应的视频
        // A non-null cache, even an empty one, goes straight to the registered VideoCallback with
        // no request.
        if (null != officeVideoList) { // 已经有了的话
            ConsultEventRegistry.INSTANCE
                    .getCallback(MChannelCallback.VideoCallback.class).onResult(officeVideoList);
        } else {
            // Requests the videos3 node, which is not in urlNodes, and does not reset the cache
            // first.
            HttpHelper.get(http, "videos3", new DepartmentVideosCallback(this));
        }
        Log.v(TAG, "queryDepartments");
    }

    public final OfficeVideo getOffice(int nIndex) { // 直接索引

        // A negative or too-large index and an unloaded cache all give null rather than throwing.
        if (null == officeVideoList || nIndex < 0 || nIndex >= officeVideoList.size()) {
            return null;
        }
        return (OfficeVideo) officeVideoList.get(nIndex);
    }

    /**
     * 返回指定医生的所有视频
     * 
     * @param doctorId
     * @return Video 列表
     */
    public final List getDocVideos(long doctorId) {
        // Always returns a list, which is empty when nothing matches or the cache is null.
        List arrRet = new ArrayList();
        OfficeVideo officeVideo = null;

        if (officeVideoList != null) {

            for (Iterator it = officeVideoList.iterator(); it.hasNext();) {
                officeVideo = (OfficeVideo) it.next();

                List docVideoList = officeVideo.docVideoList;

                for (Iterator itDoc = docVideoList.iterator(); itDoc.hasNext();) {
                    DoctorVideo docVideo = (DoctorVideo) itDoc.next();

                    // Every office is scanned, so a doctor listed under two offices contributes
                    // videos from both, in office order.
                    if (docVideo.doctorID == doctorId) {
                        arrRet.addAll(docVideo.videoList);
                    }
                }
            }
        }
        return arrRet;
    }

    /**
     * Returns null, not an empty list, when the cache is null or no video matches.
     */
    public final List filter(String keyword) { // 根据关键字来过滤视频列表

        List officeList = null;
        if (officeVideoList != null) {
            for (Iterator itOffice = officeVideoList.iterator(); itOffice.hasNext();) {
                OfficeVideo oldOffice = (OfficeVideo) itOffice.next();
                OfficeVideo newOffice = null;
                for (Iterator itDoctor = oldOffice.docVideoList.iterator(); itDoctor.hasNext();) {
                    DoctorVideo oldDoctor = (DoctorVideo) itDoctor.next();

                    List newVideoList = new ArrayList();
                    // 过滤每个医生的视频
                    List oldVideoList = oldDoctor.videoList;
                    for (Iterator itVideo = oldVideoList.iterator(); itVideo.hasNext();) {
                        Video v = (Video) itVideo.next();

                        // A null or empty keyword keeps every video. Otherwise a video stays if
                        // its title contains the keyword or its doctor's name does, so a name
                        // match keeps all of that doctor's videos.
                        if (null == keyword || keyword.isEmpty() || v.title.contains(keyword)
                                || oldDoctor.author.contains(keyword)) {
                            newVideoList.add(v);
                        }
                    }

                    // 有过滤得到的视频
                    if (!newVideoList.isEmpty()) {

                        // The copy carries only the id, the name and the filtered videos, and its
                        // recommend stays false. The cached lists are never modified, though the
                        // Video objects are shared.
                        DoctorVideo newDoctor = new DoctorVideo();
                        newDoctor.doctorID = oldDoctor.doctorID;
                        newDoctor.author = oldDoctor.author;
                        newDoctor.videoList = newVideoList;

                        // The office copy is created only on the first matching doctor, so offices
                        // with no match are left out, and only the title is copied.
                        if (null == newOffice) {
                            newOffice = new OfficeVideo();
                            newOffice.title = oldOffice.title;
                        }
                        newOffice.docVideoList.add(newDoctor);
                    }
                }

                if (newOffice != null) { // 有过滤得到的医生以及相关联的视频
                    if (officeList == null) {
                        officeList = new ArrayList();
                    }
                    officeList.add(newOffice);
                }

            }
        }

        return officeList;
    }
}
