package com.yy.medical.host.sdk.transmit;

import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.appmodel.protobuf.MedicalConsultationProtoParser.Consultation;
import com.yy.appmodel.protobuf.MedicalConsultationProtoParser.ConsultationMsg;
import com.yy.appmodel.protobuf.MedicalConsultationProtoParser.ConsultationMutable;
import com.yy.appmodel.protobuf.MedicalConsultationProtoParser.ConsultationProto;
import com.yy.appmodel.protobuf.MedicalConsultationProtoParser.ConsultationSession;
import com.yy.appmodel.protobuf.MedicalConsultationProtoParser.ConsultationUri;
import com.yy.appmodel.protobuf.MedicalConsultationProtoParser.RewardType;
import com.yy.medical.host.sdk.HostState;
import com.yy.medical.host.sdk.TransmitService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the consultation server (the consultation app id). It keeps the questions users
 * ask, each under a new id, and the messages of each question's sessions, one session per doctor.
 * A free question is open at once and the doctors of stubs/data/consult.json answer it with their
 * first reply, then with the next one each time the patient writes to them; a paid question waits
 * for its payment, which nothing here makes, so it is never listed or answered. Accepting a
 * doctor's reply closes the question; the unsolved ones are those of every user still open. Each reply carries the request's sn and the uri after the
 * request's; a doctor's message reaches the patient as a new-message notice and the patient's
 * unread count. Times are 14-digit yyyyMMddHHmmss numbers, one second apart at least.
 */
public final class ConsultationApp {
    private static final int ANSWERED = 1;
    private static final int ACCEPTED = 2;
    private static final int ARRIVED = 1;
    private static final int HAVE_READ = 2;

    private final HostState state;
    private final JSONArray doctors = HostState.read("consult.json").optJSONArray("answers");
    private final Map<Long, Question> questions = new LinkedHashMap<Long, Question>();
    private final List<Msg> msgs = new ArrayList<Msg>();
    private long lastStamp;

    static final class Question {
        long id;
        long time;
        long uid;
        int gender;
        long age;
        String content;
        String photos;
        long price;
        boolean paid;
        int status;
        long acceptDoctor;
        long closeTime;
    }

    static final class Msg {
        long id;
        long consultId;
        long doctor;
        long from;
        long to;
        String content;
        long createdAt;
        long time;
        boolean read;
    }

    public ConsultationApp(HostState state) {
        this.state = state;
    }

