/*
 * Issues video queries over HTTP and routes their replies into the shared VideoCache. Each public
 * query method calls queryVideos with a type and an argument array. queryVideos picks the URL node
 * by the type's ordinal and calls HttpHelper.get with a VideoQueryCallback carrying the same args
 * and type. The parsing and caching that follow happen in VideoParseTask. Requests use whatever
 * Http was last given to setHttp.
 */
package com.yy.a.appmodel.live;

import com.yy.app.appmodel.http.Http;
import com.yy.app.appmodel.http.HttpHelper;

import java.util.Comparator;

public class VideoQuery {
    /**
     * The constant order must match urlNodes, since ordinal indexes it: RECOMMEND uses
     * recommendVideos and WONDERFUL_REVIEW_RECOMMEND uses get_other_wonderful_review. A constant
     * with no matching node would index past the array.
     */
    enum QueryType {
        RECOMMEND, DEPARTMENT, SEARCH, WONDERFUL_REVIEW, WONDERFUL_REVIEW_RECOMMEND
    }

    private static final String TAG = "videoCenter";

    private Http http;
    VideoCache videoCache;
    private String urlNodes[] = { "recommendVideos", "departmentVideos", "searchVideos", "get_wonderful_review",
        "get_other_wonderful_review" };

   
    public VideoQuery(VideoCache videoCache) {
        this.videoCache = videoCache;
    }

    public void setHttp(Http http) {
        this.http = http;
    }
    
    public void queryRecommendVideos() {
        queryVideos(QueryType.RECOMMEND, new Object[0]);
    }

    public void queryDepartmentVideos(String department) {
        queryVideos(QueryType.DEPARTMENT, new Object[] { department });
    }
    public void queryWonderfulReviewVideos(String department) {
        queryVideos(QueryType.WONDERFUL_REVIEW, new Object[] { department });
    }
    public void queryRecommendWonderfulReviewVideos(long userId, long anchorId) {
        // The two longs are boxed to Long, which VideoParseTask relies on when it casts args[1] to
        // Long.
        queryVideos(QueryType.WONDERFUL_REVIEW_RECOMMEND, new Object[] { userId,anchorId });
    }

    

    public void querySearchVideos(String key) {
        queryVideos(QueryType.SEARCH, new Object[] { key });
    }

    private void queryVideos(QueryType type, Object args[]) {
        String urlNode = urlNodes[type.ordinal()];
        // The same args array goes to the request and to the callback, so the parse step reads the
        // values the query was made with.
        HttpHelper.get(http, urlNode, new VideoQueryCallback(this, args, type), args);
    }

    // Orders videos by creation time, newest first.
    final class CreateTimeComparator implements Comparator {

        @Override
        public final int compare(Object obj, Object obj1) {
            if (obj != null && obj1 != null) {
                OfficeVideo.Video data = (OfficeVideo.Video) obj;
                OfficeVideo.Video data1 = (OfficeVideo.Video) obj1;
                // E.g. createTimes 200 and 100: 100 - 200 < 0 gives -1, so 200 sorts first. If
                // either object is null, the comparison returns 0.
                if (data1.createTime - data.createTime < 0) {
            		return -1;
            	}else if (data1.createTime == data.createTime) {
            		return 0;
            	}else{
            		return 1;
            	}
            }
            return 0;
        }
    }

}
