package com.yy.medical.host.sdk.transmit;

import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.appmodel.protobuf.MedicalLiveProtoParser.ActInfo;
import com.yy.appmodel.protobuf.MedicalLiveProtoParser.ActStatus;
import com.yy.appmodel.protobuf.MedicalLiveProtoParser.DoctorInfo;
import com.yy.appmodel.protobuf.MedicalLiveProtoParser.Gender;
import com.yy.appmodel.protobuf.MedicalLiveProtoParser.LiveType;
import com.yy.appmodel.protobuf.MedicalLiveProtoParser.MedicalLive;
import com.yy.appmodel.protobuf.MedicalLiveProtoParser.PAddQuestionNotice;
import com.yy.appmodel.protobuf.MedicalLiveProtoParser.PAddQuestionResp;
import com.yy.appmodel.protobuf.MedicalLiveProtoParser.PEnterChannelResp;
import com.yy.appmodel.protobuf.MedicalLiveProtoParser.PPraiseQuestionNotice;
import com.yy.appmodel.protobuf.MedicalLiveProtoParser.PPraiseQuestionResp;
import com.yy.appmodel.protobuf.MedicalLiveProtoParser.QuestionInfo;
import com.yy.appmodel.protobuf.MedicalLiveProtoParser.RespCode;
import com.yy.appmodel.protobuf.MedicalLiveProtoParser.RespHeader;
import com.yy.appmodel.protobuf.MedicalLiveProtoParser.Uri;
import com.yy.medical.host.sdk.HostState;
import com.yy.medical.host.sdk.TransmitService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the live Q&A server (the QA app id): each room's live talk ("live" of a room in
 * the channels data) and its questions ("questions"). It answers entering a room with the talk
 * and its doctor, takes new questions and praises (one per user and question), and broadcasts
 * both to the room.
 */
public final class LiveApp {
    private final HostState state;
    private final Map<Long, List<QuestionInfo>> questions = new LinkedHashMap<Long, List<QuestionInfo>>();
    private final Map<Long, JSONObject> rooms = new LinkedHashMap<Long, JSONObject>();
    private final Set<String> praised = new HashSet<String>();
    private long lastId;

    public LiveApp(HostState state) {
        this.state = state;
        for (int i = 0; i < state.channels.length(); i++) {
            JSONArray list = state.channels.optJSONObject(i).optJSONArray("rooms");
            for (int j = 0; j < list.length(); j++) {
                JSONObject room = list.optJSONObject(j);
                long act = room.optJSONObject("live").optLong("actId");
                rooms.put(act, room);
                questions.put(act, new ArrayList<QuestionInfo>());
                JSONArray asked = room.optJSONArray("questions");
                for (int k = 0; asked != null && k < asked.length(); k++) {
                    JSONObject each = asked.optJSONObject(k);
                    lastId = Math.max(lastId, each.optLong("id"));
                    JSONObject user = state.account(each.optLong("uid"));
                    questions.get(act).add(QuestionInfo.newBuilder().setQuestionId(each.optLong("id"))
                            .setQuestionCreateUid(each.optLong("uid")).setQuestionCreateNick(user.optString("nick"))
                            .setQuestionContent(each.optString("content")).setPraiseCount(each.optInt("praise"))
                            .setQuestionTimestamp(each.optLong("time")).setAge(each.optInt("age"))
                            .setGender(Gender.valueOf(user.optString("gender"))).build());
                }
            }
        }
    }

    /** The talks by act id, each the room that holds it. */
    public Map<Long, JSONObject> lives() {
        return rooms;
    }

    /** The questions of a talk, oldest first; null for an unknown act. */
    public List<QuestionInfo> questions(long act) {
        return questions.get(act);
    }

    /** Whether the user has praised the question. */
    public boolean praised(long uid, long question) {
        return praised.contains(uid + "/" + question);
    }

