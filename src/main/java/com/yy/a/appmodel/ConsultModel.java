/*
 * Holds the user's consultation state and speaks the consultation protocol. Each request method
 * builds a ConsultationProto, and send stamps it with its uri and the next sn, serializes it,
 * hands it to TransmitModel and returns the sn. protocolRecv switches on the reply's uri, converts
 * the protobuf lists into the app's consult types through mutables, session and message, then
 * fires the matching callback through ConsultEventRegistry. The model also implements the
 * unread-notice callback, and unreadNotice keeps the count it is given.
 */
package com.yy.a.appmodel;

import android.app.Application;
import android.os.Handler;

import com.yy.appmodel.Model;
import com.yy.appmodel.TransmitModel;
import com.yy.appmodel.protobuf.MedicalConsultationProtoParser.Consultation;
import com.yy.appmodel.protobuf.MedicalConsultationProtoParser.ConsultationMsg;
import com.yy.appmodel.protobuf.MedicalConsultationProtoParser.ConsultationMutable;
import com.yy.appmodel.protobuf.MedicalConsultationProtoParser.ConsultationProto;
import com.yy.appmodel.protobuf.MedicalConsultationProtoParser.ConsultationSession;
import com.yy.appmodel.protobuf.MedicalConsultationProtoParser.ConsultationUri;
import com.yy.a.appmodel.config.MedicalConfig;
import com.yy.a.appmodel.consult.AddConsultResult;
import com.yy.a.appmodel.consult.ConsultContent;
import com.yy.a.appmodel.consult.ConsultImMsgType;
import com.yy.a.appmodel.consult.ConsultInfo;
import com.yy.a.appmodel.consult.ConsultMutable;
import com.yy.a.appmodel.consult.ConsultSession;
import com.yy.a.appmodel.consult.ConsultStatus;
import com.yy.a.appmodel.consult.RewardType;
import com.yy.a.appmodel.message.ChatItemType;
import com.yy.a.appmodel.message.ConsultMessage;
import com.yy.a.appmodel.message.MessageStatus;
import com.yy.a.appmodel.notification.callback.CallbackFromType;
import com.yy.a.appmodel.notification.callback.ConsultUiCallback;
import com.yy.a.appmodel.notification.callback.MProtocolCallback;
import com.yy.base.core.notification.ConsultEventRegistry;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The consultation the user has open, the unread-consult badge count, the consults whose closed
 * thanks were shown, and the consult just submitted until its result arrives. Its requests go to
 * the consultation server over the transmit channel, each under a new sn that the call returns;
 * the server's replies, carrying that sn, and its notices come back through protocolRecv and are
 * fired as the ConsultUiCallbacks, marked as coming from the server.
 */
