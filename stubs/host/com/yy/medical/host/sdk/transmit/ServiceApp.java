package com.yy.medical.host.sdk.transmit;

import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.appmodel.protobuf.MedicalCommonProtoParser;
import com.yy.appmodel.protobuf.MedicalCommonProtoParser.RespCode;
import com.yy.appmodel.protobuf.MedicalCommonProtoParser.RoleType;
import com.yy.appmodel.protobuf.MedicalFollowProtoParser;
import com.yy.appmodel.protobuf.MedicalServiceProtoParser.MedicalSrv;
import com.yy.appmodel.protobuf.MedicalServiceProtoParser.ServiceMsgUri;
import com.yy.appmodel.protobuf.MedicalVideoProtoParser;
import com.yy.medical.host.sdk.HostState;
import com.yy.medical.host.sdk.TransmitService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the medical service server (the service app id): the medical login with the
 * user's role, ping, feedback, the doctors each user follows ("follows" in the accounts data),
 * doctors' evaluations ("evaluations" of a doctor) and the played times of videos. Each reply
 * carries the request's sn and the uri after the request's.
 */
public final class ServiceApp {
    /** Milliseconds between two pings that the login reply asks for. */
    private static final int PING_INTERVAL = 30000;
    private final HostState state;
    private final Map<Long, Set<Long>> follows = new HashMap<Long, Set<Long>>();
    private final Map<Long, Map<Long, Integer>> evaluations = new HashMap<Long, Map<Long, Integer>>();
    private final Map<String, Long> played = new HashMap<String, Long>();
    /** What users sent as feedback, as "nick: text". */
    public final List<String> feedback = new ArrayList<String>();

    public ServiceApp(HostState state) {
        this.state = state;
        for (JSONObject account : state.accounts.values()) {
            follows.put(account.optLong("uid"), new LinkedHashSet<Long>(HostState.ids(account, "follows")));
            JSONObject scores = account.has("doctor") ? account.optJSONObject("doctor").optJSONObject("evaluations") : null;
            Map<Long, Integer> given = new HashMap<Long, Integer>();
            for (int i = 0; scores != null && i < scores.length(); i++) {
                String uid = scores.names().optString(i);
                given.put(Long.valueOf(uid), scores.optInt(uid));
            }
            evaluations.put(account.optLong("uid"), given);
        }
    }

