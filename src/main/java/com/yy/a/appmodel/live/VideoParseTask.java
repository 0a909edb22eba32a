/*
 * Parses a video query reply in the background, then caches and publishes it on the main thread.
 * doInBackground takes one Pair of (response body, query type), records the type and builds a list
 * of OfficeVideo. The two wonderful-review types are parsed here into one OfficeVideo wrapping one
 * DoctorVideo; other types go through OfficeVideo.listFromJson. onPostExecute switches on the
 * recorded type, stores the list in the query's VideoCache under a key taken from the callback's
 * args, and notifies the listener interface for that type. The type field is written in the
 * background step and read afterwards, which AsyncTask orders.
 */
package com.yy.a.appmodel.live;

import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.yy.a.appmodel.notification.callback.VideoCallback;
import com.yy.a.appmodel.util.JsonParserHelper;
import com.yy.base.util.log.DebugLog;
import com.yy.base.core.notification.DoctorCallbackRegistry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class VideoParseTask extends AsyncTask {
    @Override
    protected final Object doInBackground(Object... aobj) {
        // Only the first Pair is read; VideoQueryCallback always passes exactly one.
        return parseVideoList((Pair[]) aobj);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // flag stays true, so each reported success flag just means the delivered list is
        // non-null.
        boolean flag = true;
        List list = (List) obj;
        switch (type) {
        default:
            return;

        // The full OfficeVideo list is cached, even when null, but listeners get only its first
        // entry's docVideoList, matching what getDepartmentVideo returns. A non-null list must
        // have at least one entry, since get(0) is taken.
        case DEPARTMENT:
            String s = (String) callback.args[0];
            callback.query.videoCache.cacheDepartmentVideo(s, list);
            List list1 = null;
            if (list != null) {
                OfficeVideo officevideo1 = (OfficeVideo) list.get(0);
                list1 = officevideo1.docVideoList;
            }
            DoctorCallbackRegistry.INSTANCE
                .getNotifier(VideoCallback.QueryDepartmentCallback.class)
                .onQueryDepartmentResult(s, list1, list1 == null ? false : flag);
            return;

        // The search result is cached under the search key even when null, and passed to listeners
        // as is.
        case SEARCH:
            String s1 = (String) callback.args[0];
            callback.query.videoCache.cacheSearchVideo(s1, list);
            DoctorCallbackRegistry.INSTANCE.getNotifier(VideoCallback.SearchCallback.class)
                .onSearchResult(s1, list, list == null ? false : flag);
            return;

        // cacheRecommendVideo drops a null list, so the old recommendations stay cached while
        // listeners still get null with false.
        case RECOMMEND:
            callback.query.videoCache.cacheRecommendVideo(list);
            DoctorCallbackRegistry.INSTANCE
                .getNotifier(VideoCallback.QueryRecommendCallback.class)
                .onQueryRecommendResult(list, list == null ? false : flag);
            return;

        case WONDERFUL_REVIEW:

            // With no args the department key is the empty string.
            String department = "";
            if (callback.args.length > 0) {
                department = (String) callback.args[0];
            }
            if(list != null) {
                OfficeVideo officevideo2 = (OfficeVideo) list.get(0);
                OfficeVideo.DoctorVideo docData = (OfficeVideo.DoctorVideo)officevideo2.docVideoList.get(0);
                List videoList = docData.videoList;
                // Sorts the single DoctorVideo's videoList in place, newest first, so that videos
                // from the same day sit next to each other for the grouping below.
                Collections.sort(videoList, new ReverseCreateTimeComparator(this));
                // Both start at 0, and DAY_OF_MONTH is never 0, so the first video always opens a
                // group.
                int lastday = 0;
                int lastmonth = 0;
                List list2 = new ArrayList();
                for(Iterator iterator = videoList.iterator(); iterator.hasNext();) {
                    OfficeVideo.Video videoData = (OfficeVideo.Video)iterator.next();
                    int month, day;
                    // Calendar.getInstance uses the default time zone, so day boundaries are
                    // local. Only month and day are compared, so the same date in two different
                    // years falls into one group.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date(videoData.createTime));   
                    month=calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                    
                    // a video with id 0 marks the start of a new day
                    if(lastday != day || lastmonth != month) {
                        lastday = day;
                        lastmonth = month;
                        OfficeVideo.Video v = new OfficeVideo.Video();
                        v.videoID = 0;
                        v.createTime = videoData.createTime;
                        list2.add(v);
                    }
                    list2.add(videoData);
                    
                }
                // Only a successful parse is cached; on failure the earlier review list stays and
                // listeners get null with false.
                callback.query.videoCache.cacheWonderReviewVideo(department,list2);
                DebugLog.info(callback.query, (new StringBuilder("query wonder review department:")).append(department)
                        .append(",videoList size result:").append(list2.size()).toString());
                // Listeners receive the flat Video list with its day markers, not the OfficeVideo
                // list.
                list = list2;
            }
            DoctorCallbackRegistry.INSTANCE
                .getNotifier(VideoCallback.QueryWonderfulReviewCallback.class)
                .onQueryWonderfulReviewResult(department, list, list == null ? false : flag);

            return;
            
        // Sorted newest first with no day markers. It is cached and reported under args[1], which
        // queryRecommendWonderfulReviewVideos fills with its anchorId argument. The cache is left
        // untouched when parsing fails.
        case WONDERFUL_REVIEW_RECOMMEND:
           
            List videoList = null; 
            if(list != null) {
                OfficeVideo officevideo2 = (OfficeVideo) list.get(0);
                OfficeVideo.DoctorVideo docData = (OfficeVideo.DoctorVideo)officevideo2.docVideoList.get(0);
                videoList  = docData.videoList;
                Collections.sort(videoList, callback.query.new CreateTimeComparator());
                callback.query.videoCache.cacheRecommendWonderReviewVideo((Long)callback.args[1],videoList);
            }
       	 	DoctorCallbackRegistry.INSTANCE
       	 			.getNotifier(VideoCallback.QueryRecommendWonderfulReviewCallback.class)
       	 			.onQueryRecommendWonderfulReviewResult(
         	 				(Long)callback.args[1], videoList, videoList == null ? false : flag);
            return;
            
            
        }
    }

    /**
     * Sets type from the Pair before parsing, because onPostExecute switches on it afterwards.
     */
    private List parseVideoList(Pair apair1[]) {
        List list;
        Pair pair = apair1[0];
        type = (VideoQuery.QueryType) pair.second;
        list = null;
        try {
            if (type == VideoQuery.QueryType.WONDERFUL_REVIEW || type ==  VideoQuery.QueryType.WONDERFUL_REVIEW_RECOMMEND) {
                String s = (String) pair.first;
                if (type == VideoQuery.QueryType.WONDERFUL_REVIEW) {
                    DebugLog.info(callback.query,
                        (new StringBuilder("query wonder review department:")).append(callback.args.length > 0 ? callback.args[0] : "")
                            .append(",string result:").append(s).toString());
                }
                JSONObject jsonobject = JsonParserHelper.string2Json(s);
                // An unparsable body leaves i at -1 and the result null. optInt gives 0 when
                // op_ret is absent, so an object without op_ret counts as success; any other
                // op_ret value gives null.
                int i = -1;
                if (jsonobject != null) {
                    i = jsonobject.optInt("op_ret");
                }
                switch (i) {
                default:
                    list = null;
                    break;

                case 0:
                    OfficeVideo.DoctorVideo docVideo = new OfficeVideo.DoctorVideo();
                    // Missing items give an empty videoList, so the wrapper OfficeVideo still
                    // exists and onPostExecute can take its first entries.
                    JSONArray jsonarray2 = jsonobject.optJSONArray("items");
                    List list1 = new ArrayList();
                    if (jsonarray2 != null) {
                        for (int j = 0; j < jsonarray2.length(); j++) {
                        	OfficeVideo.Video videoData = new OfficeVideo.Video();
                            videoData.fromJson(jsonarray2.optJSONObject(j));
                            list1.add(videoData);
                        }

                    }
                    docVideo.videoList = list1;
                    OfficeVideo officevideo = new OfficeVideo();
                    officevideo.docVideoList.add(docVideo);
                    list = new ArrayList();
                    list.add(officevideo);
                    break;
                }
            }
            else{
            	// All other types return the parser's list directly.
            	return OfficeVideo.listFromJson((String) pair.first);
            }
        } catch (Exception exception) {
            Log.v("videoCenter", (new StringBuilder("parse video list error: ")).append(exception.toString()).toString());
        }

        return list;
    }

    final VideoQueryCallback callback;
    /**
     * Written in doInBackground and read in onPostExecute.
     */
    VideoQuery.QueryType type;

    VideoParseTask(VideoQueryCallback videoquerycallback) {
        super();
        callback = videoquerycallback;
    }
}
