/*
 * LiveModel feeds the live screens: lives, labels, banners, programmes with their bookings,
 * follows and hot searches. Most data is requested through HttpHelper with a named request and a
 * callback object, and read back from LiveCache and ScheduleCache. The followed-doctor list
 * travels over the medical service protocol and is matched against the cached lives; start and end
 * live notices arrive over the live protocol. setHttp must come before init, because init hands
 * the current http to ScheduleQuery. The caches exist only after init; clear calls reset, which
 * empties the schedule cache and queries the schedules again.
 */
package com.yy.appmodel;

import android.app.Application;
import android.os.Handler;

import com.duowan.mobile.uauth.UAuth;
import com.yy.app.appmodel.http.Http;
import com.yy.app.appmodel.http.HttpHelper;
import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.a.appmodel.live.LiveCache;
import com.yy.a.appmodel.live.LiveData;
import com.yy.a.appmodel.live.ScheduleCache;
import com.yy.a.appmodel.live.ScheduleCategory;
import com.yy.a.appmodel.live.ScheduleData;
import com.yy.a.appmodel.live.ScheduleQuery;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.appmodel.notification.callback.MProtocolCallback;
import com.yy.a.appmodel.notification.callback.MessageCallback;
import com.yy.appmodel.protobuf.MedicalFollowProtoParser;
import com.yy.appmodel.protobuf.MedicalLiveProtoParser;
import com.yy.appmodel.protobuf.MedicalServiceProtoParser;
import com.yy.a.appmodel.util.JsonParserHelper;
import com.yy.a.appmodel.util.Persistence;
import com.yy.base.core.notification.DoctorCallbackRegistry;
import com.yy.sdk.SelfInfoModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveModel extends Model implements MProtocolCallback.medicalLiveProtocolRecv,
        MProtocolCallback.medicalServiceProtocolRecv, MessageCallback.LiveNotifyStartCallback, Persistence.OnLoadComplete {
    /**
     * Read by isNotifyLive with a default of 1, so notification counts as on until a value is
     * stored.
     */
    public static final String PREFERENCE_LIVE_NOTIFY = "preference_live_notify";

    private ScheduleQuery scheduleQuery;
    private Http http;
    LiveCache liveCache;
    ScheduleCache scheduleCache;
    /**
     * Returned as is by getBannerList; it is null until assigned.
     */
    List bannerList;
    /** The programmes of the live list screens, with their booking counts and the user's bookings. */
    ScheduleCategory scheduleCategory;
    /**
     * Set when a follow list is requested and cleared by the first matching response. A
     * follow-list response that arrives without a request is ignored, and several requests in a
     * row get one answer.
     */
    private boolean followLivesAsked;
    /**
     * Last value given to onLiveNotifyStart, and 0 before any.
     */
    private int liveMsgNotice;

    @Override
    public void init(Application app, Handler handler) {
        super.init(app, handler);
        DoctorCallbackRegistry.INSTANCE.register(this);

        // The caches and the schedule query are created only here, so any getter called before
        // init fails on a null cache.
        liveCache = new LiveCache();
        scheduleCache = new ScheduleCache();
        scheduleQuery = new ScheduleQuery(scheduleCache);
        scheduleCategory = new ScheduleCategory();
        scheduleCategory.scheduleList = new ArrayList();
        // ScheduleQuery receives the http held at this moment; a later setHttp does not reach it.
        scheduleQuery.setHttp(http);
    }

    @Override
    public void unInit() {
        DoctorCallbackRegistry.INSTANCE.unregister(this);
    }

    @Override
    public void clear() {
        reset();
    }

    public void setHttp(Http http) {
		this.http = http;
	}

	public List getLiveList() {
        return liveCache.getDataList();
    }

    public LiveData getLive(long sid, long ssid) {
        return liveCache.find(sid, ssid);
    }

    public void queryLiveList() {
        // The first page: offset 0 and size 50, in the same offset-then-size order as the paged
        // overload.
        HttpHelper.get(http, "lives", new LiveListCallback(this), 0, 50);
    }

    /** The lives from offset on, at most size of them; the live list screens get them as Live rows. */
    public void queryLiveList(int size, int offset) {
        // For example, queryLiveList(20, 40) asks for 20 lives starting at offset 40.
        HttpHelper.get(http, "lives", new LivePageCallback(), offset, size);
    }

    /**
     * The lives of the doctors the user follows, out of the lives last listed; the followed
     * doctors come from the service server.
     */
    public void queryFollowLiveList() {
        followLivesAsked = true;
        // The request carries the current time in milliseconds as its sn and version 1, and goes
        // through TransmitModel to the service app id.
        MedicalServiceProtoParser.MedicalSrv packet = MedicalServiceProtoParser.MedicalSrv.newBuilder()
                .setSn(System.currentTimeMillis()).setVersion(1)
                .setUri(MedicalServiceProtoParser.ServiceMsgUri.URI_GET_FOLLOW_LIST_REQ)
                .setGetFollowListReq(MedicalFollowProtoParser.GetFollowListReq.newBuilder()).build();
        TransmitModel.sendTransmitData(MedicalConfig.getServiceAppID(), 0, 0, packet.toByteArray());
    }

    @Override
    public void protocolRecv(MedicalServiceProtoParser.MedicalSrv protocol) {
        if (followLivesAsked && protocol.getUri() == MedicalServiceProtoParser.ServiceMsgUri.URI_GET_FOLLOW_LIST_RESP) {
            followLivesAsked = false;
            List lives = new ArrayList();
            List doctors = protocol.getGetFollowListResp().getDocUidList();
            // Lives are filtered from whatever list was last cached, and a null cache gives an
            // empty result. For example, with followed doctors [7, 9] and cached lives of liveUid
            // 7, 8 and 9, the callback gets the lives of 7 and 9 in cache order.
            for (Object live : liveCache.getDataList() != null ? liveCache.getDataList() : new ArrayList()) {
                if (doctors.contains(((LiveData) live).liveUid)) {
                    lives.add(live);
                }
            }
            DoctorCallbackRegistry.INSTANCE.getCallback(com.yy.a.appmodel.live.LiveCallback.FollowList.class)
                    .onFollowListResult(lives);
        }
    }

    /** The consultations that are asked most, each with its doctor's last answer (LiveCallback.ConsultingHot). */
    public void queryConsultingHot() {
        HttpHelper.get(http, "consulting_hot", new ConsultingHotCallback());
    }

    /** A user's fans, live room and whether the user here follows him (LiveCallback.PersonalDetails). */
    public void queryPersonalDetail(long uid) {
        // The profile owner's uid goes first and the current user's uid second, so the server can
        // tell whether one follows the other.
        HttpHelper.get(http, "personal_detail", new PersonalDetailCallback(), uid, SelfInfoModel.uid());
    }

    /** Follows the user uid, or unfollows him when follow is false (LiveCallback.FollowLive). */
    public void followLive(long uid, boolean follow) {
        // follow is sent as 1 or 0; FollowLiveCallback keeps uid and follow so its result can name
        // them.
        HttpHelper.get(http, "follow_live", new FollowLiveCallback(uid, follow), SelfInfoModel.uid(), uid,
                follow ? 1 : 0);
    }

    public List getLiveLabelList() {
        return liveCache.getLiveLabelList();
    }

    public void queryLiveLabelList () {
        HttpHelper.get(http, "get_labels", new LiveLabelCallback(this));
    }

    public List getScheduleList() {
        return scheduleCache.getDataList();
    }

    public ScheduleData getSchedule(int scheduleId) {
        return scheduleCache.find(scheduleId);
    }

    public List getSubscribeScheduleList() {
        return scheduleCache.getSubscribeList();
    }

    public void queryScheduleList() {
        scheduleQuery.querySchedule();
    }

    /**
     * The programmes from offset on, at most size of them, as the schedule category of the live
     * list screens; setting them asks for their booking counts and the user's bookings.
     */
    public void queryScheduleList(int size, int offset) {
        HttpHelper.get(http, "appPrograms", new ProgramListCallback(this), offset, size);
    }

    /** The booking counts of the programmes of these aids, into the schedule category. */
    public void queryScheduleBookCount(List aidList) {
        StringBuilder aids = new StringBuilder();
        for (Object aid : aidList) {
            // The aids are joined with commas and no trailing separator; for example, [3, 5, 8]
            // gives "3,5,8".
            aids.append(aids.length() > 0 ? "," : "").append(aid);
        }
        HttpHelper.get(http, "batchedGetRveCount", new BookCountCallback(this, aidList), aids);
    }

    /** The programmes the user has booked, into the schedule category; a guest has booked none. */
    public void getBookScheduleList() {
        long uid = SelfInfoModel.uid();
        // A uid of 0 sends no request, so no callback fires either.
        if (uid != 0) {
            HttpHelper.get(http, "actIdsReserved", new BookedScheduleCallback(this), uid);
        }
    }

    /** Books the programme aid, or cancels its booking when it is booked; the category already shows the change. */
    public void changeSubscribeStatus(int aid, long sid, boolean subscribed) {
        // The callback is null, so the server's answer is not handled here.
        HttpHelper.get(http, "reserve", null, SelfInfoModel.uid(), UAuth.getWebToken(), aid, subscribed ? 1 : 0);
    }

    /**
     * Optimistic update: the cache changes and success is reported before the request is sent. The
     * request's reserve flag is the inverse of flag, so flag true sends 0 and false sends 1;
     * ScheduleSubscribeCallback gets the uid, id and flag to deal with the server's answer.
     */
    public void subscribeSchedule(int scheduleId, boolean flag) {
        final long uid = SelfInfoModel.uid();
        final String authid = UAuth.getWebToken();
        final int reserverd = flag ? 0 : 1;
        scheduleCache.subscribeSchedule(scheduleId,flag);
        DoctorCallbackRegistry.INSTANCE.getCallback(LiveCallback.SubscribeScheduleResult.class).onSubscribeScheduleResult(scheduleId, flag, true);

        HttpHelper.get(http, "reserve", new ScheduleSubscribeCallback(this, uid, scheduleId, flag),uid,authid,scheduleId,reserverd);
    }

    /**
     * Lives are searched first, then schedules, each needing sid, ssid and an exact name match; a
     * schedule's name is its title. Returns -1 when nothing matches, and name must not be null
     * because it is the receiver of compareTo.
     */
    public long getLiveId(long sid, long ssid,String name) {
        List liveList = getLiveList();
        if (liveList != null) {
            Iterator iterator = liveList.iterator();
            while(iterator.hasNext()) {
                LiveData liveData = (LiveData)iterator.next();
                if (liveData.sid == sid && liveData.ssid == ssid && name.compareTo(liveData.liveName) == 0) {
                    return liveData.liveId;
                }
            }
        }
        List scheduleList = getScheduleList();
        if (scheduleList != null) {
            Iterator iterator = scheduleList.iterator();
            while(iterator.hasNext()) {
                ScheduleData scheduleData = (ScheduleData)iterator.next();
                if (scheduleData.sid == sid && scheduleData.ssid == ssid && name.compareTo(scheduleData.title) == 0) {
                    return scheduleData.liveId;
                }
            }
        }
        return -1;
    }

    public List getBannerList () {
        return this.bannerList;
    }

    public void queryBannerList() {
        HttpHelper.get(http, "android", new BannerCallback(this));
    }

    public void querySearchHotKey(final int hotKeyNum) {
        HttpHelper.get(http, "get_top_search", new LiveHotKeyCallback(this), hotKeyNum);
    }

    public static JSONArray parseLiveList(String content) {
        // The lives sit in a "data" object nested inside the top-level "data". If either level is
        // missing the result is null; otherwise the array is read with 1 as the last parse
        // argument, then with 0 when that gives null.
        JSONObject jsonObj = JsonParserHelper.parseDataObject(content,null,"data");
        if(jsonObj!=null) {
            jsonObj = jsonObj.optJSONObject("data");
            if(jsonObj!=null) {
                JSONArray returnVal = JsonParserHelper.parseDataArray(jsonObj,"statusCode","lives",1);
                if (returnVal != null) {
                    return returnVal;
                } else {
                    return JsonParserHelper.parseDataArray(jsonObj,"statusCode","lives",0);
                }
            }
        }
        return null;
    }

    @Override
    public void onPersistence(Persistence p) {
    }

    public boolean isNotifyLive() {
        // Any stored value other than 1 means off.
        return getCommonPreference().getInt(PREFERENCE_LIVE_NOTIFY, 1) == 1;
    }

    @Override
    public void onLiveNotifyStart(int msg) {
        this.liveMsgNotice = msg;
    }

    public int getLiveMsg() {
        return this.liveMsgNotice;
    }


    @Override
    public void reset() {
        // The cache is emptied before the re-query, so getScheduleList shows no stale schedules
        // while the new ones load.
        scheduleCache.reset();
        queryScheduleList();
    }

    @Override
    public void protocolRecv(MedicalLiveProtoParser.MedicalLive protocol) {
        // A start notice passes the act id, its creator's uid and its title to onStartLive; an end
        // notice carries no details. Other URIs are ignored.
        switch (protocol.getUri()) {
            case URI_START_LIVE_NOTICE:
                final MedicalLiveProtoParser.ActInfo info = protocol.getStartLiveNotice().getActInfo();
                DoctorCallbackRegistry.INSTANCE.getCallback(LiveCallback.LiveEvent.class).
                        onStartLive(info.getActId(), info.getActCreateUid(), info.getActTitle());
                break;
            case URI_END_LIVE_NOTICE:
                DoctorCallbackRegistry.INSTANCE.getCallback(LiveCallback.LiveEvent.class).onEndLive();
                break;
            default:
                break;
        }
    }
}
