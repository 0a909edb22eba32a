/*
 * Holds the sorted schedule list and the user's booking state for it. setScheduleData installs and
 * sorts the list and asks the live model for booking counts and the booked list; those replies
 * come back through setBookCountData and setSubscribeData. changeSubscribeStatus and
 * setSubscribeStatus flip one booking locally, report it to the live model and notify ScheduleList
 * listeners. subscribeList holds positions in the sorted scheduleList, not aids.
 */
package com.yy.a.appmodel.live;

import com.yy.appmodel.YYAppModel;
import com.yy.base.core.notification.ConsultEventRegistry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

/**
 * index使用原始list里的idx，id使用aid(直播里的unique id)
 *
 */
public class ScheduleCategory implements Serializable  {

    public static final int Subscribe_NO = 0;
    public static final int Subscribe_YES = 1;

    public List scheduleList;

    public List subscribeList;  //多条预约数据

    public static List subscribeListFromJson(JSONArray subscribeArray) {

        return Schedule.subscribeListFromJason(subscribeArray);
    }

    /**
     * Needs scheduleList to be set. For example, aids [7, 9, 12] with booked [12, 7] give flags
     * YES, NO, YES and subscribeList [0, 2]. A null argument leaves every flag and subscribeList
     * unchanged.
     */
    public void setSubscribeData(List subscribeList) {
        if (subscribeList != null) {
        	this.subscribeList = new ArrayList();
            for (int i = 0; i < this.scheduleList.size(); i++) {
                Schedule schedule = (Schedule) this.scheduleList.get(i);
                int aid = schedule.aid;
                // Boxes aid so indexOf compares by value against the Integer aids from
                // Schedule.subscribeListFromJason.
                int notifyIdx = subscribeList.indexOf(Integer.valueOf(aid));
               
                if (-1 != notifyIdx) {
                    schedule.subscribe = Subscribe_YES;
                    this.subscribeList.add(i);
                } else {
                    schedule.subscribe = Subscribe_NO;
                }
            }

        }
    }


    public void sort() {
        // Sorts by ascending startTime; equal times, or a null element, compare as 0.
        Collections.sort(scheduleList, new Comparator() {
            public int compare(Object o1, Object o2) {
                Schedule playUnit1 = (Schedule) o1;
                Schedule playUnit2 = (Schedule) o2;
                if (null != playUnit1 && null != playUnit2) {
                    if (playUnit1.startTime > playUnit2.startTime) {
                        return 1;
                    } else if (playUnit1.startTime < playUnit2.startTime) {
                        return -1;
                    }
                }

                return 0;
            }

        });
    }

    //预约列表
    public void setScheduleData(List scheduleList) {
        assert this.scheduleList != null;
        this.scheduleList = scheduleList;
        // The old positions mean nothing once the new list is sorted, so subscribeList is cleared
        // until setSubscribeData rebuilds it.
        this.subscribeList = null;
        // Sorting must happen before any index is stored, because changeSubscribeStatus and
        // subscribeList work with positions in the sorted list.
        sort();
        List aidList = new ArrayList();
        for (Schedule sd : (List<Schedule>) this.scheduleList) {
            aidList.add(sd.aid);
        }
        //预约人数
        YYAppModel.INSTANCE.liveModel().queryScheduleBookCount(aidList);
        //预约列表
        YYAppModel.INSTANCE.liveModel().getBookScheduleList();

    }

    /**
     * Pairs aidList[i] with bookCountList[i] and gives the count to the first schedule with that
     * aid. Aids with no matching schedule are ignored, and both lists must hold Integers.
     */
    public void setBookCountData(List aidList, List bookCountList) {
        assert aidList.size() == bookCountList.size();

        for (int i = 0; i < aidList.size(); i++) {
            for (int j = 0; j < this.scheduleList.size(); j++) {
                Schedule item = (Schedule) this.scheduleList.get(j);
                if (item.aid == (Integer) aidList.get(i)) {
                    item.bookCount = (Integer) bookCountList.get(i);
                    break;
                }

            }

        }

    }

    //切换预约状态
    public Schedule changeSubscribeStatus(int id) {

        // id is a position in the sorted scheduleList; an out-of-range id changes nothing, sends
        // no notification and returns null.
        Schedule scheduleBtn = null;
        if (id >= 0 && id < this.scheduleList.size()) {
            scheduleBtn = (Schedule) this.scheduleList.get(id);
            // Passes the state from before the flip, so true is sent when the schedule is
            // currently booked.
            YYAppModel.INSTANCE.liveModel().changeSubscribeStatus(scheduleBtn.aid, scheduleBtn.sid, scheduleBtn.subscribe == Subscribe_YES);
            if (scheduleBtn.subscribe == Subscribe_NO) {
                scheduleBtn.subscribe = Subscribe_YES;
                // Adjusts bookCount right away, before any server reply.
                scheduleBtn.bookCount++;	//先给个数值
                if (this.subscribeList != null && !this.subscribeList.contains(id)) {
                    this.subscribeList.add(id);
                }
            } else {
                scheduleBtn.subscribe = Subscribe_NO;
                scheduleBtn.bookCount--;

                int index;
                
                if (this.subscribeList != null) {
                	// indexOf boxes id and finds its position, and remove(int) then removes by
                	// that position, so the entry equal to id is the one removed.
                	index = this.subscribeList.indexOf(id);
				}
                else{
                	index = -1;
                }
                
                if (-1 != index) {
                    this.subscribeList.remove(index);
                }

            }

            ConsultEventRegistry.INSTANCE.getNotifier(LiveCallback.ScheduleList.class).onResult(this);
        }
        return scheduleBtn;
    }

    /**
     * Finds the schedule by aid and flips it only when its state differs from isSubscribed.
     * Returns true whenever the aid was found, even if nothing changed.
     */
    public boolean setSubscribeStatus(int aid, boolean isSubscribed) {
        boolean idx = false;

        for (int i = 0; i < this.scheduleList.size(); i++) {
            Schedule schedule = (Schedule) this.scheduleList.get(i);
            if (schedule.aid == aid) {
                idx = true;

                if ((schedule.subscribe == Subscribe_YES && isSubscribed)
                        || (schedule.subscribe == Subscribe_NO && !isSubscribed)) {
                    break;
                }

                changeSubscribeStatus(i);
                break;
            }
        }

        return idx;
    }

}
