/*
 * Handles the reply listing reserved schedule ids and marks the matching entries of the schedule
 * list given at construction as subscribed. Whether or not the reply parses, that list is then
 * stored in the query's schedule cache. Listeners then receive the cache's list with a success
 * flag of true.
 */
package com.yy.a.appmodel.live;

import com.yy.app.appmodel.http.Http;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.appmodel.util.JsonParserHelper;
import com.yy.base.util.log.DebugLog;
import com.yy.base.core.notification.DoctorCallbackRegistry;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

final class BookScheduleCallback implements Http.Callback {
        @Override
        public final void onResult(String s, int i, String s1) {
            DebugLog.info(this, "getBookScheduleList url=%s,status=%d,result=%s", new Object[] { s, Integer.valueOf(i), s1 });
            // A null result skips the marking step only: the list is still cached and listeners
            // are still told the query succeeded.
            JSONArray jsonarray = JsonParserHelper.parseDataArray(s1, "returnCode", "reservedIDList");
            if (jsonarray != null) {
                List list = ScheduleData.subscribeListFromJason(jsonarray);
                Iterator iterator = list.iterator();
                // For each reserved id, a linear scan stops at the first schedule with that aid,
                // so a later duplicate aid stays unmarked and ids with no match change nothing;
                // e.g. ids [5, 9] over aids 3, 5, 7 mark only aid 5.
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    Integer integer = (Integer) iterator.next();
                    Iterator iterator1 = schedules.iterator();
                    while (iterator1.hasNext()) {
                        ScheduleData scheduledata = (ScheduleData) iterator1.next();
                        if (scheduledata.aid == integer.intValue()) {
                            scheduledata.subscribe = true;
                            break;
                        }
                    }
                } while (true);
            }
            query.scheduleCache.cache(schedules);
            DoctorCallbackRegistry.INSTANCE
                .getNotifier(LiveCallback.QueryScheduleResult.class)
                .onQueryScheduleResult(query.scheduleCache.getDataList(), true);
        }

        final ScheduleQuery query;
        final List schedules;

        BookScheduleCallback(ScheduleQuery schedulequery, List list) {
            query = schedulequery;
            schedules = list;
        }
    }