    public void receive(ConsultationProto request) {
        long self = state.selfUid();
        ConsultationProto.Builder reply = ConsultationProto.newBuilder().setSn(request.getSn())
                .setUri(ConsultationUri.forNumber(request.getUri().getNumber() + 1));
        Question question = questions.get(request.getConsultId());
        switch (request.getUri()) {
            case URI_ADD_CONSULTATION_REQ:
                question = new Question();
                question.id = questions.size() + 1;
                question.time = time(stamp());
                question.uid = self;
                question.gender = request.getGender();
                question.age = request.getAge();
                question.content = request.getContent();
                question.photos = request.getPhotoSigns();
                question.price = request.getPrice();
                question.paid = question.price == 0;
                questions.put(question.id, question);
                send(reply.setConsultId(question.id));
                if (question.paid) {
                    send(ConsultationProto.newBuilder().setUri(ConsultationUri.URI_ADD_CONSULTATION_RESULT_NOTIFY)
                            .setSn(request.getSn()).setSuccess(true));
                    for (int i = 0; i < doctors.length(); i++) {
                        answer(question, doctors.optJSONObject(i).optLong("doctor"));
                    }
                }
                return;
            case URI_GET_CONSULTATION_BY_ID_REQ:
                for (long id : request.getConsultIdsList()) {
                    Question q = questions.get(id);
                    if (q != null && q.paid) {
                        reply.addConsultations(Consultation.newBuilder().setConsultId(q.id).setTime(q.time).setUid(q.uid)
                                .setGender(q.gender).setAge(q.age).setContent(q.content).setPhotoUrl(q.photos)
                                .setRewardType(q.price > 0 ? RewardType.REWARD_GOLDEN : RewardType.REWARD_BRONZE)
                                .setReward(q.price));
                    }
                }
                break;
            case URI_GET_CONSULTATION_ADDITIONS_REQ:
                for (long id : request.getConsultIdsList()) {
                    Question q = questions.get(id);
                    if (q != null && q.paid) {
                        reply.addMutables(mutable(q));
                    }
                }
                break;
            case URI_GET_MY_CONSULTATIONS_REQ:
            case URI_GET_MY_UNCLOSED_CONSULTATIONS_REQ:
                boolean unclosed = request.getUri() == ConsultationUri.URI_GET_MY_UNCLOSED_CONSULTATIONS_REQ;
                for (Question q : newestFirst()) {
                    if (q.uid == self && q.paid && (!unclosed || q.status < ACCEPTED)
                            && (request.getTime() == 0 || q.time <= request.getTime())
                            && (unclosed || reply.getMutablesCount() < request.getCount())) {
                        reply.addMutables(mutable(q));
                    }
                }
                break;
            case URI_GET_CONSULTATION_UNSOLVED_REQ:
                for (Question q : newestFirst()) {
                    if (q.paid && q.status < ACCEPTED && (request.getTime() == 0 || q.time <= request.getTime())
                            && reply.getMutablesCount() < request.getCount()) {
                        reply.addMutables(mutable(q));
                    }
                }
                break;
            case URI_GET_MY_SESSIONS_REQ:
                if (question != null && (question.uid == self || doctorsOf(question).contains(self))) {
                    List<ConsultationSession> sessions = new ArrayList<ConsultationSession>();
                    for (long doctor : doctorsOf(question)) {
                        ConsultationSession session = session(question, doctor, question.uid);
                        if (request.getTime() == 0 || session.getTime() <= request.getTime()) {
                            sessions.add(session);
                        }
                    }
                    Collections.sort(sessions, new Comparator<ConsultationSession>() {
                        @Override
                        public int compare(ConsultationSession a, ConsultationSession b) {
                            return Long.compare(b.getTime(), a.getTime());
                        }
                    });
                    reply.addAllSessions(sessions.subList(0, Math.min(sessions.size(), request.getCount())));
                }
                break;
            case URI_ADD_IM_MSG_REQ: {
                if (question == null) {
                    return;
                }
                long peer = self == question.uid ? request.getDoctorUid() : question.uid;
                Msg msg = add(question, request.getDoctorUid(), self, peer, request.getContent());
                send(reply.addMsgs(msg(msg)));
                if (self == question.uid) {
                    answer(question, request.getDoctorUid());
                }
                return;
            }
            case URI_GET_IM_MSG_REQ: {
                List<Msg> found = new ArrayList<Msg>();
                for (int i = msgs.size() - 1; i >= 0; i--) {
                    Msg m = msgs.get(i);
                    if (m.consultId == request.getConsultId() && m.doctor == request.getDoctorUid()
                            && (request.getBegin() == 0 || m.id < request.getBegin()) && m.id > request.getEnd()) {
                        found.add(m);
                    }
                }
                for (Msg m : found.subList(0, Math.min(found.size(), request.getCount()))) {
                    reply.addMsgs(msg(m));
                }
                reply.setHasAll(found.size() <= request.getCount());
                break;
            }
            case URI_ACK_IM_MSG_READ_REQ:
                if (question == null) {
                    return;
                }
                for (Msg m : msgs) {
                    if (m.consultId == question.id && m.doctor == request.getDoctorUid() && m.to == self
                            && m.id <= request.getMsgId()) {
                        m.read = true;
                    }
                }
                send(reply.addSessions(session(question, request.getDoctorUid(), self)));
                notifyUnread(self);
                return;
            case URI_ACCEPT_CONSULTATION_REQ:
                if (question == null || question.uid != self || question.status >= ACCEPTED
                        || !doctorsOf(question).contains(request.getDoctorUid())) {
                    return;
                }
                question.status = ACCEPTED;
                question.acceptDoctor = request.getDoctorUid();
                question.closeTime = time(stamp());
                reply.setConsultId(question.id).setDoctorUid(question.acceptDoctor);
                break;
            default:
                return;
        }
        send(reply);
    }

