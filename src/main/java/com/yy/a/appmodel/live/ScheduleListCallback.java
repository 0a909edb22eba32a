/*
 * Handles the schedule list reply by reading the programs array and turning it into ScheduleData.
 * An empty list is cached and reported at once. A non-empty list is handed to the query's
 * subscription-count step instead. A reply with no array leaves the cache alone and reports its
 * current contents with a false flag.
 */
package com.yy.a.appmodel.live;

import com.yy.app.appmodel.http.Http;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.appmodel.util.JsonParserHelper;
import com.yy.base.util.log.DebugLog;
import com.yy.base.core.notification.DoctorCallbackRegistry;

import java.util.List;

import org.json.JSONArray;

final class ScheduleListCallback implements Http.Callback {
        @Override
        public final void onResult(String s, int i, String s1) {
            // The parse with last argument 1 is tried first, and the one with 0 only when that
            // yields null.
            JSONArray jsonarray = JsonParserHelper.parseDataArray2(s1, "data", "statusCode", "programs", 1);
            if (jsonarray == null) {
                jsonarray = JsonParserHelper.parseDataArray2(s1, "data", "statusCode", "programs", 0);
            }
            if (jsonarray != null) {
                List list = ScheduleData.listFromJson(jsonarray);
                // An empty list skips the subscription-count step: it replaces the cached list and
                // is reported as a success.
                if (list.isEmpty()) {
                    query.scheduleCache.cache(list);
                    DoctorCallbackRegistry.INSTANCE
                        .getNotifier(LiveCallback.QueryScheduleResult.class)
                        .onQueryScheduleResult(list, true);
                } else {
                    // The non-empty list is neither cached nor reported here; it continues through
                    // _querySubscribeCount.
                    query._querySubscribeCount(list);
                }
            } else {
                DoctorCallbackRegistry.INSTANCE
                    .getNotifier(LiveCallback.QueryScheduleResult.class)
                    .onQueryScheduleResult(query.scheduleCache.getDataList(), false);
            }
            // The number logged after status= is the cache's count, not the HTTP status passed in
            // i.
            DebugLog.info(this, "queryScheduleList url=%s,status=%d", new Object[] { s,
                Integer.valueOf(query.scheduleCache.count()) });
        }

        final ScheduleQuery query;

        ScheduleListCallback(ScheduleQuery schedulequery) {
            query = schedulequery;
        }
    }