    public void receive(MedicalLive request, long subSid) {
        long uid = state.selfUid();
        MedicalLive.Builder reply = MedicalLive.newBuilder().setRequestSn(request.getRequestSn());
        boolean ok = true;
        switch (request.getUri()) {
            case URI_ENTER_CHANNEL_REQ: {
                JSONObject room = state.channel.roomFor(subSid);
                ok = room != null;
                PEnterChannelResp.Builder enter = PEnterChannelResp.newBuilder()
                        .setServerTimestamp(System.currentTimeMillis() / 1000);
                if (ok) {
                    JSONObject live = room.optJSONObject("live");
                    enter.setActInfo(act(room)).setDoctorInfo(doctor(room.optLong("anchor")))
                            .setIsLiving(ActStatus.valueOf(live.optString("status")) == ActStatus.ACT_LIVING)
                            .setLiveType(live.optBoolean("video") ? LiveType.LIVE_VIDEO : LiveType.LIVE_AUDIO);
                }
                reply.setUri(Uri.URI_ENTER_CHANNEL_RESP).setEnterChannelResp(enter);
                break;
            }
            case URI_ADD_QUESTION_REQ: {
                long act = request.getAddQuestionReq().getActId();
                ok = questions.containsKey(act) && uid != 0;
                QuestionInfo question = request.getAddQuestionReq().getQuestionInfo();
                if (ok) {
                    question = question.toBuilder().setQuestionId(++lastId).setQuestionCreateUid(uid)
                            .setPraiseCount(0).setQuestionTimestamp(System.currentTimeMillis() / 1000).build();
                    questions.get(act).add(question);
                }
                reply.setUri(Uri.URI_ADD_QUESTION_RESP).setAddQuestionResp(PAddQuestionResp.newBuilder()
                        .setActId(act).setQuestionInfo(question));
                if (ok) {
                    send(reply, true);
                    reply = MedicalLive.newBuilder().setUri(Uri.URI_ADD_QUESTION_NOTICE).setAddQuestionNotice(
                            PAddQuestionNotice.newBuilder().setActId(act).addQuestionInfos(question));
                    broadcast(act, reply);
                    return;
                }
                break;
            }
            case URI_PRAISE_QUESTION_REQ: {
                long act = request.getPraiseQuestionReq().getActId();
                long id = request.getPraiseQuestionReq().getQuestionId();
                ok = uid != 0 && Long.valueOf(act).equals(actOf(id)) && praise(uid, id) == 0;
                reply.setUri(Uri.URI_PRAISE_QUESTION_RESP).setPraiseQuestionResp(PPraiseQuestionResp.newBuilder()
                        .setActId(act).setQuestionId(id));
                if (ok) {
                    send(reply, true);
                    praiseNotice(id);
                    return;
                }
                break;
            }
            default:
                return;
        }
        send(reply, ok);
    }

    /**
     * A user's praise of a question, counted once per user (a guest, uid 0, is not told apart):
     * 0 when counted, 3 when the user gave it before, 1 for no such question.
     */
    public int praise(long uid, long id) {
        Long act = actOf(id);
        if (act == null) {
            return 1;
        }
        if (uid != 0 && !praised.add(uid + "/" + id)) {
            return 3;
        }
        List<QuestionInfo> list = questions.get(act);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getQuestionId() == id) {
                list.set(i, list.get(i).toBuilder().setPraiseCount(list.get(i).getPraiseCount() + 1).build());
            }
        }
        return 0;
    }

    /** Tells the question's room its new praise count. */
    public void praiseNotice(long id) {
        long act = actOf(id);
        for (QuestionInfo question : questions.get(act)) {
            if (question.getQuestionId() == id) {
                broadcast(act, MedicalLive.newBuilder().setUri(Uri.URI_PRAISE_QUESTION_NOTICE).setPraiseQuestionNotice(
                        PPraiseQuestionNotice.newBuilder().setActId(act).addPraiseNum(PPraiseQuestionNotice.PraiseNumInfo
                                .newBuilder().setQuestionId(id).setNum(question.getPraiseCount()))));
            }
        }
    }

    private Long actOf(long id) {
        for (Map.Entry<Long, List<QuestionInfo>> act : questions.entrySet()) {
            for (QuestionInfo question : act.getValue()) {
                if (question.getQuestionId() == id) {
                    return act.getKey();
                }
            }
        }
        return null;
    }

    private void send(MedicalLive.Builder reply, boolean ok) {
        reply.setRespHeader(RespHeader.newBuilder().setRespCode(ok ? RespCode.RESP_OK : RespCode.RESP_FAILED));
        TransmitService.send(MedicalConfig.getLiveAppID(), reply.build());
    }

    /** A notice goes to everyone in the talk's room, that is to the user while there. */
    private void broadcast(long act, MedicalLive.Builder notice) {
        if (rooms.get(act) == state.channel.room()) {
            state.transmit.broadcast(MedicalConfig.getLiveAppID(), notice.setBroadcastSn(System.currentTimeMillis()).build());
        }
    }

    private ActInfo act(JSONObject room) {
        JSONObject live = room.optJSONObject("live");
        return ActInfo.newBuilder().setActId(live.optLong("actId")).setActCreateUid(room.optLong("anchor"))
                .setActTitle(live.optString("title")).setActDesc(live.optString("desc"))
                .setActStartTimestamp(live.optLong("start")).setActImgUrl(live.optString("img"))
                .setActStatus(ActStatus.valueOf(live.optString("status"))).build();
    }

    private DoctorInfo doctor(long uid) {
        JSONObject account = state.account(uid);
        JSONObject doctor = account.optJSONObject("doctor");
        return DoctorInfo.newBuilder().setDoctorUid(uid).setNick(account.optString("nick"))
                .setHospital(doctor.optString("hospital")).setOfficeId(doctor.optLong("officeId"))
                .setOfficeName(doctor.optString("office")).setTitleId(doctor.optLong("titleId"))
                .setTitleName(doctor.optString("title")).setDescription(doctor.optString("description"))
                .setIsAuth(doctor.optBoolean("auth")).setAvatar(account.optString("portrait"))
                .setBindChannelId(state.channel.sid()).setGender(Gender.valueOf(account.optString("gender")))
                .setBirthday(account.optString("birthday")).build();
    }
}