    /** The doctor writes the next of his replies to the patient, while the question is open. */
    private void answer(Question question, long doctor) {
        List<String> replies = new ArrayList<String>();
        for (int i = 0; i < doctors.length(); i++) {
            if (doctors.optJSONObject(i).optLong("doctor") == doctor) {
                JSONArray texts = doctors.optJSONObject(i).optJSONArray("replies");
                for (int j = 0; j < texts.length(); j++) {
                    replies.add(texts.optString(j));
                }
            }
        }
        int given = 0;
        for (Msg m : msgs) {
            if (m.consultId == question.id && m.from == doctor) {
                given++;
            }
        }
        if (question.status >= ACCEPTED || given >= replies.size()) {
            return;
        }
        add(question, doctor, doctor, question.uid, replies.get(given));
        question.status = ANSWERED;
        if (state.selfUid() == question.uid) {
            send(ConsultationProto.newBuilder().setUri(ConsultationUri.URI_NEW_IM_MSG_NOTIFY)
                    .addSessions(session(question, doctor, question.uid)));
            notifyUnread(question.uid);
        }
    }

    private void notifyUnread(long uid) {
        long unread = 0;
        for (Msg m : msgs) {
            if (m.to == uid && !m.read) {
                unread++;
            }
        }
        send(ConsultationProto.newBuilder().setUri(ConsultationUri.URI_UNREAD_NOTICE_NOTIFY).setUnread(unread));
    }

    private Msg add(Question question, long doctor, long from, long to, String content) {
        Msg m = new Msg();
        m.id = msgs.size() + 1;
        m.consultId = question.id;
        m.doctor = doctor;
        m.from = from;
        m.to = to;
        m.content = content;
        m.createdAt = stamp();
        m.time = time(m.createdAt);
        msgs.add(m);
        return m;
    }

    private List<Long> doctorsOf(Question question) {
        List<Long> found = new ArrayList<Long>();
        for (Msg m : msgs) {
            if (m.consultId == question.id && !found.contains(m.doctor)) {
                found.add(m.doctor);
            }
        }
        return found;
    }

    /** A doctor's session as the reader sees it: his last answer and the messages not yet read. */
    private ConsultationSession session(Question question, long doctor, long reader) {
        ConsultationSession.Builder session = ConsultationSession.newBuilder().setConsultId(question.id)
                .setDoctorUid(doctor).setReward(question.price);
        long unread = 0;
        for (Msg m : msgs) {
            if (m.consultId == question.id && m.doctor == doctor) {
                session.setTime(m.time);
                if (m.from == doctor) {
                    session.setLastAnswerContent(m.content);
                }
                if (m.to == reader && !m.read) {
                    unread++;
                }
            }
        }
        return session.setUnreadCount(unread).build();
    }

    private ConsultationMutable mutable(Question q) {
        long unread = 0;
        long lastAnswerUid = 0;
        String lastAnswer = "";
        for (Msg m : msgs) {
            if (m.consultId == q.id && m.to == q.uid) {
                unread += m.read ? 0 : 1;
                lastAnswerUid = m.from;
                lastAnswer = m.content;
            }
        }
        return ConsultationMutable.newBuilder().setConsultId(q.id).setTime(q.time).setUid(q.uid).setStatus(q.status)
                .setAcceptDoctorUid(q.acceptDoctor).setCloseTime(q.closeTime).setDoctorCount(doctorsOf(q).size())
                .setLastAnswerUid(lastAnswerUid).setLastAnswerContent(lastAnswer).setUnreadNum((int) unread).build();
    }

    private static ConsultationMsg msg(Msg m) {
        return ConsultationMsg.newBuilder().setMsgId(m.id).setConsultId(m.consultId).setFromUid(m.from)
                .setToUid(m.to).setContent(m.content).setStatus(m.read ? HAVE_READ : ARRIVED)
                .setCreatedAt(m.createdAt).build();
    }

    private List<Question> newestFirst() {
        List<Question> list = new ArrayList<Question>(questions.values());
        Collections.reverse(list);
        return list;
    }

    /** Milliseconds of now, or a second after the last stamp when that is later. */
    private long stamp() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1000);
        return lastStamp;
    }

    private static long time(long millis) {
        return Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(millis)));
    }

    private static void send(ConsultationProto.Builder message) {
        TransmitService.send(MedicalConfig.getConsultationAppID(), message.build());
    }
}
