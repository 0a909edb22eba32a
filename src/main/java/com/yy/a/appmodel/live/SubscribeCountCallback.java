/*
 * Handles the reserve-count reply, whose reserveCountMap keys are aids and whose values are
 * counts. Each count is written into the first schedule in the held list with that aid. Then the
 * same list goes on to the query's subscription-state step, even when the reply did not parse.
 */
package com.yy.a.appmodel.live;

import android.util.Log;

import com.yy.app.appmodel.http.Http;
import com.yy.a.appmodel.util.JsonParserHelper;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

final class SubscribeCountCallback implements Http.Callback {
        @Override
        public final void onResult(String s, int i, String s1) {
            Log.v("LiveModel", (new StringBuilder("_querySubscribeCount result:")).append(s1).toString());
            JSONObject jsonobject = JsonParserHelper.parseDataObject(s1, "returnCode", "reserveCountMap");
            if (jsonobject != null) {
                for (Iterator iterator = jsonobject.keys(); iterator.hasNext();) {
                    String s2 = iterator.next().toString();
                    // A non-numeric key makes parseInt throw, which ends onResult before
                    // _querySubscribeState is reached; e.g. a map {"12": 30} sets subscribeCount
                    // 30 on the schedule with aid 12.
                    int i1 = Integer.parseInt(s2);
                    Iterator iterator1 = schedules.iterator();
                    while (iterator1.hasNext()) {
                        ScheduleData scheduledata = (ScheduleData) iterator1.next();
                        if (scheduledata.aid == i1) {
                            // optInt gives 0 when the value is not a number.
                            scheduledata.subscribeCount = jsonobject.optInt(s2);
                            break;
                        }
                    }
                }

            }
            query._querySubscribeState(schedules);
        }

        final ScheduleQuery query;
        final List schedules;

        SubscribeCountCallback(ScheduleQuery schedulequery, List list) {
            query = schedulequery;
            schedules = list;
        }
    }