public class ConsultModel extends Model implements ConsultUiCallback.ConsultUnreadNotice,
        MProtocolCallback.medicalConsultationProtocolRecv {
    /**
     * Key prefix for the per-consult flags: consult 42's flag is stored under
     * consult_closed_thanks_shown_42.
     */
    private static final String CLOSED_THANKS_SHOWN = "consult_closed_thanks_shown_";

    /**
     * Set by setCurrentConsult and read by current(), which copies them into every message
     * request. All three are 0 until a consult is opened and again after clear.
     */
    private long currentConsultId;
    private long currentDoctorUid;
    private long currentPatientUid;
    /**
     * Unread badge count. Every onConsultUnreadNotice call overwrites it, and
     * reduceUnReadConsultMessageCount lowers it.
     */
    private long unreadNotice;
    private long newConsultId;
    private ConsultContent newConsult;
    /**
     * Request counter. send increments it before use, so the first request gets sn 1.
     */
    private long sn;

    @Override
    public void init(Application application, Handler ioHandler) {
        super.init(application, ioHandler);
        // addObserver hands this model to ConsultEventRegistry, the registry whose notifiers this
        // class fires.
        ConsultEventRegistry.INSTANCE.addObserver(this);
    }

    @Override
    public void unInit() {
        // Pairs with the addObserver call in init.
        ConsultEventRegistry.INSTANCE.removeObserver(this);
    }

    @Override
    public void clear() {
        // Zero ids make current() send consult, doctor and patient 0 until a consult is set again.
        setCurrentConsult(0, 0, 0, 0);
        unreadNotice = 0;
        clearNewConsult();
    }

    public void setCurrentConsult(long consultId, long doctorUid, long patientUid, long myUid) {
        currentConsultId = consultId;
        currentDoctorUid = doctorUid;
        currentPatientUid = patientUid;
    }

    public long getCurrentConsultId() {
        return currentConsultId;
    }

    public long getCurrentDoctorUid() {
        return currentDoctorUid;
    }

    public long getCurrentPatientUid() {
        return currentPatientUid;
    }

    @Override
    public void onConsultUnreadNotice(long count) {
        // Stores whatever count it is given, including the server's count that protocolRecv fires
        // for URI_UNREAD_NOTICE_NOTIFY.
        unreadNotice = count;
    }

    public long getConsultUnreadNotice() {
        return unreadNotice;
    }

    /**
     * Takes the unread messages of a consult just opened off the badge count, which stays at 0 or
     * above, and tells the listeners the new count.
     */
    public void reduceUnReadConsultMessageCount(long count) {
        // Clamped at 0: with 3 unread and count 5, 3 - 5 = -2 becomes 0.
        unreadNotice = Math.max(0, unreadNotice - count);
        // Broadcasts the clamped count, not the amount removed, so listeners get the badge's new
        // total.
        ConsultEventRegistry.INSTANCE.getNotifier(ConsultUiCallback.ConsultUnreadNotice.class)
                .onConsultUnreadNotice(unreadNotice);
    }

    public boolean isConsultClosedThanksShowBefore(long consultId) {
        // Flags are read from the account's preferences, so each account keeps its own. A consult
        // never flagged reads false.
        return getAccountPreference().getBoolean(CLOSED_THANKS_SHOWN + consultId, false);
    }

    public void holdConsultClosedThanksShowBefore(long consultId) {
        // commit writes synchronously on the calling thread. Its success result is not used here.
        getAccountPreference().edit().putBoolean(CLOSED_THANKS_SHOWN + consultId, true).commit();
    }

    /**
     * Keeps a consult the server has accepted under consultId until its add result arrives; a paid
     * consult carries a golden reward.
     */
    public void holdNewConsult(long consultId, TypeInfo.Gender gender, long age, String content, String photoUrl, int price) {
        newConsultId = consultId;
        // Price 0 gives a BRONZE reward and any price above 0 gives GOLDEN. The price itself is
        // stored alongside.
        newConsult = new ConsultContent(gender, age, content, photoUrl, price > 0 ? RewardType.GOLDEN : RewardType.BRONZE, price);
    }

    public void clearNewConsult() {
        newConsultId = 0;
        newConsult = null;
    }

    private long send(ConsultationUri uri, ConsultationProto.Builder request) {
        // Pre-increment: the first request gets sn 1 and the next gets 2. The caller keeps the
        // returned sn to match the sn that comes back in the reply's callback.
        long reqId = ++sn;
        // The proto is finished here, so every request carries its uri and sn. The bytes go out
        // under MedicalConfig's consultation app id.
        TransmitModel.sendTransmitData(MedicalConfig.getConsultationAppID(), 0, 0,
                request.setUri(uri).setSn(reqId).build().toByteArray());
        return reqId;
    }

    /** The consultation open in the conversation screen, with its doctor and patient. */
    private ConsultationProto.Builder current() {
        // Reads the fields at call time, so a message request goes to whatever consult
        // setCurrentConsult last chose.
        return ConsultationProto.newBuilder().setConsultId(currentConsultId).setDoctorUid(currentDoctorUid)
                .setPatientUid(currentPatientUid);
    }

    /** A price above 0 asks for a paid consultation, which the server accepts once it is paid. */
    public long addConsultation(TypeInfo.Gender gender, String content, long age, String photoSigns, int price) {
        // Its answers arrive in protocolRecv as URI_ADD_CONSULTATION_RESP, carrying the new
        // consult id, and URI_ADD_CONSULTATION_RESULT_NOTIFY, carrying success or failure.
        return send(ConsultationUri.URI_ADD_CONSULTATION_REQ, ConsultationProto.newBuilder().setGender(gender.getValue())
                .setContent(content).setAge(age).setPhotoSigns(photoSigns).setPrice(price));
    }

    public long getConsultationById(List ids, boolean plusGold) {
        // All ids go in one request, and the reply's consultations are reported together in one
        // onGetConsultationById call.
        return send(ConsultationUri.URI_GET_CONSULTATION_BY_ID_REQ,
                ConsultationProto.newBuilder().addAllConsultIds(ids).setPlusGold(plusGold));
    }

    public long getConsultExtraById(List ids) {
        // Answered with each consult's changing state (status, accepting doctor, last answer,
        // unread count) through onGetConsultationAdditionsById.
        return send(ConsultationUri.URI_GET_CONSULTATION_ADDITIONS_REQ, ConsultationProto.newBuilder().addAllConsultIds(ids));
    }

    /** Up to count of the user's consultations, newest first, from time on (0 for the newest). */
    public long getMyConsultations(long time, int count) {
        return send(ConsultationUri.URI_GET_MY_CONSULTATIONS_REQ, ConsultationProto.newBuilder().setTime(time).setCount(count));
    }

    public long getMyUnclosedConsultations() {
        // Needs no fields beyond the uri and sn. The reply is converted by mutables like the other
        // list answers.
        return send(ConsultationUri.URI_GET_MY_UNCLOSED_CONSULTATIONS_REQ, ConsultationProto.newBuilder());
    }

    /** Up to count of the consultations still waiting to be solved, newest first, from time on (0 for the newest). */
    public long getConsultationUnsolved(long time, int count) {
        return send(ConsultationUri.URI_GET_CONSULTATION_UNSOLVED_REQ, ConsultationProto.newBuilder().setTime(time).setCount(count));
    }

    /** Up to count of the doctors' sessions of a consultation, latest first, from time on. */
    public long getMyConsultationSessionsById(long time, int count, long consultId) {
        return send(ConsultationUri.URI_GET_MY_SESSIONS_REQ,
                ConsultationProto.newBuilder().setTime(time).setCount(count).setConsultId(consultId));
    }

    /** Sends a message in the current consultation to its other party. */
    public long addConsultationImMsg(String content) {
        return send(ConsultationUri.URI_ADD_IM_MSG_REQ, current().setContent(content));
    }

    /**
     * Up to count messages of the current session, newest first, with ids below begin and above
     * end (0 leaves that side open); the reply says whether they were all there were.
     */
    public long getConsultationImMsg(long begin, long end, int count, int type) {
        // Example: begin 500, end 0 and count 20 ask for the 20 newest messages below id 500 in
        // the consult chosen by current().
        return send(ConsultationUri.URI_GET_IM_MSG_REQ, current().setBegin(begin).setEnd(end).setCount(count));
    }

    /** Marks the current session's messages up to msgId as read. */
    public void ackConsultationImMsgRead(long msgId, long createdAt) {
        // The returned sn is dropped. The answer still arrives as onAckConsultationImMsgRead with
        // the session's updated state.
        send(ConsultationUri.URI_ACK_IM_MSG_READ_REQ, current().setMsgId(msgId));
    }

    /** Accepts a doctor's reply, which closes the consultation. */
    public long acceptConsultation(long consultId, long doctorUid) {
        // Its answer reports the doctor uid and consult id rather than the sn, so listeners match
        // it by those.
        return send(ConsultationUri.URI_ACCEPT_CONSULTATION_REQ,
                ConsultationProto.newBuilder().setConsultId(consultId).setDoctorUid(doctorUid));
    }

    @Override
    public void protocolRecv(ConsultationProto reply) {
        // Server notices arrive here too; their sn is read, but none of their callbacks pass it
        // on.
        long reqId = reply.getSn();
        switch (reply.getUri()) {
            case URI_ADD_CONSULTATION_RESP:
                ConsultEventRegistry.INSTANCE.getNotifier(ConsultUiCallback.AddConsultation.class)
                        .onAddConsultation(reqId, reply.getConsultId());
                break;
            case URI_ADD_CONSULTATION_RESULT_NOTIFY:
                ConsultEventRegistry.INSTANCE.getNotifier(ConsultUiCallback.AddConsultationResult.class)
                        .onAddConsultationResult(reqId, reply.getSuccess() ? AddConsultResult.SUCCESS : AddConsultResult.FAILED);
                break;
            case URI_GET_CONSULTATION_BY_ID_RESP: {
                List<ConsultInfo> infos = new ArrayList<ConsultInfo>();
                for (Consultation c : reply.getConsultationsList()) {
                    // RewardType is picked by the proto enum's ordinal, so both enums must declare
                    // their constants in the same order.
                    infos.add(new ConsultInfo(c.getConsultId(), c.getTime(), c.getUid(), TypeInfo.Gender.valueOf(c.getGender()),
                            c.getAge(), c.getContent(), c.getPhotoUrl(), RewardType.values()[c.getRewardType().ordinal()],
                            c.getReward()));
                }
                ConsultEventRegistry.INSTANCE.getNotifier(ConsultUiCallback.GetConsultationById.class)
                        .onGetConsultationById(reqId, CallbackFromType.Server, infos);
                break;
            }
            case URI_GET_CONSULTATION_ADDITIONS_RESP:
                ConsultEventRegistry.INSTANCE.getNotifier(ConsultUiCallback.GetConsultationAdditionsById.class)
                        .onGetConsultationAdditionsById(reqId, mutables(reply));
                break;
            case URI_GET_MY_CONSULTATIONS_RESP:
                ConsultEventRegistry.INSTANCE.getNotifier(ConsultUiCallback.GetMyConsultations.class)
                        .onGetMyConsultations(reqId, CallbackFromType.Server, mutables(reply));
                break;
            case URI_GET_MY_UNCLOSED_CONSULTATIONS_RESP:
                ConsultEventRegistry.INSTANCE.getNotifier(ConsultUiCallback.GetMyUnclosedConsultations.class)
                        .onGetMyUnclosedConsultations(reqId, CallbackFromType.Server, mutables(reply));
                break;
            case URI_GET_CONSULTATION_UNSOLVED_RESP:
                ConsultEventRegistry.INSTANCE.getNotifier(ConsultUiCallback.GetConsultationUnsolved.class)
                        .onGetConsultationUnsolved(reqId, mutables(reply), CallbackFromType.Server);
                break;
            case URI_GET_MY_SESSIONS_RESP: {
                List<ConsultSession> sessions = new ArrayList<ConsultSession>();
                for (ConsultationSession s : reply.getSessionsList()) {
                    sessions.add(session(s));
                }
                ConsultEventRegistry.INSTANCE.getNotifier(ConsultUiCallback.GetMyConsultationSessionsById.class)
                        .onGetMyConsultationSessionsById(reqId, sessions);
                break;
            }
            case URI_ADD_IM_MSG_RESP:
                ConsultEventRegistry.INSTANCE.getNotifier(ConsultUiCallback.AddConsultImMsg.class)
                        .onAddConsultImMsg(reqId, message(reply.getMsgs(0)));
                break;
            case URI_GET_IM_MSG_RESP: {
                List<ConsultMessage> messages = new ArrayList<ConsultMessage>();
                for (ConsultationMsg m : reply.getMsgsList()) {
                    messages.add(message(m));
                }
                ConsultEventRegistry.INSTANCE.getNotifier(ConsultUiCallback.GetConsultationImMsg.class)
                        .onGetConsultationImMsg(reqId, messages, reply.getHasAll());
                break;
            }
            case URI_ACK_IM_MSG_READ_RESP:
                ConsultEventRegistry.INSTANCE.getNotifier(ConsultUiCallback.AckConsultationImMsgRead.class)
                        .onAckConsultationImMsgRead(reqId, session(reply.getSessions(0)));
                break;
            case URI_ACCEPT_CONSULTATION_RESP:
                ConsultEventRegistry.INSTANCE.getNotifier(ConsultUiCallback.AcceptConsultation.class)
                        .onAcceptConsultation(reply.getDoctorUid(), reply.getConsultId());
                break;
            case URI_NEW_IM_MSG_NOTIFY:
                ConsultEventRegistry.INSTANCE.getNotifier(ConsultUiCallback.NewConsultationImMsg.class)
                        .onNewConsultationImMsg(ConsultImMsgType.MSG, session(reply.getSessions(0)));
                break;
            case URI_UNREAD_NOTICE_NOTIFY:
                ConsultEventRegistry.INSTANCE.getNotifier(ConsultUiCallback.ConsultUnreadNotice.class)
                        .onConsultUnreadNotice(reply.getUnread());
                break;
            default:
                // Request uris and any uri not listed above are ignored.
                break;
        }
    }

    private static List<ConsultMutable> mutables(ConsultationProto reply) {
        List<ConsultMutable> mutables = new ArrayList<ConsultMutable>();
        for (ConsultationMutable m : reply.getMutablesList()) {
            // The status indexes ConsultStatus.values(), so the server's status numbers must match
            // that enum's declaration order. A number beyond its last constant throws
            // ArrayIndexOutOfBoundsException.
            mutables.add(new ConsultMutable(m.getConsultId(), m.getTime(), m.getUid(), ConsultStatus.values()[m.getStatus()],
                    m.getAcceptDoctorUid(), m.getCloseTime(), m.getOffice(), m.getDoctorCount(), m.getLastAnswerUid(),
                    m.getLastAnswerContent(), m.getUnreadNum()));
        }
        return mutables;
    }

    private static ConsultSession session(ConsultationSession s) {
        return new ConsultSession(s.getConsultId(), s.getDoctorUid(), s.getUnreadCount(), s.getTime(), s.getReward(),
                s.getLastAnswerContent());
    }

    private static ConsultMessage message(ConsultationMsg m) {
        ConsultMessage message = new ConsultMessage();
        // mSrvMsgId holds the server's id for the message.
        message.mSrvMsgId = m.getMsgId();
        message.consultId = m.getConsultId();
        message.mFromId = m.getFromUid();
        message.mToId = m.getToUid();
        message.mMsg = m.getContent();
        message.mStatus = MessageStatus.fromValue(m.getStatus());
        message.mCreatedAt = m.getCreatedAt();
        // Send when the current user wrote the message, otherwise Receive.
        message.mChatItemType = m.getFromUid() == SelfInfoModel.uid() ? ChatItemType.Send : ChatItemType.Receive;
        return message;
    }
}
