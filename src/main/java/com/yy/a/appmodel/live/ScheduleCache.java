/*
 * Holds the parsed schedule list and tracks, per schedule aid, whether the user subscribed and how
 * many subscribers it shows.
 */
package com.yy.a.appmodel.live;

import java.util.ArrayList;
import java.util.List;

public class ScheduleCache {
    private List list;

    public List getDataList() {
        return list;
    }

    public void cache(List data) {
        list = data;
    }

    public int count() {
        return list == null ? 0 : list.size();
    }

    public void subscribeSchedule(Integer aid, boolean state)
    {
       ScheduleData scheduleData= find(aid);
        if (scheduleData != null)
        {
            scheduleData.subscribe= state;
            // The count moves by one per call without checking the old state, so callers must pass
            // only real changes; an unknown aid is ignored.
            scheduleData.subscribeCount+= state ? 1:-1;
        }
    }

    public ScheduleData find(int aid)
    {
        if (list != null){
            for (Object dataAsObj : list){
                ScheduleData data = (ScheduleData) dataAsObj;
                if (data.aid == aid)
                    return data;
            }
        }
        return null;
    }

    public List getSubscribeList()
    {
        // Requires a cached non-null list; returns the aids of subscribed entries.
        List bookList = new ArrayList();

        for (Object dataAsObj : list){
            ScheduleData data = (ScheduleData) dataAsObj;
            if (data.subscribe)
                bookList.add(data.aid);
        }

        return bookList;
    }
    public void reset(){
        if (list != null){
            for (Object dataAsObj : list){
                ScheduleData data = (ScheduleData) dataAsObj;
                // Only the flags are cleared; subscribeCount values stay.
                data.subscribe = false;
            }
        }
    }
}
