/*
 * Keeps a local map from video id string to play count and exchanges play-count packets with the
 * medical service through TransmitModel. uploadPlayTimes and reqVideoPlayNum each build a
 * MedicalSrv request stamped with a serial number and return that number. protocolRecv later
 * routes the matching response by uri, updates the map and passes the response's serial number to
 * VideoPlaybackCallback observers, so callers can pair replies with their requests.
 * getVideoPlayTimes reads the map without any network call.
 */
package com.yy.a.appmodel;

import com.yy.appmodel.Model;
import com.yy.appmodel.TransmitModel;
import android.app.Application;
import android.os.Handler;

import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.a.appmodel.notification.callback.MProtocolCallback;
import com.yy.a.appmodel.notification.callback.VideoPlaybackCallback;
import com.yy.appmodel.protobuf.MedicalServiceProtoParser;
import com.yy.appmodel.protobuf.MedicalServiceProtoParser.MedicalSrv;
import com.yy.appmodel.protobuf.MedicalVideoProtoParser;
import com.duowan.mobile.utils.Logger;
import com.yy.base.core.notification.NotificationCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlaybackModel extends Model implements MProtocolCallback.medicalServiceProtocolRecv {
    /**
     * Video id to Long play count, filled by server responses and by addOneClick.
     */
    private Map videoTimesMap = new HashMap();

    @Override
    public void unInit() {
        NotificationCenter.INSTANCE.removeCallbacks(this);
    }

    @Override
    public void clear() {
    }

    @Override
    public void init(Application application, Handler handler) {
        super.init(application, handler);
        NotificationCenter.INSTANCE.addCallbacks(this);
    }

    @Override
    public void protocolRecv(MedicalSrv srv) {
        // Only the two play-count responses are handled; every other service uri is ignored.
        switch (srv.getUri()) {
            case URI_INC_VIDEO_PLAYED_TIMES_RESP:
                handleUploadVideoPlayTimesResp(srv);
                return;
            case URI_GET_VIDEO_PLAYED_TIMES_RESP:
                handleVideoHasPlayTimesResp(srv);
                return;
            default:
                return;
        }
    }

    private void handleUploadVideoPlayTimesResp(MedicalSrv srv) {
        Logger.debug(VideoPlaybackModel.class.getName(), VideoPlaybackModel.class.getName() + ".handleUploadVideoPlayTimesResp packet=%s", srv.toString());
        // The server's confirmation of one increment is applied locally by adding a single play,
        // not by reading a total from the response.
        String video = srv.getIncVideoPlayedTimesResp().getVideo();
        addOneClick(video);
        NotificationCenter.INSTANCE.getObserver(VideoPlaybackCallback.UpLoadPlayNum.class).onUpLoadPlayNumResult(srv.getSn(), video);
    }

    private void handleVideoHasPlayTimesResp(MedicalSrv srv) {
        Logger.debug(VideoPlaybackModel.class.getName(), VideoPlaybackModel.class.getName() + ".handleVideoHasPlayTimesResp packet=%s", srv.toString());
        List<MedicalVideoProtoParser.VideoPlayedTimes> videoPlayedTimesList = srv.getGetVideoPlayedTimesResp().getVideoPlayedTimesList();
        // Collects the ids in response order so observers know which map entries were just
        // refreshed.
        List arrayList = new ArrayList();
        for (MedicalVideoProtoParser.VideoPlayedTimes videoPlayedTimes : videoPlayedTimesList) {
            // Server totals overwrite any local count for the same video, including plays
            // previously added by addOneClick.
            this.videoTimesMap.put(videoPlayedTimes.getVideo(), Long.valueOf(videoPlayedTimes.getPlayedTimes()));
            arrayList.add(videoPlayedTimes.getVideo());
        }
        NotificationCenter.INSTANCE.getObserver(VideoPlaybackCallback.VideoPlayedTimesResp.class).onGetPlayTimesResp(srv.getSn(), arrayList);
    }

    /**
     * Returns -1 for a video never counted, keeping it apart from a real count of 0.
     */
    public long getVideoPlayTimes(String video) {
        if (!this.videoTimesMap.containsKey(video)) {
            return -1;
        }
        return ((Long) this.videoTimesMap.get(video)).longValue();
    }

    /**
     * An unknown video starts at 1 and a known one goes up by one; an absent id becomes 1, and a
     * stored 5 becomes 6.
     */
    public void addOneClick(String video) {
        long times = 1;
        if (this.videoTimesMap.containsKey(video)) {
            times = 1 + ((Long) this.videoTimesMap.get(video)).longValue();
        }
        this.videoTimesMap.put(video, Long.valueOf(times));
    }

    /**
     * Sends an increment request and returns its serial number; the local map is unchanged until
     * the response reaches handleUploadVideoPlayTimesResp.
     */
    public long uploadPlayTimes(String video) {
        MedicalVideoProtoParser.IncVideoPlayedTimesReq.Builder newBuilder = MedicalVideoProtoParser.IncVideoPlayedTimesReq.newBuilder();
        newBuilder.setVideo(video);
        com.yy.appmodel.protobuf.MedicalServiceProtoParser.MedicalSrv.Builder defaultPacket = defaultPacket(MedicalServiceProtoParser.ServiceMsgUri.URI_INC_VIDEO_PLAYED_TIMES_REQ);
        defaultPacket.setIncVideoPlayedTimesReq(newBuilder);
        TransmitModel.sendTransmitData(MedicalConfig.getServiceAppID(), 0, 0, defaultPacket.build().toByteArray());
        Logger.debug(VideoPlaybackModel.class.getName(), VideoPlaybackModel.class.getName() + ".uploadPlayNum packet=%s", defaultPacket.build().toString());
        return defaultPacket.getSn();
    }

    public long reqVideoPlayNum(List videoIdList) {
        com.yy.appmodel.protobuf.MedicalVideoProtoParser.GetVideoPlayedTimesReq.Builder newBuilder = MedicalVideoProtoParser.GetVideoPlayedTimesReq.newBuilder();
        // Each element must be a String or the cast throws ClassCastException; an empty list still
        // sends a request with no ids.
        for (int i = 0; i < videoIdList.size(); i++) {
            newBuilder.addVideo((String) videoIdList.get(i));
        }
        com.yy.appmodel.protobuf.MedicalServiceProtoParser.MedicalSrv.Builder defaultPacket = defaultPacket(MedicalServiceProtoParser.ServiceMsgUri.URI_GET_VIDEO_PLAYED_TIMES_REQ);
        defaultPacket.setGetVideoPlayedTimesReq(newBuilder);
        TransmitModel.sendTransmitData(MedicalConfig.getServiceAppID(), 0, 0, defaultPacket.build().toByteArray());
        Logger.debug(VideoPlaybackModel.class.getName(), VideoPlaybackModel.class.getName() + ".getVideoPlayNum packet=%s", defaultPacket.build().toString());
        return defaultPacket.getSn();
    }

    /**
     * Stamps the current time in milliseconds as the serial number returned to callers, and the
     * handlers pass srv.getSn() on to observers; version is fixed at 1.
     */
    private com.yy.appmodel.protobuf.MedicalServiceProtoParser.MedicalSrv.Builder defaultPacket(MedicalServiceProtoParser.ServiceMsgUri uri) {
        com.yy.appmodel.protobuf.MedicalServiceProtoParser.MedicalSrv.Builder newBuilder = MedicalSrv.newBuilder();
        newBuilder.setSn(System.currentTimeMillis());
        newBuilder.setUri(uri);
        newBuilder.setVersion(1);
        return newBuilder;
    }
}