    public void receive(MedicalSrv request) {
        long uid = state.selfUid();
        JSONObject doctor = state.self != null ? state.self.optJSONObject("doctor") : null;
        boolean ok = true;
        MedicalSrv.Builder reply = MedicalSrv.newBuilder().setVersion(1).setSn(request.getSn())
                .setUri(ServiceMsgUri.forNumber(request.getUri().getNumber() + 1));
        switch (request.getUri()) {
            case URI_LOGIN_REQ: {
                RoleType role = request.getLoginReq().getRole();
                ok = uid != 0 && (role != RoleType.ROLE_DOCTOR || doctor != null);
                MedicalCommonProtoParser.LoginResp.Builder login = MedicalCommonProtoParser.LoginResp.newBuilder()
                        .setRole(ok ? role : RoleType.ROLE_UNKNOWN).setPingInterval(PING_INTERVAL);
                if (ok && doctor != null) {
                    login.setOffice(MedicalCommonProtoParser.OfficeInfo.newBuilder()
                            .setId(doctor.optLong("officeId")).setName(doctor.optString("office")))
                            .setProfileComplete(!doctor.optString("hospital").isEmpty());
                }
                reply.setLoginResp(login);
                break;
            }
            case URI_PING_REQ:
                reply.setPingResp(MedicalCommonProtoParser.PingResp.getDefaultInstance());
                break;
            case URI_FEEDBACK_REQ:
                feedback.add(request.getFeedbackReq().getNickname() + ": " + request.getFeedbackReq().getMsg());
                reply.setFeedbackResp(MedicalCommonProtoParser.FeedbackResp.getDefaultInstance());
                break;
            case URI_GET_FOLLOW_LIST_REQ:
                reply.setGetFollowListResp(MedicalFollowProtoParser.GetFollowListResp.newBuilder()
                        .addAllDocUid(follows(uid)));
                break;
            case URI_ADD_FOLLOW_REQ: {
                long followed = request.getAddFollowReq().getDocUid();
                ok = isDoctor(followed) && follows(uid).add(followed);
                reply.setAddFollowResp(MedicalFollowProtoParser.AddFollowResp.newBuilder().setDocUid(followed));
                break;
            }
            case URI_CANCEL_FOLLOW_REQ: {
                long followed = request.getCancelFollowReq().getDocUid();
                ok = follows(uid).remove(followed);
                reply.setCancelFollowResp(MedicalFollowProtoParser.CancelFollowResp.newBuilder().setDocUid(followed));
                break;
            }
            case URI_GET_DOCTOR_EVALUATION_REQ: {
                MedicalCommonProtoParser.GetDoctorEvaluationReq asked = request.getGetDoctorEvaluationReq();
                Map<Long, Integer> given = evaluations.get(asked.getDocUid());
                ok = isDoctor(asked.getDocUid());
                int score = 0;
                if (ok && asked.hasUid()) {
                    score = given.containsKey(asked.getUid()) ? given.get(asked.getUid()) : 0;
                } else if (ok) {
                    score = evaluation(asked.getDocUid());
                }
                reply.setGetDoctorEvaluationResp(MedicalCommonProtoParser.GetDoctorEvaluationResp.newBuilder()
                        .setDocUid(asked.getDocUid()).setUid(asked.getUid()).setEvaluation(score));
                break;
            }
            case URI_EVALUATE_DOCTOR_REQ: {
                MedicalCommonProtoParser.EvaluateDoctorReq given = request.getEvaluateDoctorReq();
                ok = isDoctor(given.getDocUid());
                if (ok) {
                    evaluations.get(given.getDocUid()).put(uid, given.getEvaluation());
                }
                reply.setEvaluateDoctorResp(MedicalCommonProtoParser.EvaluateDoctorResp.newBuilder()
                        .setDocUid(given.getDocUid()).setEvaluation(given.getEvaluation()));
                break;
            }
            case URI_INC_VIDEO_PLAYED_TIMES_REQ: {
                String video = request.getIncVideoPlayedTimesReq().getVideo();
                played.put(video, playedTimes(video) + 1);
                reply.setIncVideoPlayedTimesResp(MedicalVideoProtoParser.IncVideoPlayedTimesResp.newBuilder().setVideo(video));
                break;
            }
            case URI_GET_VIDEO_PLAYED_TIMES_REQ: {
                MedicalVideoProtoParser.GetVideoPlayedTimesResp.Builder times = MedicalVideoProtoParser.GetVideoPlayedTimesResp.newBuilder();
                for (String video : request.getGetVideoPlayedTimesReq().getVideoList()) {
                    times.addVideoPlayedTimes(MedicalVideoProtoParser.VideoPlayedTimes.newBuilder()
                            .setVideo(video).setPlayedTimes(playedTimes(video)));
                }
                reply.setGetVideoPlayedTimesResp(times);
                break;
            }
            default:
                return;
        }
        reply.setRespHeader(MedicalCommonProtoParser.RespHeader.newBuilder()
                .setRespCode(ok ? RespCode.RESP_OK : RespCode.RESP_FAILED));
        TransmitService.send(MedicalConfig.getServiceAppID(), reply.build());
    }

    /** The doctors a user follows, by the follow requests here or by subscribing through SubscribeApp. */
    public Set<Long> follows(long uid) {
        if (!follows.containsKey(uid)) {
            follows.put(uid, new LinkedHashSet<Long>());
        }
        return follows.get(uid);
    }

    /** A doctor's mean score times 1000, 0 before any. */
    public int evaluation(long doctor) {
        Map<Long, Integer> given = evaluations.get(doctor);
        int sum = 0;
        for (int each : given.values()) {
            sum += each;
        }
        return given.isEmpty() ? 0 : sum / given.size();
    }

    private boolean isDoctor(long uid) {
        return state.account(uid) != null && state.account(uid).has("doctor");
    }

    private long playedTimes(String video) {
        return played.containsKey(video) ? played.get(video) : 0;
    }
}
