/*
 * Reports user statistics through the shared StatReporter. Both methods build a StatContent with a
 * fixed platform code, the event's numeric value, the uid and an activity id. They then add either
 * a duration or a count, send it under a status or action event name, and log the same values.
 */
package com.yy.a.appmodel.util;

import com.yy.base.util.log.DebugLog;
import com.yy.stats.api.StatContent;
import com.yy.stats.api.StatReporter;

public class HiidoReporter {

    private static final String TAG = "HiidoReporter";
    private static final String ACT_ACTION = "rxuseraction";
    private static final String ACT_STATUS = "rxuserstatus";

    /**
     * Sent as "rxplatform" in every report built here.
     */
    private static final int PLATFORM = 200;

    /**
     * Each constant carries the numeric code sent as "rxevent"; codes are grouped by hundreds,
     * with 1xx for live room events, 2xx for playback and 3xx for subscriptions.
     */
    public enum EventType {
        /**
         * 进入直播间
         */
        BROADCAST_ENTER(100),

        /**
         * 离开直播间
         */
        BROADCAST_LEAVE(101),

        /**
         * 主题停留
         */
        BROADCAST_STAY(102),

        /**
         * 分享
         */
        BROADCAST_SHARE(103),

        /**
         * 提问
         */
        BROADCAST_QUESTION(104),

        /**
         * 弹幕
         */
        BROADCAST_CHAT(105),

        /**
         * 申请上麦
         */
        BROADCAST_JOINMIC(106),

        /**
         * 开始回放
         */
        PLAYBACK_START(200),

        /**
         * 停止回放
         */
        PLAYBACK_STOP(201),

        /**
         * 专场预约
         */
        FORECAST_SUBSCRIBE(300);

        private final int value;

        private EventType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    /**
     * 上报时长状态事件
     * @param uid 用户的uid
     * @param id 事件的id
     * @param time 时长
     * @param eventType 事件类型
     */
    public static void reportHiidoStatu(long uid, long id, int time, EventType eventType) {
        // Uses the "rxduration" key and the ACT_STATUS event name, while reportHiidoAction sends
        // "rxcount" under ACT_ACTION.
        StatContent statInfo = new StatContent();
        statInfo.put("rxplatform", PLATFORM);
        // A null eventType throws here, before anything is sent or logged.
        statInfo.put("rxevent", eventType.getValue());
        statInfo.put("rxuid", uid);
        statInfo.put("rxactid", id);
        statInfo.put("rxduration", time);
        StatReporter.getInstance().report(ACT_STATUS, statInfo);
        DebugLog.info(TAG, "reportHiidoStatu, uid=%d, actId=%d, duration=%d, eventType=%d",
                uid, id, time,eventType.getValue());
    }

    /**
     * 上报次数事件
     * @param uid 用户的uid
     * @param id 事件的id
     * @param count 此事件总次数
     * @param eventType 事件类型
     */
    public static void reportHiidoAction(long uid, long id, int count, EventType eventType) {
        StatContent statInfo = new StatContent();
        statInfo.put("rxplatform", PLATFORM);
        statInfo.put("rxevent", eventType.getValue());
        statInfo.put("rxuid",uid);
        statInfo.put("rxactid",id);
        statInfo.put("rxcount",count);
        StatReporter.getInstance().report(ACT_ACTION, statInfo);
        DebugLog.info(TAG, "reportHiidoAction, uid=%d, actId=%d, count=%d, eventType=%d",
                uid, id, count,eventType.getValue());
    }
}
