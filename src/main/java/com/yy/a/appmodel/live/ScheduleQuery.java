/*
 * Starts schedule loading over Http and hands each step's reply to callback classes. querySchedule
 * requests "appPrograms"; the two helper methods, given a parsed schedule list, request subscriber
 * counts and the user's reserved ids. setHttp must run first, since every request uses the stored
 * http.
 */
package com.yy.a.appmodel.live;

import com.yy.app.appmodel.http.Http;
import com.yy.app.appmodel.http.HttpHelper;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.base.util.log.DebugLog;
import com.yy.sdk.SelfInfoModel;

import java.util.List;

public class ScheduleQuery {
    ScheduleCache scheduleCache;
    Http http;

    public ScheduleQuery(ScheduleCache scheduleCache){
        this.scheduleCache = scheduleCache;
    }

    public void setHttp(Http http){
        this.http = http;
    }

    public void querySchedule(){
        HttpHelper.get(http, "appPrograms", new ScheduleListCallback(this), 0, 50);
    }

    final void _querySubscribeCount(final List scheduleList){
        String combineResult = "";
        for (Object dataAsObj : scheduleList) {
            ScheduleData data = (ScheduleData) dataAsObj;
            combineResult += data.aid +",";
        }
        // Requires a non-empty list; the request passes the aids as one comma-joined string.
        ScheduleData data = (ScheduleData) scheduleList.get(scheduleList.size() - 1);
        combineResult += data.aid;
        HttpHelper.get(http, "batchedGetRveCount", new SubscribeCountCallback(this, scheduleList), combineResult);
    }

    final void _querySubscribeState(final List scheduleList){
        long yyuid = SelfInfoModel.uid();
        // Without a logged-in user, the list is cached and the result callback fires at once with
        // true, skipping the reservation request.
        if(yyuid == 0) {
            DebugLog.error(this, "booklist=Book uid no login");
            scheduleCache.cache(scheduleList);
            DoctorCallbackRegistry.INSTANCE.notifyCallback(LiveCallback.QueryScheduleResult.class)
                    .onQueryScheduleResult(scheduleCache.getDataList(), true);
        } else {
            HttpHelper.get(http, "actIdsReserved", new BookScheduleCallback(this, scheduleList), yyuid);
        }
    }
}
